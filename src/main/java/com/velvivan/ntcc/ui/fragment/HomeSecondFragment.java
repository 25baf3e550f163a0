/*
 * Drives the home screen: it requests the home payload for the current address and fills the
 * banner, paged entrance menu, advertisement slots, flash-sale, special-zone, weekly-promotion and
 * home-list sections from it, then shows optional coupon and floating-image prompts. onViewCreated
 * starts the first load and wires pull-to-refresh, which repeats the load and the coupon check;
 * getData's success callback hands the banner and entrance lists to getBanner and initVPAndPoint.
 * Cached membership state from Hawk decides how the VIP entrance looks in onSupportVisible, and
 * event-bus receivers switch the delivery address and reload. Touches forwarded by the host
 * MainActivity run through a GestureDetector that hides the delivery label; that listener is
 * registered in onViewCreated and removed in onDestroy.
 */
package com.velvivan.ntcc.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.services.core.PoiItem;
import com.aries.ui.view.radius.RadiusTextView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.HomeListAdapter;
import com.velvivan.ntcc.adapter.HomeTypeMenuAdapter;
import com.velvivan.ntcc.adapter.MyFragmentPagerAdapter;
import com.velvivan.ntcc.adapter.SpecialZoneAdapter;
import com.velvivan.ntcc.adapter.WeekGoodAdapter;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.bean.CouponVo;
import com.velvivan.ntcc.bean.HomeBaseBean;
import com.velvivan.ntcc.bean.HomeBean;
import com.velvivan.ntcc.bean.HomeChildVo;
import com.velvivan.ntcc.bean.HomeNewBean;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.bean.Suspension;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.dialog.CouponDialog;
import com.velvivan.ntcc.dialog.SuspensionDialog;
import com.velvivan.ntcc.event.HomeUtils;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.MainActivity;
import com.velvivan.ntcc.ui.activity.AddressActivity;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.SearchActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.view.CustomHeightViewPager;
import com.velvivan.ntcc.view.MenuFragment;
import com.velvivan.ntcc.view.NoScrollRecyclerView;
import com.velvivan.ntcc.view.SpacesItemDecoration;
import com.velvivan.ntcc.vip.GreenVipCenterActivity;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeSecondFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * Carousel filled by getBanner; it is null after unbind, which getBanner checks before use.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.advertisementtop)
    ImageView advertisementtop;
    @BindView(R.id.advertisementbottom)
    ImageView advertisementbottom;
    @BindView(R.id.search_view)
    RadiusTextView searchView;
    @BindView(R.id.tv_vip_entrance)
    RadiusTextView tvVipEntrance;
    /**
     * Pages of entrance shortcuts, up to ten per page, built by initVPAndPoint from fragmentList.
     */
    @BindView(R.id.vpMenu_entrance)
    CustomHeightViewPager vpMenu;
    /**
     * Holds one dot ImageView per entrance page; initVPAndPoint rebuilds it and onPageSelected
     * recolours it, so its child count matches the page count.
     */
    @BindView(R.id.ll_point)
    LinearLayout llpoint;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.tv_sendto)
    RadiusTextView tv_sendto;
    @BindView(R.id.title_sub)
    TextView title_sub;
    @BindView(R.id.iv_sendto)
    ImageView iv_sendto;
    /**
     * Kept across view teardowns so onCreateView inflates the layout only once and rebinds the
     * same tree afterwards.
     */
    private View rootView;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    private CouponDialog couponDialog;
    @BindView(R.id.today_flash_sale)
    ImageView today_flash_sale;
    @BindView(R.id.today_flash_one)
    ImageView today_flash_one;
    @BindView(R.id.today_flash_one_two)
    ImageView today_flash_one_two;
    @BindView(R.id.special_zone)
    ImageView special_zone;
    @BindView(R.id.special_zone_left)
    ImageView special_zone_left;
    @BindView(R.id.spe_right_top)
    ImageView spe_right_top;
    @BindView(R.id.spe_right_bottom)
    ImageView spe_right_bottom;
    @BindView(R.id.spe_list)
    NoScrollRecyclerView spe_list;
    @BindView(R.id.special_zone_ll)
    LinearLayout special_zone_ll;
    @BindView(R.id.weekly_more)
    TextView weekly_more;
    @BindView(R.id.weekly_list)
    RecyclerView weekly_list;
    @BindView(R.id.weekly_promotion)
    RelativeLayout weekly_promotion;
    @BindView(R.id.home_list)
    RecyclerView home_list;
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * The same list instance is handed to fragmentPagerAdapter, so initVPAndPoint clears and
     * refills it in place and then notifies the adapter instead of building a new one.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private GestureDetector mGestureDetector;
    /**
     * Registered with MainActivity in onViewCreated and unregistered in onDestroy; it passes each
     * touch the activity hands in to mGestureDetector and returns its result.
     */
    private MainActivity.MyOnTouchListener myOnTouchListener;
    /**
     * Passed to getNewHomeUrl in getData; seeded from Util.getAddress_id in onViewCreated and
     * replaced when an address event arrives.
     */
    private String address_id;
    private HomeTypeMenuAdapter typeMenuAdapter;
    /**
     * Created with the fragment, before any view exists; its onDown touches tv_sendto and
     * iv_sendto, which are only bound once onCreateView has run.
     */
    private SVCGestureListener mGestureListener = new SVCGestureListener();
    Unbinder unbinder;
    /**
     * Reused buffer of banner URLs; getBanner clears it first so a reload does not append to the
     * previous set.
     */
    private List<String> images = new ArrayList<>();
    @BindView(R.id.vip_card_entrance)
    RelativeLayout radiusRelativeLayout;
    /**
     * Static so closeSuspension can hide the floating image without a fragment instance; it points
     * at the view found in the most recent onCreateView.
     */
    private static RelativeLayout rlSuspension;
    @BindView(R.id.iv_phone)
    ImageView iv_phone;
    public HomeSecondFragment() {
        // Required empty public constructor
    }


    /**
     * Inflates fragment_home_new only when no earlier view is kept, then binds the ButterKnife
     * fields to it on each call, so every call returns the same tree with a fresh Unbinder.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        rlSuspension = rootView.findViewById(R.id.rl_suspension);
        return rootView;
    }


    /**
     * Styles the VIP entrance from the cached mine_user_info: a green-card holder (flag 1) gets a
     * server call whose success with code 1 shows either the coupon count or a fallback line plus
     * the saved amount, borderless and right-aligned; anyone else, including a missing cache entry
     * or an entry with no data, gets the white-bordered rounded button and the promotional
     * subtitle.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        final MineUserInfo userinfoBean = Hawk.get("mine_user_info");
        if (userinfoBean != null && userinfoBean.getData() != null) {
            if (userinfoBean.getData().getUserinfo().getIs_green_card() == 1) {
                IHttpService.getInstance().getGreenVipInfo(new HttpHandler() {
                    @Override
                    public void requestSuccess(String data) {
                        // The response can arrive after onDestroyView has unbound the fields,
                        // which nulls them; returning here keeps the callback off a destroyed
                        // view.
                        if (tvVipEntrance == null) return;
                        BaseEntity<GreenCardInfo> baseEntity = JSONObject.parseObject(data, new TypeReference<BaseEntity<GreenCardInfo>>() {
                        });
                        if (baseEntity.getCode() == 1) {
                            // A count of 3 puts 3 in front of the coupon message; 0 or less falls
                            // back to the free-dishes line.
                            if (baseEntity.getData().getCount_coupon() > 0) {
                                tvVipEntrance.setText(baseEntity.getData().getCount_coupon() + "张专属券等待领取>");
                            } else {
                                tvVipEntrance.setText("多款免费菜等待领取>");
                            }
                            tvVipEntrance.setGravity(Gravity.RIGHT);
                            // Stroke width 0 and a transparent colour undo the white border the
                            // non-member branch may have set on an earlier visit, since the same
                            // view object is reused.
                            tvVipEntrance.getDelegate().setStrokeWidth(0);
                            tvVipEntrance.getDelegate().setStrokeColor(Color.TRANSPARENT);
                            title_sub.setText("绿卡会员，已省" + baseEntity.getData().getGreen_card_discount_price() + "元");
                        }
                    }

                    @Override
                    public void requestError(String requestError) {

                    }
                });
            } else {
                // Radius 5, a 1-wide white stroke and the open-now text give the button look; the
                // branch below applies the same look when no usable user info is cached.
                tvVipEntrance.getDelegate().setRadius(5);
                tvVipEntrance.getDelegate().setStrokeWidth(1);
                tvVipEntrance.getDelegate().setStrokeColor(Color.WHITE);
                tvVipEntrance.setText("立即开通");
                title_sub.setText("开通绿卡VIP，平均可省800元/年");
            }
        } else {
            tvVipEntrance.getDelegate().setRadius(5);
            tvVipEntrance.getDelegate().setStrokeWidth(1);
            tvVipEntrance.getDelegate().setStrokeColor(Color.WHITE);
            tvVipEntrance.setText("立即开通");
            title_sub.setText("开通绿卡VIP，平均可省800元/年");
        }
        // The listener captures this visit's userinfoBean: any cached entry, even one whose data
        // is null, opens the VIP centre, and only a missing entry leads to login.
        tvVipEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfoBean != null) {
                    startActivity(new Intent(_mActivity, GreenVipCenterActivity.class));
                } else {
                    startActivity(new Intent(_mActivity, LoginActivity.class));
                }
            }
        });
    }

    /**
     * Starts the first home load before the rest of the wiring; getData's success path uses
     * fragmentPagerAdapter, which is only assigned near the end of this method, so it relies on
     * the response being handled after that assignment.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        address_id = Util.getAddress_id();
        showProgress();
        getData();
        // Hands the title layout to ImmersionBar so it is adjusted for the status bar.
        ImmersionBar.setTitleBar(getActivity(), title);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The pull indicator is closed straight away rather than when data arrives; the
                // progress shown here covers the wait until getData's callback hides it, and the
                // coupon check repeats, so a non-empty coupon list opens the dialog again on each
                // refresh.
                showProgress();
                getData();
                refreshLayout.finishRefresh();
                getCoupon();
            }
        });
        List<HomeChildVo> sections = new ArrayList<>();
        typeMenuAdapter = new HomeTypeMenuAdapter(sections);
        getCoupon();
        // Built on mGestureListener so each touch MainActivity forwards reaches onDown, which
        // hides the delivery label.
        mGestureDetector = new GestureDetector(getActivity(), mGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
        myOnTouchListener = new MainActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return mGestureDetector.onTouchEvent(ev);
            }
        };
        // Vertical list for the special-zone rows; the decoration gets 10dp for three of its
        // spacing values and 0 for the fourth.
        spe_list.setLayoutManager(new LinearLayoutManager(getContext()));
        spe_list.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10),
                (int) getResources().getDimension(R.dimen.dp_10), 0));
        spe_list.setHasFixedSize(true);
        // Nested scrolling is off on both lists so they move with the enclosing layout instead of
        // scrolling on their own; fixed size lets RecyclerView skip re-measuring itself when item
        // contents change.
        spe_list.setNestedScrollingEnabled(false);

        home_list.setHasFixedSize(true);
        home_list.setNestedScrollingEnabled(false);
        // Adapter over the shared fragmentList, built with the child fragment manager so the menu
        // pages belong to this fragment; the following cast requires the host to be MainActivity,
        // and onDestroy removes the registration.
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        ((MainActivity) getActivity()).registerMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Asks the server whether to show the floating image and routes by response code: 10001 shows
     * it and sends a tap to login, 1 shows it and opens SuspensionDialog with the returned
     * background on tap, 1001 hides it, and any other code leaves the current visibility
     * unchanged.
     */
    private void getUserinfo() {
        IHttpService.getInstance().getIsnewbie(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // ivImage is null once the views are unbound; the early return keeps a late
                // response from touching them.
                if (ivImage == null) return;
                Suspension bean = JSONObject.parseObject(data, Suspension.class);
                if (bean.getCode() == 10001) {//需要登陆的用户
                    rlSuspension.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(bean.getData().getSuspension()).into(ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                } else if (bean.getCode() == 1) {// 有悬浮窗的用户
                    rlSuspension.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(bean.getData().getSuspension()).into(ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // bean is captured by the listener, so the dialog uses the background
                            // from the response that set the listener up.
                            new SuspensionDialog(getActivity(), bean.getData().getBackground()).show();
                        }
                    });
                } else if (bean.getCode() == 1001) {
                    rlSuspension.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestError(String requestError) {

            }
        });
    }

    /**
     * Hides whichever floating view the last onCreateView stored; rlSuspension is null until a
     * view has been created.
     */
    public static void closeSuspension() {
        rlSuspension.setVisibility(View.GONE);
    }

    /**
     * Re-runs the floating-image check on each resume, after the base class has resumed, so a view
     * hidden with iv_close can be shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserinfo();
    }

    /**
     * Releases the ButterKnife bindings, nulling the bound fields; pending network callbacks test
     * one of those fields for null before updating views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Search stores 0 under caisuda in Hawk before opening SearchActivity; iv_close hides the
     * floating image for the current view; location opens the address list when user_info is
     * cached and login otherwise.
     */
    @OnClick({R.id.search_view, R.id.iv_close, R.id.location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
                Hawk.put("caisuda", 0);
                startActivity(intentSearch);
                break;
            case R.id.iv_close:
                rlSuspension.setVisibility(View.GONE);
                break;
            case R.id.location:
                UserInfo userInfo = Hawk.get("user_info");
                if (userInfo != null) {
                    startActivity(new Intent(getActivity(), AddressActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

        }
    }

    /**
     * 跳转到界面
     *
     * @param bandetailVo 值
     */
    private void onActivtiClick(HomeBaseBean bandetailVo) {
        // jump_type 0 opens target_url in a web view; any other value routes by target_page_type,
        // where share needs a cached user for its token, category passes target_id as category_id,
        // and every other type is treated as a goods id, turned into a String for
        // GoodsDetailActivity.
        if (bandetailVo.getJump_type() == 0) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", bandetailVo.getTarget_url());
            startActivity(intent);
        } else {
            if (bandetailVo.getTarget_page_type().equals("share")) {
                UserInfo user = Hawk.get("user_info");
                if (user != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The cached user's token and device_type=android are appended to the share
                    // page's query string.
                    intent.putExtra("url", "https://shop.example/home/share/listinfo?page=1&token=" + user.getData().getToken() + "&device_type=android");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } else if (bandetailVo.getTarget_page_type().equals("category")) {
                Intent intent = new Intent(getActivity(), GoodsTypeActivity.class);
                intent.putExtra("category_id", bandetailVo.getTarget_id());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(bandetailVo.getTarget_id()));
                startActivity(intent);
            }

        }
    }

    /**
     * Fetches coupons; on code 1 with a non-empty data array it builds a new CouponDialog and
     * shows it, replacing the reference to any earlier dialog, while other codes, an empty list
     * and errors show nothing.
     */
    private void getCoupon() {
        IHttpService.getInstance().getCoupon(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // A null activity means the fragment is detached, and the dialog needs the
                // activity as its context.
                if (getActivity() == null) return;
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject.getInteger("code") == 1) {
                    List<CouponVo.DataBeanX.DataBean> listCoupons = JSON.parseArray(jsonObject.getString("data"), CouponVo.DataBeanX.DataBean.class);
                    if (listCoupons.size() > 0) {
                        couponDialog = new CouponDialog(getActivity(), listCoupons);
                        if (!couponDialog.isShowing()) {
                            couponDialog.show();
                        }
                    }
                }

            }

            @Override
            public void requestError(String requestError) {

            }
        });
    }

    /**
     * Loads the home payload for address_id and fills each section from it; progress is hidden on
     * both success and error, and on a code other than 1 the server message is toasted and the
     * current sections stay as they were.
     */
    private void getData() {
        IHttpService.getInstance().getNewHomeUrl(address_id, new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // A null bound field means onDestroyView has already run, so the response is
                // dropped before any view is touched.
                if (radiusRelativeLayout == null) return;

                radiusRelativeLayout.setVisibility(View.VISIBLE);
                HomeNewBean homeNewBean = JSONObject.parseObject(data, HomeNewBean.class);
                if (homeNewBean.getCode() == 1) {
                    HomeBean datas = homeNewBean.getData();
                    getBanner(datas.getBanner());
                    // Without an address the default label is shown; otherwise area, housing
                    // estate and street address are concatenated with no separator.
                    if (datas.getAddress() == null) {
                        tv_sendto.setText("送至：示例网");
                    } else {
                        tv_sendto.setText("送至：" + datas.getAddress().getArea() + datas.getAddress().getHousingestate() + datas.getAddress().getAddress());
                    }
                    iv_phone.setVisibility(View.VISIBLE);
                    tv_sendto.setVisibility(View.VISIBLE);
                    iv_sendto.setVisibility(View.VISIBLE);
                    // The server's address becomes the stored one: its map id under poi_result and
                    // its id under address_id, the same keys the address event receiver writes.
                    if (datas.getAddress() != null) {
                        Hawk.put("poi_result", datas.getAddress().getMap_id());
                        Hawk.put("address_id", datas.getAddress().getId());
                    }
                    initVPAndPoint(datas.getEntrance());
                    // Each advertisement slot shows its image and gets its HomeUtils click action
                    // only when the server sends it; a missing slot or a missing advertisement
                    // object hides the image.
                    if (datas.getAdvertisement() != null) {
                        if (datas.getAdvertisement().getAdvertisement_home_entrance_top() != null) {
                            advertisementtop.setVisibility(View.VISIBLE);
                            GlideImageLoader.getInstance().displayImageContent(getContext(),
                                    datas.getAdvertisement().getAdvertisement_home_entrance_top().getUrl(), advertisementtop);
                            HomeUtils.OnClickListener(getContext(), advertisementtop, datas.getAdvertisement().getAdvertisement_home_entrance_top());
                        } else {
                            advertisementtop.setVisibility(View.GONE);
                        }
                        if (datas.getAdvertisement().getAdvertisement_home_entrance_bottom() != null) {
                            advertisementbottom.setVisibility(View.VISIBLE);
                            GlideImageLoader.getInstance().displayImageContent(getContext(),
                                    datas.getAdvertisement().getAdvertisement_home_entrance_bottom().getUrl(), advertisementbottom);
                            HomeUtils.OnClickListener(getContext(), advertisementbottom, datas.getAdvertisement().getAdvertisement_home_entrance_bottom());
                        } else {
                            advertisementbottom.setVisibility(View.GONE);
                        }
                    } else {
                        advertisementtop.setVisibility(View.GONE);
                        advertisementbottom.setVisibility(View.GONE);
                    }
                    // Flash-sale, special-zone and weekly sections are made visible only when
                    // present, and the code expects their left, right and other sub-items to be
                    // non-null whenever the parent object is.
                    if (datas.getToday_flash_sale() != null) {
                        today_flash_sale.setVisibility(View.VISIBLE);
                        today_flash_one.setVisibility(View.VISIBLE);
                        today_flash_one_two.setVisibility(View.VISIBLE);
                        GlideImageLoader.getInstance().displayImageContent(getContext(),
                                datas.getToday_flash_sale().getLeft().getUrl(), today_flash_one);
                        HomeUtils.OnClickListener(getContext(), today_flash_one, datas.getToday_flash_sale().getLeft());
                        GlideImageLoader.getInstance().displayImageContent(getContext(),
                                datas.getToday_flash_sale().getRight().getUrl(), today_flash_one_two);
                        HomeUtils.OnClickListener(getContext(), today_flash_one_two, datas.getToday_flash_sale().getRight());
                    }
                    if (datas.getSpecial_zone() != null) {
                        special_zone.setVisibility(View.VISIBLE);
                        special_zone_ll.setBackgroundColor(getResources().getColor(R.color.white));
                        GlideImageLoader.getInstance().displayImageContent1(getContext(),
                                datas.getSpecial_zone().getLeft().getUrl(), special_zone_left);
                        HomeUtils.OnClickListener(getContext(), special_zone_left, datas.getSpecial_zone().getLeft());
                        GlideImageLoader.getInstance().displayImageContent1(getContext(),
                                datas.getSpecial_zone().getRight_top().getUrl(), spe_right_top);
                        HomeUtils.OnClickListener(getContext(), spe_right_top, datas.getSpecial_zone().getRight_top());
                        GlideImageLoader.getInstance().displayImageContent1(getContext(),
                                datas.getSpecial_zone().getRight_bottom().getUrl(), spe_right_bottom);
                        HomeUtils.OnClickListener(getContext(), spe_right_bottom, datas.getSpecial_zone().getRight_bottom());
                        // A new adapter is built on every load rather than updating the previous
                        // one.
                        SpecialZoneAdapter zoneAdapter = new SpecialZoneAdapter(R.layout.item_activity_row, datas.getSpecial_zone().getList());
                        spe_list.setAdapter(zoneAdapter);
                        spe_list.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    if (datas.getWeekly_promotion() != null) {
                        weekly_promotion.setVisibility(View.VISIBLE);
                        HomeUtils.OnClickListener(getContext(), weekly_more, datas.getWeekly_promotion());
                        // Weekly goods scroll horizontally, and the more link gets the promotion
                        // object's click action from HomeUtils.
                        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
                        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        weekly_list.setLayoutManager(mLinearLayoutManager);
                        WeekGoodAdapter goodAdapter = new WeekGoodAdapter(R.layout.item_day_selected_good, datas.getWeekly_promotion().getData());
                        weekly_list.setAdapter(goodAdapter);
                        weekly_list.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // home_list is filled only when the server list has at least one entry.
                    if (datas.getHome_list().size() > 0) {
                        home_list.setBackgroundColor(getResources().getColor(R.color.white));
                        home_list.setLayoutManager(new LinearLayoutManager(getContext()));
                        HomeListAdapter homeListAdapter = new HomeListAdapter(R.layout.item_home_list, datas.getHome_list());
                        home_list.setAdapter(homeListAdapter);
                    }
                } else {
                    ToastUtils.show(homeNewBean.getMsg());
                }
                // Reached after either the filled sections or the toast, so a successful response
                // ends the progress shown by the caller.
                hideProgress();
            }

            @Override
            public void requestError(String requestError) {
                hideProgress();
            }
        });
    }

    /**
     * 获取首页轮播信息
     */
    private void getBanner(List<HomeBaseBean> bannerVo) {
        // URLs are collected in server order so a click at position n maps back to bannerVo.get(n)
        // in the listener below; an empty list gives the banner no images.
        images.clear();
        for (int i = 0; i < bannerVo.size(); i++) {
            images.add(bannerVo.get(i).getUrl());
        }
        // Configures and restarts the banner on every load; the click listener is replaced each
        // time, capturing this call's bannerVo.
        if (banner != null) {
            banner.setIndicatorGravity(7);
            banner.setImageLoader(new com.velvivan.ntcc.glide.GlideImageLoader(true));
            banner.setImages(images);
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    onActivtiClick(bannerVo.get(position));
                }
            });
        }

    }


    /**
     * Splits the entrance list into pages of ten, one MenuFragment each, then rebuilds the page
     * dots. With 23 entries, 23 % 10 is 3, so menuCount is 23 / 10 + 1 = 3 and the pages hold
     * indices 0-9, 10-19 and 20-22; 20 entries give exactly 2 pages, and an empty list gives no
     * pages and no dots.
     */
    private void initVPAndPoint(List<HomeBaseBean> entrance) {
        llpoint.removeAllViews();
        llpoint.setBackgroundColor(getResources().getColor(R.color.white));
        // Old pages and dots are cleared first so a reload does not stack a second set.
        vpMenu.removeAllViews();
        fragmentList.clear();
        int num = entrance.size();
        int menuCount;
        if (num % 10 == 0) {
            menuCount = num / 10;
        } else {
            menuCount = num / 10 + 1;
        }
        for (int i = 0; i < menuCount; i++) {
            List<HomeBaseBean> menulist = new ArrayList<>();
            for (int x = i * 10; x < (i + 1) * 10; x++) {
                // On the last partial page x runs past the final index num - 1; with 23 entries
                // the third page stops when x reaches 23.
                if (num - 1 < x) {
                    break;
                } else {
                    menulist.add(entrance.get(x));
                }
            }
            MenuFragment menuFragment = MenuFragment.getInstance(menulist);
            fragmentList.add(menuFragment);
        }
        // The adapter is set again and notified because fragmentList was refilled in place.
        vpMenu.setAdapter(fragmentPagerAdapter);
        vpMenu.addOnPageChangeListener(this);
        fragmentPagerAdapter.notifyDataSetChanged();
        // The first dot starts dark and the rest light with a 10dp left gap, so page 0 starts
        // marked as current.
        for (int i = 0; i < fragmentList.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setBackgroundResource(R.drawable.green_dark_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen
                    .dp_4), (int) getResources().getDimension(R.dimen.dp_4));
            if (i != 0) {
                params.setMargins((int) getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
                view.setBackgroundResource(R.drawable.green_light_point);
            }
            view.setLayoutParams(params);
            llpoint.addView(view);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Every dot is set dark and then each one but the selected is switched to light, so only the
     * selected dot stays dark; with three dots and position 1, dots 0 and 2 end light.
     */
    @Override
    public void onPageSelected(int position) {
        int childCount = llpoint.getChildCount();
        for (int i = 0; i < childCount; i++) {
            llpoint.getChildAt(i).setBackgroundResource(R.drawable.green_dark_point);
            if (position != i) {
                llpoint.getChildAt(i).setBackgroundResource(R.drawable.green_light_point);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Event-bus receiver: a chosen map location only updates the stored poi_result id and does not
     * reload the home data.
     */
    @BusReceiver
    public void onMainThread(PoiItem result) {
        Hawk.put("poi_result", result.getPoiId());
    }

    /**
     * Switching address reloads the home data for the new id and stores its map id and id under
     * the same keys getData writes.
     */
    @BusReceiver
    public void onMainThread(AddressList.common address) {
        address_id = address.getId();
        showProgress();
        getData();
        Hawk.put("poi_result", address.getMap_id());
        Hawk.put("address_id", address.getId());
    }

    /**
     * Undoes the touch registration from onViewCreated; it needs the activity still attached and
     * still a MainActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Gesture callbacks for the touches MainActivity forwards; only onDown acts, and every
     * callback that returns a value returns false, which becomes the result of myOnTouchListener.
     */
    public class SVCGestureListener implements GestureDetector.OnGestureListener {

        /**
         * Runs at the start of every forwarded gesture, even a plain tap, and sets the views
         * INVISIBLE so their layout space is kept; nothing in this class shows them again, only
         * getData's success path does.
         */
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            tv_sendto.setVisibility(View.INVISIBLE);
            iv_sendto.setVisibility(View.INVISIBLE);
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }
    }
}
