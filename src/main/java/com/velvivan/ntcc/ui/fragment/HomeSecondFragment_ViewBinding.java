/*
 * Connects HomeSecondFragment's 30 view fields to views in the inflated root and clears all of
 * them again in unbind. Three views get debouncing click listeners that all call the same
 * onViewClicked, which tells them apart by view id. Every lookup is required, so the layout passed
 * as source must hold each id with a matching view type, or construction throws.
 */
package com.velvivan.ntcc.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.view.CustomHeightViewPager;
import com.velvivan.ntcc.view.NoScrollRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * HomeSecondFragment: location, search_view and iv_close route to onViewClicked,
 * and every other field is a plain bind.
 */
public class HomeSecondFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null once unbind has run.
   */
  private HomeSecondFragment target;

  /**
   * The three clickable views; the constructor sets each one so that unbind can remove its
   * listener and then null it.
   */
  private View view7f090153;

  private View view7f090213;

  private View view7f09012b;

  @UiThread
  public HomeSecondFragment_ViewBinding(final HomeSecondFragment target, View source) {
    this.target = target;

    View view;
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    // Unlike the other home fragment, title here is a RelativeLayout and location is an ImageView,
    // so the layout must use those types or the cast fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onViewClicked'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", ImageView.class);
    view7f090153 = view;
    // DebouncingOnClickListener filters repeated taps that arrive in quick succession before
    // passing the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
    target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", RadiusTextView.class);
    view7f090213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivImage is a plain bind with no listener; iv_close, bound next, is the third clickable view.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view7f09012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_sendto = Utils.findRequiredViewAsType(source, R.id.iv_sendto, "field 'iv_sendto'", ImageView.class);
    target.tv_sendto = Utils.findRequiredViewAsType(source, R.id.tv_sendto, "field 'tv_sendto'", RadiusTextView.class);
    // Field and id names differ here: vpMenu comes from vpMenu_entrance, and further down
    // radiusRelativeLayout comes from vip_card_entrance, so renaming either id in the layout
    // breaks that lookup.
    target.vpMenu = Utils.findRequiredViewAsType(source, R.id.vpMenu_entrance, "field 'vpMenu'", CustomHeightViewPager.class);
    target.llpoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llpoint'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.advertisementtop = Utils.findRequiredViewAsType(source, R.id.advertisementtop, "field 'advertisementtop'", ImageView.class);
    target.advertisementbottom = Utils.findRequiredViewAsType(source, R.id.advertisementbottom, "field 'advertisementbottom'", ImageView.class);
    target.today_flash_sale = Utils.findRequiredViewAsType(source, R.id.today_flash_sale, "field 'today_flash_sale'", ImageView.class);
    target.today_flash_one = Utils.findRequiredViewAsType(source, R.id.today_flash_one, "field 'today_flash_one'", ImageView.class);
    target.today_flash_one_two = Utils.findRequiredViewAsType(source, R.id.today_flash_one_two, "field 'today_flash_one_two'", ImageView.class);
    target.special_zone_ll = Utils.findRequiredViewAsType(source, R.id.special_zone_ll, "field 'special_zone_ll'", LinearLayout.class);
    target.special_zone_left = Utils.findRequiredViewAsType(source, R.id.special_zone_left, "field 'special_zone_left'", ImageView.class);
    target.spe_right_top = Utils.findRequiredViewAsType(source, R.id.spe_right_top, "field 'spe_right_top'", ImageView.class);
    target.spe_right_bottom = Utils.findRequiredViewAsType(source, R.id.spe_right_bottom, "field 'spe_right_bottom'", ImageView.class);
    target.special_zone = Utils.findRequiredViewAsType(source, R.id.special_zone, "field 'special_zone'", ImageView.class);
    target.iv_phone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'iv_phone'", ImageView.class);
    // spe_list must be a NoScrollRecyclerView, while weekly_list and home_list only need to be
    // RecyclerViews.
    target.spe_list = Utils.findRequiredViewAsType(source, R.id.spe_list, "field 'spe_list'", NoScrollRecyclerView.class);
    target.weekly_list = Utils.findRequiredViewAsType(source, R.id.weekly_list, "field 'weekly_list'", RecyclerView.class);
    target.home_list = Utils.findRequiredViewAsType(source, R.id.home_list, "field 'home_list'", RecyclerView.class);
    target.weekly_promotion = Utils.findRequiredViewAsType(source, R.id.weekly_promotion, "field 'weekly_promotion'", RelativeLayout.class);
    target.weekly_more = Utils.findRequiredViewAsType(source, R.id.weekly_more, "field 'weekly_more'", TextView.class);
    target.radiusRelativeLayout = Utils.findRequiredViewAsType(source, R.id.vip_card_entrance, "field 'radiusRelativeLayout'", RelativeLayout.class);
    target.tvVipEntrance = Utils.findRequiredViewAsType(source, R.id.tv_vip_entrance, "field 'tvVipEntrance'", RadiusTextView.class);
    target.title_sub = Utils.findRequiredViewAsType(source, R.id.title_sub, "field 'title_sub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSecondFragment target = this.target;
    // Guard against a second unbind; target is cleared before the fields, so a repeat call throws
    // instead of nulling them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 30 fields set in the constructor is set back to null, so the fragment must not
    // use them after unbind.
    target.smartLayout = null;
    target.title = null;
    target.location = null;
    target.searchView = null;
    target.ivImage = null;
    target.ivClose = null;
    target.iv_sendto = null;
    target.tv_sendto = null;
    target.vpMenu = null;
    target.llpoint = null;
    target.banner = null;
    target.advertisementtop = null;
    target.advertisementbottom = null;
    target.today_flash_sale = null;
    target.today_flash_one = null;
    target.today_flash_one_two = null;
    target.special_zone_ll = null;
    target.special_zone_left = null;
    target.spe_right_top = null;
    target.spe_right_bottom = null;
    target.special_zone = null;
    target.iv_phone = null;
    target.spe_list = null;
    target.weekly_list = null;
    target.home_list = null;
    target.weekly_promotion = null;
    target.weekly_more = null;
    target.radiusRelativeLayout = null;
    target.tvVipEntrance = null;
    target.title_sub = null;

    // Detaching the three listeners ends the link from these views back to the fragment's
    // onViewClicked.
    view7f090153.setOnClickListener(null);
    view7f090153 = null;
    view7f090213.setOnClickListener(null);
    view7f090213 = null;
    view7f09012b.setOnClickListener(null);
    view7f09012b = null;
  }
}
