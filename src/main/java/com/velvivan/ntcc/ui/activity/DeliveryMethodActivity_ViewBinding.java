/*
 * Binds a DeliveryMethodActivity's title bar and RecyclerView to its fields, looking both up by id
 * under a root view. The one-argument constructor uses the window's decor view as that root.
 * unbind nulls target before the fields, so a second call throws instead of running twice.
 */
package com.velvivan.ntcc.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.R;

public class DeliveryMethodActivity_ViewBinding implements Unbinder {
  private DeliveryMethodActivity target;

  @UiThread
  public DeliveryMethodActivity_ViewBinding(DeliveryMethodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryMethodActivity_ViewBinding(DeliveryMethodActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    // Throws if the id is missing under source or the view is not a RecyclerView.
    target.deliverMethodList = Utils.findRequiredViewAsType(source, R.id.deliver_method_list, "field 'deliverMethodList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryMethodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.deliverMethodList = null;
  }
}
