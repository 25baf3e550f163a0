/*
 * Connects OrderRefundActivity's annotated fields to the views found under a root view, and sends
 * clicks on the reason row and the submit button to onViewClicked. unbind undoes all of it and may
 * run only once.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperTextView;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.R;

public class OrderRefundActivity_ViewBinding implements Unbinder {
  private OrderRefundActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View view7f09009e;

  private View view7f09024d;

  @UiThread
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRefundActivity_ViewBinding(final OrderRefundActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is not in the layout or the view has a different type, so
    // a layout mismatch fails at bind time instead of later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.goodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'goodsList'", RecyclerView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.choose_reason, "field 'chooseReason' and method 'onViewClicked'");
    target.chooseReason = Utils.castView(view, R.id.choose_reason, "field 'chooseReason'", SuperTextView.class);
    view7f09009e = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, which
    // keeps a quick double tap on submit from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'editor'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RadiusTextView.class);
    view7f09024d = view;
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
    OrderRefundActivity target = this.target;
    // Clearing target first makes a second call fail here instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.orderNo = null;
    target.orderStatus = null;
    target.goodsList = null;
    target.amount = null;
    target.chooseReason = null;
    target.editor = null;
    target.submit = null;

    // Detaching the listeners drops their reference to the activity.
    view7f09009e.setOnClickListener(null);
    view7f09009e = null;
    view7f09024d.setOnClickListener(null);
    view7f09024d = null;
  }
}
