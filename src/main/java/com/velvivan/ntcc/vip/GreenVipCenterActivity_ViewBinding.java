/*
 * Looks up every view field of GreenVipCenterActivity by id under one root view, casts it to the
 * field's type and assigns it, and hooks two clickable views to the activity's single
 * onViewClicked handler. The binding keeps the target and those two views so that unbind can later
 * clear every field and detach both listeners. Construction must come after the layout is in
 * place, since each lookup is required; unbind may run only once.
 */
package com.velvivan.ntcc.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Binds the member centre's view fields and routes open and more_product clicks to onViewClicked.
 */
public class GreenVipCenterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null is how a second unbind is detected.
   */
  private GreenVipCenterActivity target;

  /**
   * The open view, kept only so unbind can remove its click listener.
   */
  private View view7f0a0144;

  /**
   * The more_product view, kept for the same reason.
   */
  private View view7f0a013f;

  @UiThread
  public GreenVipCenterActivity_ViewBinding(GreenVipCenterActivity target) {
    // Uses the window's decor view as root, so ids are searched across the whole window; the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the click listeners below can capture it.
   */
  @UiThread
  public GreenVipCenterActivity_ViewBinding(final GreenVipCenterActivity target, View source) {
    this.target = target;

    // Reused for both clickable views, which need the View before the cast so it can be stored and
    // given a listener.
    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view is of
    // another type, so a layout that drops an id fails here rather than later.
    target.rvVipCenterHeader = Utils.findRequiredViewAsType(source, R.id.rv_vip_center_header, "field 'rvVipCenterHeader'", RelativeLayout.class);
    target.memberShow = Utils.findRequiredViewAsType(source, R.id.member_show, "field 'memberShow'", LinearLayout.class);
    target.equityList = Utils.findRequiredViewAsType(source, R.id.equity_list, "field 'equityList'", RecyclerView.class);
    target.memberBenefitList = Utils.findRequiredViewAsType(source, R.id.member_benefit_list, "field 'memberBenefitList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", RadiusTextView.class);
    target.priceDuct = Utils.findRequiredViewAsType(source, R.id.price_duct, "field 'priceDuct'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open, "field 'open' and method 'onViewClicked'");
    target.open = Utils.castView(view, R.id.open, "field 'open'", RadiusTextView.class);
    view7f0a0144 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same handler with the clicked view, so the activity must
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    target.vipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag, "field 'vipFlag'", RadiusTextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.clause = Utils.findRequiredViewAsType(source, R.id.clause, "field 'clause'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", ImageView.class);
    target.greenPrice = Utils.findRequiredViewAsType(source, R.id.green_price, "field 'greenPrice'", TextView.class);
    target.freePrice = Utils.findRequiredViewAsType(source, R.id.free_price, "field 'freePrice'", TextView.class);
    target.couponPrice = Utils.findRequiredViewAsType(source, R.id.coupon_price, "field 'couponPrice'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.rlProduct = Utils.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.more_product, "field 'moreProduct' and method 'onViewClicked'");
    target.moreProduct = Utils.castView(view, R.id.more_product, "field 'moreProduct'", RadiusTextView.class);
    // Stored so unbind can detach this listener too.
    view7f0a013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.todayGreens = Utils.findRequiredViewAsType(source, R.id.today_greens, "field 'todayGreens'", RecyclerView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.subTitle1 = Utils.findRequiredViewAsType(source, R.id.sub_title_1, "field 'subTitle1'", TextView.class);
    target.greenProductList = Utils.findRequiredViewAsType(source, R.id.green_product_list, "field 'greenProductList'", RecyclerView.class);
    target.vipCoupon = Utils.findRequiredViewAsType(source, R.id.vip_coupon, "field 'vipCoupon'", RecyclerView.class);
    target.todayFree = Utils.findRequiredViewAsType(source, R.id.today_free, "field 'todayFree'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears in a fixed order: the target reference first, so a second call fails fast, then every
    // field, then both listeners.
    GreenVipCenterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity holding views past unbind; activity code that touches
    // these fields afterwards gets null.
    target.rvVipCenterHeader = null;
    target.memberShow = null;
    target.equityList = null;
    target.memberBenefitList = null;
    target.title = null;
    target.subTitle = null;
    target.price = null;
    target.priceDuct = null;
    target.open = null;
    target.vipFlag = null;
    target.avatar = null;
    target.vipTime = null;
    target.tvOpen = null;
    target.mobile = null;
    target.share = null;
    target.clause = null;
    target.limit = null;
    target.greenPrice = null;
    target.freePrice = null;
    target.couponPrice = null;
    target.bottomLayout = null;
    target.rlProduct = null;
    target.moreProduct = null;
    target.todayGreens = null;
    target.title1 = null;
    target.subTitle1 = null;
    target.greenProductList = null;
    target.vipCoupon = null;
    target.todayFree = null;
    target.scrollView = null;

    // Removing the listeners drops the last references from the views back to the target.
    view7f0a0144.setOnClickListener(null);
    view7f0a0144 = null;
    view7f0a013f.setOnClickListener(null);
    view7f0a013f = null;
  }
}
