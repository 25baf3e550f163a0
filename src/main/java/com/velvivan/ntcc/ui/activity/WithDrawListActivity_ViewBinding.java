/*
 * Connects WithDrawListActivity's title bar, record list and refresh layout to their views by id,
 * searching the decor view when only the activity is given. unbind clears those fields and cannot
 * be called twice.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithDrawListActivity_ViewBinding implements Unbinder {
  private WithDrawListActivity target;

  @UiThread
  public WithDrawListActivity_ViewBinding(WithDrawListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawListActivity_ViewBinding(WithDrawListActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawListActivity target = this.target;
    // Clearing target on the first unbind makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerView = null;
    target.smartLayout = null;
  }
}
