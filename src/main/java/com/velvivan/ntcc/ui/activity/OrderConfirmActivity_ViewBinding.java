/*
 * Fills an OrderConfirmActivity's view fields from views found under a root view, and sends clicks
 * on five of them to the activity's onViewClicked. The constructor looks up each view by resource
 * id and requires it to exist and match the field's type. It keeps its own references to the
 * clickable views so their listeners can be removed later. unbind can run once after construction:
 * it clears the activity fields and detaches the listeners, and a second call throws.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.aries.ui.view.radius.RadiusRelativeLayout;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.R;

/**
 * Implements Unbinder so the caller can hold one handle and release every binding made here with a
 * single unbind call.
 */
public class OrderConfirmActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private OrderConfirmActivity target;

  /**
   * Kept apart from target.chooseTime because unbind nulls the activity fields before it removes
   * listeners; the four view fields below serve the same purpose.
   */
  private View chooseTimeView;

  private View chooseAddressView;

  private View chooseDeliveryMethodView;

  private View couponView;

  private View submitView;

  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout; the content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing under source or the view is not
    // of the given class; the quoted string only names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    // Clickable views are found and cast in two steps, so the same raw View can fill the field, be
    // kept for unbind and receive the listener.
    view = Utils.findRequiredView(source, R.id.choose_time, "field 'chooseTime' and method 'onViewClicked'");
    target.chooseTime = Utils.castView(view, R.id.choose_time, "field 'chooseTime'", SuperTextView.class);
    chooseTimeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap here reaches
    // onViewClicked once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five clickable views share this one handler, and passing the clicked view lets it
        // see which one was tapped.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_address, "field 'chooseAddress' and method 'onViewClicked'");
    target.chooseAddress = Utils.castView(view, R.id.choose_address, "field 'chooseAddress'", SuperTextView.class);
    chooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_delivery_method, "field 'chooseDeliveryMethod' and method 'onViewClicked'");
    target.chooseDeliveryMethod = Utils.castView(view, R.id.choose_delivery_method, "field 'chooseDeliveryMethod'", SuperTextView.class);
    chooseDeliveryMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.goodsTotalPrice = Utils.findRequiredViewAsType(source, R.id.goods_total_price, "field 'goodsTotalPrice'", SuperTextView.class);
    target.deliveryPrice = Utils.findRequiredViewAsType(source, R.id.delivery_price, "field 'deliveryPrice'", SuperTextView.class);
    target.dazhe = Utils.findRequiredViewAsType(source, R.id.dazhe, "field 'dazhe'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.coupon, "field 'coupon' and method 'onViewClicked'");
    target.coupon = Utils.castView(view, R.id.coupon, "field 'coupon'", SuperTextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.accountAmount = Utils.findRequiredViewAsType(source, R.id.account_amount, "field 'accountAmount'", SuperTextView.class);
    target.payAmount = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'payAmount'", TextView.class);
    target.payList = Utils.findRequiredViewAsType(source, R.id.pay_list, "field 'payList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RadiusTextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'remark'", EditText.class);
    target.textNum = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'textNum'", TextView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'title1'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.openGreenVip = Utils.findRequiredViewAsType(source, R.id.open_green_vip, "field 'openGreenVip'", RadiusRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // A second unbind throws here instead of failing later on already cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling the fields lets the activity drop its references to views after teardown.
    target.title = null;
    target.goodsList = null;
    target.chooseTime = null;
    target.chooseAddress = null;
    target.chooseDeliveryMethod = null;
    target.goodsTotalPrice = null;
    target.deliveryPrice = null;
    target.dazhe = null;
    target.coupon = null;
    target.accountAmount = null;
    target.payAmount = null;
    target.payList = null;
    target.submit = null;
    target.remark = null;
    target.textNum = null;
    target.title1 = null;
    target.sub = null;
    target.checkbox = null;
    target.price = null;
    target.openGreenVip = null;

    // Removing listeners stops the anonymous listeners, which capture target, from keeping the
    // activity reachable through its views; @CallSuper requires any overriding unbind to call this
    // one.
    chooseTimeView.setOnClickListener(null);
    chooseTimeView = null;
    chooseAddressView.setOnClickListener(null);
    chooseAddressView = null;
    chooseDeliveryMethodView.setOnClickListener(null);
    chooseDeliveryMethodView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
