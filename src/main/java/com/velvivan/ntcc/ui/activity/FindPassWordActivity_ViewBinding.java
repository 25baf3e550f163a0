/*
 * Connects FindPassWordActivity's annotated fields to views in its window and routes taps on the
 * submit view to onViewClicked. The one-argument constructor looks in the activity's decor view.
 * The two-argument one finds each id, checks its type and stores it in the activity field. unbind
 * undoes this once: it clears every field and the submit listener, and a second call throws
 * IllegalStateException.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.view.ClearEditText;
import com.velvivan.ntcc.view.CountDownTextView;

public class FindPassWordActivity_ViewBinding implements Unbinder {
  private FindPassWordActivity target;

  /**
   * Keeps the submit view so unbind can still remove its listener after the activity's own submit
   * field has been nulled.
   */
  private View view7f09024d;

  @UiThread
  public FindPassWordActivity_ViewBinding(FindPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassWordActivity_ViewBinding(final FindPassWordActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", ClearEditText.class);
    target.phoneCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phoneCode'", ClearEditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", CountDownTextView.class);
    target.passWord = Utils.findRequiredViewAsType(source, R.id.pass_word, "field 'passWord'", ClearEditText.class);
    // submit is fetched once as a plain View so the same instance can be both cast into the field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", RadiusTextView.class);
    view7f09024d = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession and
    // hands the rest to doClick, which calls the activity's handler.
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
    FindPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind fails at the check above
    // instead of touching fields again.
    this.target = null;

    target.userName = null;
    target.phoneCode = null;
    target.getCode = null;
    target.passWord = null;
    target.submit = null;

    view7f09024d.setOnClickListener(null);
    view7f09024d = null;
  }
}
