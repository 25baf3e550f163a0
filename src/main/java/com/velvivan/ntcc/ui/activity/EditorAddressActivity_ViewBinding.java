/*
 * Binds eight fields of an EditorAddressActivity by id and routes clicks on four of them
 * (choose_area, choose_community, save, switchBtn) to its single onViewClicked method. Each
 * clickable view is kept in its own field so unbind can remove its listener later. unbind nulls
 * target before anything else, so a second call throws instead of repeating the cleanup. The
 * one-argument constructor uses the window's decor view as the lookup root.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.R;

public class EditorAddressActivity_ViewBinding implements Unbinder {
  private EditorAddressActivity target;

  /**
   * Holds the raw view so unbind can detach its listener after target's fields are nulled.
   */
  private View chooseAreaView;

  private View chooseCommunityView;

  private View saveView;

  private View switchBtnView;

  @UiThread
  public EditorAddressActivity_ViewBinding(EditorAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorAddressActivity_ViewBinding(final EditorAddressActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    View view;
    // Found as a plain View first, then cast, so the same reference can both fill the typed field
    // and take the click listener.
    view = Utils.findRequiredView(source, R.id.choose_area, "field 'chooseArea' and method 'onViewClicked'");
    target.chooseArea = Utils.castView(view, R.id.choose_area, "field 'chooseArea'", TextView.class);
    chooseAreaView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to doClick; all four
    // listeners call the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_community, "field 'chooseCommunity' and method 'onViewClicked'");
    target.chooseCommunity = Utils.castView(view, R.id.choose_community, "field 'chooseCommunity'", TextView.class);
    chooseCommunityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // streetNumber is only a field; it gets no listener and so has no saved view to clean up.
    target.streetNumber = Utils.findRequiredViewAsType(source, R.id.street_number, "field 'streetNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", RadiusTextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchBtn, "field 'switchBtn' and method 'onViewClicked'");
    target.switchBtn = Utils.castView(view, R.id.switchBtn, "field 'switchBtn'", ImageView.class);
    switchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.phone = null;
    target.chooseArea = null;
    target.chooseCommunity = null;
    target.streetNumber = null;
    target.save = null;
    target.switchBtn = null;

    // Removing the listeners drops the views' references to the captured target; the views were
    // saved above because target.chooseArea and the rest are already null at this point.
    chooseAreaView.setOnClickListener(null);
    chooseAreaView = null;
    chooseCommunityView.setOnClickListener(null);
    chooseCommunityView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    switchBtnView.setOnClickListener(null);
    switchBtnView = null;
  }
}
