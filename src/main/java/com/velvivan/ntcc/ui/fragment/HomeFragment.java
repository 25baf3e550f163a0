/*
 * Builds the home screen: a pull-to-refresh list whose header holds an image banner and whose rows
 * come from the home endpoint, a title bar with the current location and a search box, a floating
 * image from the newbie endpoint, and a coupon dialog. onViewCreated starts the location lookup
 * and the banner, section and coupon requests, and a pull-to-refresh repeats all of them except
 * the location lookup. onResume reloads the floating image every time the screen resumes. The
 * chosen location's point id is shared through the Hawk key "poi_result", written by the location
 * callback and by the two Bus receivers. The scroll listener compares the summed scroll offset
 * with the banner height to restyle the title bar.
 */
package com.velvivan.ntcc.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.aries.ui.view.radius.RadiusTextView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseFragment;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.HomeTypeMenuAdapter;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.bean.BannerListVo;
import com.velvivan.ntcc.bean.BannerVo;
import com.velvivan.ntcc.bean.CouponVo;
import com.velvivan.ntcc.bean.HomeChildVo;
import com.velvivan.ntcc.bean.HomeVo;
import com.velvivan.ntcc.bean.Suspension;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.dialog.CouponDialog;
import com.velvivan.ntcc.dialog.SuspensionDialog;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.AddressActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.SearchActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.AoiSearch;
import com.velvivan.ntcc.util.GDLocationUtil;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.type_menu)
    RecyclerView typeMenu;
    @BindView(R.id.location)
    RadiusTextView location;
    @BindView(R.id.search_view)
    RadiusTextView searchView;
    Unbinder unbinder;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * Static so closeSuspension() can hide the floating image without a fragment reference. It
     * holds the container from the most recent onCreateView, and while it is null closeSuspension
     * does nothing.
     */
    private static RelativeLayout rlSuspension;

    private View rootView;


    private HomeTypeMenuAdapter typeMenuAdapter;
    private View headerView;
    private Banner banner;
    /**
     * Banner image addresses, emptied at the start of every getBanner call and filled from its
     * reply in server order, so index i matches reply entry i.
     */
    private List<String> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated hierarchy is kept and reused if the view is created again. Binding and the
        // rl_suspension lookup are redone each time because onDestroyView unbinds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        rlSuspension = rootView.findViewById(R.id.rl_suspension);
        return rootView;
    }

    /**
     * Total vertical scroll of the list in pixels, summed from onScrolled deltas and reset to 0 on
     * refresh.
     */
    private int mDistanceY;
    private int mHeight = 200;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The header is inflated without a parent and added to the adapter below. The banner field
        // points into it so getBanner can fill it later.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_header, null);
        banner = headerView.findViewById(R.id.banner);
        location();
        getBanner();
        getData();
        ImmersionBar.setTitleBar(getActivity(), title);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mDistanceY = 0;
                getBanner();
                getData();
                // finishRefresh() is called right after the requests are sent, so the spinner
                // closes before the new banner, sections and coupons arrive.
                refreshLayout.finishRefresh();
                getCoupon();
            }
        });
        // Both icon pairs are loaded once here and captured by the scroll listener, which swaps
        // them on each scroll event without reloading them.
        Drawable locationGrey = getResources().getDrawable(R.mipmap.ic_location);
        Drawable locationWhite = getResources().getDrawable(R.mipmap.ic_location_white);
        // The adapter starts with an empty list; getData later replaces it with setNewData.
        List<HomeChildVo> sections = new ArrayList<>();
        typeMenuAdapter = new HomeTypeMenuAdapter(sections);
        typeMenu.setAdapter(typeMenuAdapter);
        typeMenuAdapter.addHeaderView(headerView);
        Drawable downGrey = getResources().getDrawable(R.mipmap.ic_home_down_grey);
        Drawable downWhite = getResources().getDrawable(R.mipmap.ic_home_down);
        typeMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the offset from the top. Example: with a 400-pixel banner, scrolls of 300
                // and 150 give 450, past the banner, so the title bar turns opaque white with grey
                // icons. A scroll back of 100 gives 350 and restores the transparent style.
                mDistanceY += dy;
                // 顶部处于第一个Banner范围内
                if (mDistanceY <= banner.getHeight()) {
                    // While the offset is within the banner height, the bar stays transparent and
                    // the location text and icons use the white variants.
                    location.setCompoundDrawablesWithIntrinsicBounds(locationWhite, null, downWhite, null);
                    title.setBackgroundColor(Color.TRANSPARENT);
                    searchView.getDelegate().setBackgroundColor(Color.WHITE);
                    location.getDelegate().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_4D000000));
                    location.setTextColor(Color.WHITE);

                } else {
                    title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    location.getDelegate().setBackgroundColor(Color.WHITE);
                    searchView.getDelegate().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_FFEEEEEE));
                    location.setTextColor(ContextCompat.getColor(getActivity(), R.color.home_text_color));
                    location.setCompoundDrawablesWithIntrinsicBounds(locationGrey, null, downGrey, null);
                }
            }
        });
        getCoupon();


    }

    /**
     * Loads the floating image shown over the list, and the reply code picks its behaviour. Code
     * 10001 shows the image and sends taps to the login screen. Code 1 shows it and opens a
     * SuspensionDialog with the reply's background on tap. Code 1001 hides it, and any other code
     * leaves its visibility unchanged.
     */
    private void getUserinfo() {
        IHttpService.getInstance().getIsnewbie(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // ivImage is null once onDestroyView has unbound the views, so a reply arriving
                // after that is dropped.
                if (ivImage == null) return;
                Suspension suspension = JSONObject.parseObject(data, Suspension.class);
                if (suspension.getCode() == 10001) {
                    rlSuspension.setVisibility(View.VISIBLE);
                    GlideImageLoader.getInstance().displayImageContent1(getActivity(), suspension.getData().getSuspension(), ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    });
                } else if (suspension.getCode() == 1) {
                    rlSuspension.setVisibility(View.VISIBLE);
                    GlideImageLoader.getInstance().displayImageContent1(getActivity(), suspension.getData().getSuspension(), ivImage);
                    ivImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SuspensionDialog suspensionDialog = new SuspensionDialog(getActivity(), suspension.getData().getBackground());
                            suspensionDialog.show();
                        }
                    });
                } else if (suspension.getCode() == 1001) {
                    rlSuspension.setVisibility(View.GONE);
                }
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }

    /**
     * Lets other classes hide the floating image. It acts on whichever container the last
     * onCreateView stored.
     */
    public static void closeSuspension() {
        if (rlSuspension != null) {
            rlSuspension.setVisibility(View.GONE);
        }
    }

    /**
     * Asks GDLocationUtil for the current position and shows a place name in the location chip:
     * the AOI name when present, otherwise the district.
     */
    private void location() {
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation location) {
                // The callback parameter shadows the location field, so the fragment's view is
                // reached through HomeFragment.this. That view is null after unbind, and the
                // result is then ignored.
                if (HomeFragment.this.location == null) return;
                if (location.getErrorCode() == 0) {
                    if (TextUtils.isEmpty(location.getAoiName())) {
                        HomeFragment.this.location.setText(location.getDistrict());
                    } else {
                        HomeFragment.this.location.setText(location.getAoiName());
                    }
                    // A POI search by AOI name stores the id of the first result under
                    // "poi_result", replacing whatever id was stored before.
                    new AoiSearch(getActivity(), location.getAoiName(), new AoiSearch.onPoiResult() {
                        @Override
                        public void onSuccess(PoiResult poiResult) {
                            Hawk.put("poi_result", poiResult.getPois().get(0).getPoiId());
                        }
                    });
                } else {
                    // On any location error a fixed place name and a fixed point id are used
                    // instead, so "poi_result" still holds an id.
                    HomeFragment.this.location.setText("南通市");
                    Hawk.put("poi_result", "B0FFG8CO5F");
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so the floating image is re-evaluated each
        // time the screen returns to the foreground.
        getUserinfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void getBanner() {
        // Emptied before the request is sent. On a reply with code 1 the URLs are appended in
        // reply order; otherwise the list stays empty and the message is toasted.
        images.clear();
        IHttpService.getInstance().getBanner(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                BannerVo bannerVo = JSONObject.parseObject(data, BannerVo.class);
                if (bannerVo.getCode() == 1) {
                    for (int i = 0; i < bannerVo.getData().size(); i++) {
                        images.add(bannerVo.getData().get(i).getUrl());
                    }
                    banner.setIndicatorGravity(7);
                    banner.setImageLoader(new com.velvivan.ntcc.glide.GlideImageLoader(true));
                    banner.setImages(images);
                    banner.start();
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The clicked position indexes the same reply list that filled images,
                            // so position 2 opens the third entry's target.
                            onActivtiClick(bannerVo.getData().get(position));
                        }
                    });
                } else {
                    ToastUtils.show(bannerVo.getMsg());
                }
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }

    /**
     * Routes a banner tap. jump_type "0" opens its target_url in a WebViewActivity. Otherwise,
     * target_page_type "share" opens the share list page with the saved user's token, or the login
     * screen when no user_info is stored. Any other page type opens GoodsTypeActivity for
     * target_id.
     */
    private void onActivtiClick(BannerListVo bannerListVo) {
        if (bannerListVo.getJump_type().equals("0")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", bannerListVo.getTarget_url());
            startActivity(intent);
        } else {
            if (bannerListVo.getTarget_page_type().equals("share")) {
                UserInfo userInfo = Hawk.get("user_info");
                if (userInfo != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The token is appended to the query string as returned by getToken(), with
                    // device_type fixed to android.
                    intent.putExtra("url", "https://shop.example/home/share/listinfo?page=1&token=" + userInfo.getData().getToken() + "&device_type=android");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } else {
                Intent intent = new Intent(getActivity(), GoodsTypeActivity.class);
                intent.putExtra("category_id", bannerListVo.getTarget_id());
                startActivity(intent);
            }
        }
    }

    private CouponDialog couponDialog;

    /**
     * Fetches coupons. When the reply code is 1, the data array is parsed into coupon entries and
     * a new CouponDialog is built from them; it is shown only if the list has at least one entry.
     * The dialog is kept in couponDialog, replacing the one from the previous call.
     */
    private void getCoupon() {
        IHttpService.getInstance().getCoupon(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                // Skips the reply once the fragment is detached, since the dialog is built with
                // the activity as its context.
                if (getActivity() == null) return;
                JSONObject jsonObject = JSONObject.parseObject(data);
                if (jsonObject.getInteger("code") == 1) {
                    List<CouponVo.DataBeanX.DataBean> listCoupons = JSON.parseArray(jsonObject.getString("data"), CouponVo.DataBeanX.DataBean.class);

                    couponDialog = new CouponDialog(getActivity(), listCoupons);
                    if (listCoupons.size() > 0&&!couponDialog.isShowing()) {
                        couponDialog.show();
                    }
                }
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }

    /**
     * Fetches the home sections and tags each with a layout position from its type string. The
     * whole list then goes to the adapter, which replaces any earlier list.
     */
    private void getData() {

        IHttpService.getInstance().getHomeUrl(new HttpHandler() {
            @Override
            public void requestSuccess(String data) {
                HomeVo homeVo = JSONObject.parseObject(data, HomeVo.class);
                if (homeVo.getCode() == 1) {
                    List<HomeChildVo> dataBeans = homeVo.getData();
                    for (int i = 0; i < dataBeans.size(); i++) {
                        HomeChildVo homeChildVo = dataBeans.get(i);
                        // Example: a section of type "floor_base" gets position 1 and
                        // "goods_column_list" gets 6. A type not listed keeps whatever position
                        // the parsed object already had.
                        switch (homeChildVo.getType()) {
                            case "function_entry_4":
                                //顶部分类
                                homeChildVo.setPosition(0);
                                break;
                            case "floor_base":
                                //楼层条
                                homeChildVo.setPosition(1);
                                break;
                            case "activity_row_list":
                                //横向滑动商品
                                homeChildVo.setPosition(2);
                                break;
                            case "activity_column_list":
                                //上下滑动商品
                                homeChildVo.setPosition(3);
                                break;
                            case "activity_3":
                                //图片活动
                                homeChildVo.setPosition(4);
                                break;
                            case "activity_2":
                                //图片活动
                                homeChildVo.setPosition(5);
                                break;
                            case "goods_column_list":
                                homeChildVo.setPosition(6);
                                break;
                        }
                    }

                    typeMenuAdapter.setNewData(dataBeans);
                } else {
                    ToastUtils.show(homeVo.getMsg());
                }
            }

            @Override
            public void requestError(String msg) {

            }
        });
    }

    /**
     * Receives a place posted on the bus. Its title replaces the location text and its id replaces
     * "poi_result".
     */
    @BusReceiver
    public void onMainThread(PoiItem poiItem) {
        location.setText(poiItem.getTitle());
        Hawk.put("poi_result", poiItem.getPoiId());
    }

    /**
     * Works like the POI receiver but for a saved address: the housing estate name is shown and
     * its map id is stored under "poi_result".
     */
    @BusReceiver
    public void onMainThread(AddressList.common address) {
        location.setText(address.getHousingestate());
        Hawk.put("poi_result", address.getMap_id());
    }

    /**
     * One handler serves three views, told apart by id. The location chip needs a stored user_info
     * and sends users without one to the login screen instead of the address list.
     */
    @OnClick({R.id.iv_close, R.id.location, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
            case R.id.search_view:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Hawk.put("caisuda", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
