/*
 * Connects CardNoRechargeFragment to its layout. The constructor looks up the card number,
 * password and recharge views by id, stores them in the fragment's fields and routes recharge
 * clicks through a debouncing listener to onViewClicked. unbind() clears those fields and removes
 * the listener.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;

public class CardNoRechargeFragment_ViewBinding implements Unbinder {
  private CardNoRechargeFragment target;

  private View rechargeView;

  @UiThread
  public CardNoRechargeFragment_ViewBinding(final CardNoRechargeFragment target, View source) {
    this.target = target;

    target.cardNo = Utils.findRequiredViewAsType(source, R.id.card_no, "field 'cardNo'", EditText.class);
    target.cardPwd = Utils.findRequiredViewAsType(source, R.id.card_pwd, "field 'cardPwd'", EditText.class);
    View view;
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
    CardNoRechargeFragment target = this.target;
    // A second unbind() finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardNo = null;
    target.cardPwd = null;
    target.recharge = null;

    // rechargeView keeps the clicked view so its listener can be removed here, which drops the
    // listener's reference to the fragment.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
