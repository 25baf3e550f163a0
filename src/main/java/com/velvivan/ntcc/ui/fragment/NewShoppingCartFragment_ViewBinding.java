/*
 * Binds the shopping-cart fragment's views by id, routes taps on the submit view through a
 * debouncing listener to onViewClicked, and keeps that view so unbind can detach its listener.
 * unbind releases the fields once; a second call throws.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;

public class NewShoppingCartFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so null here means the bindings were
   * already released.
   */
  private NewShoppingCartFragment target;

  private View submitView;

  @UiThread
  public NewShoppingCartFragment_ViewBinding(final NewShoppingCartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or of another type, so
    // the layout must contain every id bound here.
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", RecyclerView.class);
    target.getCoupon = Utils.findRequiredViewAsType(source, R.id.get_coupon, "field 'getCoupon'", LinearLayout.class);
    target.cbSelectNum = Utils.findRequiredViewAsType(source, R.id.cb_select_all_num, "field 'cbSelectNum'", CheckBox.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // Looked up once as a plain View so the same instance serves the cast field, the listener and
    // the stored submitView.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RadiusTextView.class);
    submitView = view;
    // The debouncing listener ignores further clicks until its short window ends, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.shoppingCartList = Utils.findRequiredViewAsType(source, R.id.shopping_cart_list, "field 'shoppingCartList'", RecyclerView.class);
    target.tvGetGreens = Utils.findRequiredViewAsType(source, R.id.tv_get_greens, "field 'tvGetGreens'", TextView.class);
    target.getGreens = Utils.findRequiredViewAsType(source, R.id.get_greens, "field 'getGreens'", LinearLayout.class);
    target.threshold = Utils.findRequiredViewAsType(source, R.id.threshold, "field 'threshold'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewShoppingCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coupon = null;
    target.getCoupon = null;
    target.cbSelectNum = null;
    target.price = null;
    target.submit = null;
    target.shoppingCartList = null;
    target.tvGetGreens = null;
    target.getGreens = null;
    target.threshold = null;

    // The anonymous listener captures the fragment, so clearing it stops the view from holding the
    // fragment.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
