/*
 * Binds PayResultSuccessActivity's title bar and its to_look button under a root view, and sends
 * the button's clicks to onViewClicked. unbind clears those fields and the button's listener, and
 * may run only once.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.R;

public class PayResultSuccessActivity_ViewBinding implements Unbinder {
  private PayResultSuccessActivity target;

  private View view7f090280;

  @UiThread
  public PayResultSuccessActivity_ViewBinding(PayResultSuccessActivity target) {
    // With only the activity given, the window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayResultSuccessActivity_ViewBinding(final PayResultSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    // A required lookup throws when the id is missing from the layout, so a layout mismatch fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.to_look, "field 'toLook' and method 'onViewClicked'");
    target.toLook = Utils.castView(view, R.id.to_look, "field 'toLook'", RadiusTextView.class);
    view7f090280 = view;
    // Debouncing drops a click that comes too soon after the previous one, so a double tap does
    // not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultSuccessActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.toLook = null;

    // Removing the listener drops its reference to the activity.
    view7f090280.setOnClickListener(null);
    view7f090280 = null;
  }
}
