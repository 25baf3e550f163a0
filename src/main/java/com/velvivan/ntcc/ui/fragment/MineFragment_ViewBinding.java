/*
 * Binds MineFragment's view fields to views found by resource id in an inflated layout. It also
 * routes clicks on the share and rlUserinfo views to the fragment's single onViewClicked method.
 * The constructor does all lookups and listener setup, and unbind reverses them. Unbind may run
 * only once per instance. The two clickable views are also kept in this class's own fields, so
 * their listeners can be detached after the fragment's fields are nulled.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.CircleImageView;
import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the guard that makes a second unbind fail.
   */
  private MineFragment target;

  /**
   * Holds the same view as target.share, so unbind can still reach it to detach the listener.
   */
  private View shareView;

  private View rlUserinfoView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that quotes the description string if the id
    // is missing or the view has the wrong type.
    target.mineOrderMenu = Utils.findRequiredViewAsType(source, R.id.mine_order_menu, "field 'mineOrderMenu'", RecyclerView.class);
    target.mineMenuList = Utils.findRequiredViewAsType(source, R.id.mine_menu_list, "field 'mineMenuList'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'toolBarLayout'", RelativeLayout.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", ImageView.class);
    target.allOrder = Utils.findRequiredViewAsType(source, R.id.all_order, "field 'allOrder'", TextView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    // Lookup and cast are split here so the raw View can be kept and given a listener.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    shareView = view;
    // The debouncing listener drops rapid repeat clicks. Passing the clicked view lets
    // onViewClicked tell share from rlUserinfo by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scroll_view, "field 'nestScrollView'", NestedScrollView.class);
    target.partner = Utils.findRequiredViewAsType(source, R.id.partner, "field 'partner'", RadiusTextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_userinfo, "field 'rlUserinfo' and method 'onViewClicked'");
    target.rlUserinfo = Utils.castView(view, R.id.rl_userinfo, "field 'rlUserinfo'", RelativeLayout.class);
    rlUserinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.openGreenVip = Utils.findRequiredViewAsType(source, R.id.open_green_vip, "field 'openGreenVip'", RadiusTextView.class);
    target.vip_green = Utils.findRequiredViewAsType(source, R.id.vip_green, "field 'vip_green'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local and then nulling it means a second unbind throws
    // IllegalStateException instead of running again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbound, the fragment's view fields are null, so fragment code that runs later must
    // null-check them.
    target.mineOrderMenu = null;
    target.mineMenuList = null;
    target.header = null;
    target.userName = null;
    target.toolBarLayout = null;
    target.message = null;
    target.allOrder = null;
    target.smartLayout = null;
    target.share = null;
    target.nestScrollView = null;
    target.partner = null;
    target.nickName = null;
    target.rlUserinfo = null;
    target.openGreenVip = null;
    target.vip_green = null;

    // The listeners capture target, so removing them drops the last references this binding holds
    // to the fragment.
    shareView.setOnClickListener(null);
    shareView = null;
    rlUserinfoView.setOnClickListener(null);
    rlUserinfoView = null;
  }
}
