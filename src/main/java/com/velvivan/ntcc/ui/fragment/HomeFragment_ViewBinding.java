/*
 * Connects HomeFragment to its layout. The constructor finds the refresh layout, title bar, list,
 * location chip, search box, floating image and its close button by id and stores them in the
 * fragment's fields. The location chip, search box and close button each get a debouncing click
 * listener that passes the clicked view to onViewClicked, which tells them apart by id. unbind()
 * nulls every field and removes those three listeners. rl_suspension is not handled here;
 * HomeFragment looks it up itself.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View locationView;

  private View searchViewView;

  private View closeView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", LinearLayout.class);
    target.typeMenu = Utils.findRequiredViewAsType(source, R.id.type_menu, "field 'typeMenu'", RecyclerView.class);
    View view;
    // The view is looked up once as a plain View to attach the listener, then cast to
    // RadiusTextView for the field. locationView keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", RadiusTextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
    target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", RadiusTextView.class);
    searchViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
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
    HomeFragment target = this.target;
    // Unbinding twice throws, so unbind must run once per binding; HomeFragment calls it in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartLayout = null;
    target.title = null;
    target.typeMenu = null;
    target.location = null;
    target.searchView = null;
    target.ivImage = null;
    target.ivClose = null;

    // Clearing the listeners drops their references to the fragment from views that HomeFragment
    // keeps alive through rootView.
    locationView.setOnClickListener(null);
    locationView = null;
    searchViewView.setOnClickListener(null);
    searchViewView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
