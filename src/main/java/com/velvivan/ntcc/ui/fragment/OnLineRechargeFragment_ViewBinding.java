/*
 * Binds OnLineRechargeFragment's two lists and recharge button by id, throwing if one is missing
 * or of the wrong type, and sends recharge taps through a debouncing listener to onViewClicked.
 * unbind throws on a second call, nulls the three fields and detaches the listener.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;

public class OnLineRechargeFragment_ViewBinding implements Unbinder {
  private OnLineRechargeFragment target;

  /**
   * Kept only so unbind can clear the click listener, which captures the fragment.
   */
  private View rechargeView;

  @UiThread
  public OnLineRechargeFragment_ViewBinding(final OnLineRechargeFragment target, View source) {
    this.target = target;

    View view;
    target.amountList = Utils.findRequiredViewAsType(source, R.id.amount_list, "field 'amountList'", RecyclerView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.recharge, "field 'recharge' and method 'onViewClicked'");
    target.recharge = Utils.castView(view, R.id.recharge, "field 'recharge'", RadiusTextView.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnLineRechargeFragment target = this.target;
    // A null target means unbind already ran; failing here keeps the fields from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amountList = null;
    target.payType = null;
    target.recharge = null;

    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
