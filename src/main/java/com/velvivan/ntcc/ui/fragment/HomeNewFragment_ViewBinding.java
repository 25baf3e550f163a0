/*
 * Binds HomeNewFragment's refresh layout, title bar and list from the inflated root, and routes
 * location and search taps to its onViewClicked through debouncing listeners; unbind reverses all
 * of it, once.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeNewFragment_ViewBinding implements Unbinder {
  private HomeNewFragment target;

  /**
   * The views that got click listeners, kept so that unbind can detach them.
   */
  private View view7f090153;

  private View view7f090213;

  @UiThread
  public HomeNewFragment_ViewBinding(final HomeNewFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has a different
    // type, so the layout must contain all of these views.
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.typeMenu = Utils.findRequiredViewAsType(source, R.id.type_menu, "field 'typeMenu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", RadiusTextView.class);
    view7f090153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
    target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", RadiusTextView.class);
    view7f090213 = view;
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
    HomeNewFragment target = this.target;
    // A second unbind throws; target is cleared first, so the bound fields are nulled only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLayout = null;
    target.title = null;
    target.typeMenu = null;
    target.location = null;
    target.searchView = null;

    // Removing the listeners stops taps from reaching the fragment after its views are released.
    view7f090153.setOnClickListener(null);
    view7f090153 = null;
    view7f090213.setOnClickListener(null);
    view7f090213 = null;
  }
}
