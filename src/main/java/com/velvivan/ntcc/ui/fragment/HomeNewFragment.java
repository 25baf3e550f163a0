/*
 * Shows the home screen: a pull-to-refresh list whose first row is a banner header and whose later
 * rows are built from the home-page response, plus a location label and a search box in the title
 * bar. onViewCreated sets up the virtual layout list and then runs location, getBanner and
 * getData. A pull refresh reruns the banner and home-data requests, and the retry button of the
 * location-failure dialog reruns all three. The chosen place's POI id is kept in Hawk under
 * "poi_result"; the location callback, its failure fallback and the two bus receivers write it.
 * Views come from the ButterKnife binding made in onCreateView and released in onDestroyView.
 */
package com.velvivan.ntcc.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper;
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
import com.velvivan.ntcc.adapter.ActivityRowAdapter;
import com.velvivan.ntcc.adapter.FloorBaseAdapter;
import com.velvivan.ntcc.adapter.GoodsColumnAdapter;
import com.velvivan.ntcc.adapter.HomeMainAdapter;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.bean.BannerListVo;
import com.velvivan.ntcc.bean.BannerVo;
import com.velvivan.ntcc.bean.HomeChildVo;
import com.velvivan.ntcc.bean.HomeVo;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.glide.GlideImageLoader;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.AddressActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.SearchActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.AoiSearch;
import com.velvivan.ntcc.util.GDLocationUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeNewFragment extends BaseFragment {


    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.title)
    LinearLayout title;
    @BindView(R.id.location)
    RadiusTextView location;
    @BindView(R.id.search_view)
    RadiusTextView searchView;
    @BindView(R.id.type_menu)
    RecyclerView typeMenu;
    /**
     * Binding made on every onCreateView and released in onDestroyView; after that the bound view
     * fields are null.
     */
    Unbinder unbinder;

    private Banner banner;
    private View rootView;
    private View headerView;
    /**
     * Banner image URLs in response order; each getBanner call clears the list, and the response
     * refills it before it is handed to the banner.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Reset to 0 on each pull refresh.
     */
    private int mDistanceY;
    private int mHeight = 200;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and kept across view re-creation, so a later
        // onCreateView returns the same tree and only binds it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // Binds on every call, so each onCreateView must be matched by the unbind in
        // onDestroyView; unbinding the same binding twice throws.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * Sections of the home list in display order; getData rebuilds this list and hands it to
     * delegateAdapter.
     */
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        typeMenu.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        typeMenu.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the pool that typeMenu uses.
        viewPool.setMaxRecycledViews(0, 20);

        // The header is inflated without a parent because getData adds it as the first row of the
        // list rather than placing it in the layout; the banner lives inside it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_header, null);
        banner = headerView.findViewById(R.id.banner);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        typeMenu.setAdapter(delegateAdapter);
        adapters = new LinkedList<>();

        // The three loads start independently; the list shows no rows, not even the header, until
        // getData succeeds, because only getData sets the adapters.
        location();
        getBanner();
        getData();
        ImmersionBar.setTitleBar(getActivity(), title);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mDistanceY = 0;
                getBanner();
                getData();
                // Ends the refresh animation straight after issuing the requests, without waiting
                // for their callbacks.
                refreshLayout.finishRefresh();
            }
        });
    }


    private void location() {
        GDLocationUtil.getCurrentLocation(new GDLocationUtil.MyLocationListener() {
            @Override
            public void result(AMapLocation result) {
                // The callback can arrive after onDestroyView has unbound the views and set
                // location to null; returning here avoids touching a released view.
                if (location == null) return;
                // Error code 0 means the fix succeeded; the label prefers the area-of-interest
                // name and falls back to the district when that name is empty.
                if (result.getErrorCode() == 0) {
                    if (TextUtils.isEmpty(result.getAoiName())) {
                        location.setText(result.getDistrict());
                    } else {
                        location.setText(result.getAoiName());
                    }
                    // Searches by the area-of-interest name and stores the id of the first POI in
                    // the result as the current place.
                    new AoiSearch(getActivity(), result.getAoiName(), new AoiSearch.onPoiResult() {
                        @Override
                        public void onSuccess(PoiResult poiResult) {
                            Hawk.put("poi_result", poiResult.getPois().get(0).getPoiId());
                        }
                    });
                } else {
                    // On failure a fixed label and a fixed POI id are stored so that later
                    // requests still have a place; the dialog's retry reruns location, banner and
                    // home data, and cancel keeps the fallback.
                    location.setText("菜菜总部");
                    Hawk.put("poi_result", "B0FFG8CO5F");
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("当前定位失败,请重试").setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            location();
                            getBanner();
                            getData();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Loads banner entries and restarts the banner with their URLs. On code 1, a tap at a banner
     * position opens the entry at that same index, so images and bannerVo.getData() stay aligned.
     * Any other code shows the server message, and request errors are ignored.
     */
    private void getBanner() {
        // Cleared before the request so that repeated calls do not accumulate URLs.
        images.clear();
        IHttpService.getInstance().getBanner(new HttpHandler() {
            @Override
            public void requestSuccess(String s) {
                BannerVo bannerVo = JSONObject.parseObject(s, BannerVo.class);
                if (bannerVo.getCode() == 1) {
                    for (int i = 0; i < bannerVo.getData().size(); i++) {
                        images.add(bannerVo.getData().get(i).getUrl());
                    }
                    banner.setIndicatorGravity(7);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    banner.setImages(images);
                    banner.start();
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            onActivtiClick(bannerVo.getData().get(position));
                        }
                    });
                } else {
                    ToastUtils.show(bannerVo.getMsg());
                }
            }

            @Override
            public void requestError(String s) {

            }
        });

    }

    /**
     * Routes a banner tap. Jump type "0" opens target_url in the web view. Otherwise a "share"
     * target page also opens target_url in the web view, and any other page opens the goods
     * category list for target_id.
     */
    private void onActivtiClick(BannerListVo bannerListVo) {
        if (bannerListVo.getJump_type().equals("0")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", bannerListVo.getTarget_url());
            startActivity(intent);
        } else {
            if (bannerListVo.getTarget_page_type().equals("share")) {
                //跳转分享页面
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", bannerListVo.getTarget_url());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), GoodsTypeActivity.class);
                intent.putExtra("category_id", bannerListVo.getTarget_id());
                startActivity(intent);
            }

        }
    }

    /**
     * Rebuilds every section from the response in server order, under the banner header. Each
     * entry's type picks the layout helper and adapter. "activity_3" and unknown types add nothing.
     */
    private void getData() {
        IHttpService.getInstance().getHomeUrl(new HttpHandler() {
            @Override
            public void requestSuccess(String s) {
                HomeVo homeVo = JSONObject.parseObject(s, HomeVo.class);
                if (homeVo.getCode() == 1) {
                    // Clearing first makes a refresh replace the sections rather than append to
                    // them; the header is added back first so the banner stays at the top.
                    adapters.clear();
                    adapters.add(DelegateAdapter.simpleAdapter(headerView));//轮播图头部
                    List<HomeChildVo> homeChildVos = homeVo.getData();
                    for (int i = 0; i < homeChildVos.size(); i++) {
                        HomeChildVo homeChildVo = homeChildVos.get(i);
                        GridLayoutHelper gridLayoutHelper = null;
                        LinearLayoutHelper linearLayoutHelper = null;
                        switch (homeChildVo.getType()) {
                            case "function_entry_4":
                                //四个图标
                                RangeGridLayoutHelper rangeGridLayoutHelper = new RangeGridLayoutHelper(4);
                                adapters.add(new HomeMainAdapter(getActivity(), rangeGridLayoutHelper, homeChildVo.getData_list()));
                                break;
                            case "floor_base":
                                // Vertical list with a 10dp gap between items; this section passes
                                // the entry's data object with a count of 1 instead of its
                                // data_list.
                                linearLayoutHelper = new LinearLayoutHelper(DensityUtil.dp2px(10));
                                adapters.add(new FloorBaseAdapter(getActivity(), linearLayoutHelper, 1, homeChildVo.getData()));
                                break;
                            case "activity_row_list":
                                linearLayoutHelper = new LinearLayoutHelper(DensityUtil.dp2px(10));
                                adapters.add(new ActivityRowAdapter(getActivity(), linearLayoutHelper, homeChildVo.getData_list()));
                                break;
                            case "activity_column_list":
                                // One column per item so the whole list sits in a single row; for
                                // example, 3 items give a 3-column grid.
                                gridLayoutHelper = new GridLayoutHelper(homeChildVo.getData_list().size());
                                adapters.add(new ActivityRowAdapter(getActivity(), gridLayoutHelper, homeChildVo.getData_list()));
                                break;
                            case "activity_2":
                                // Two-column grid.
                                gridLayoutHelper = new GridLayoutHelper(2, 10, 10, 10);
                                adapters.add(new ActivityRowAdapter(getActivity(), gridLayoutHelper, homeChildVo.getData_list()));
                                break;
                            case "activity_3":
                                break;
                            case "goods_column_list":
                                gridLayoutHelper = new GridLayoutHelper(homeChildVo.getData_list().size());
                                adapters.add(new GoodsColumnAdapter(getActivity(), gridLayoutHelper, homeChildVo.getData_list()));
                        }
                        // Pushes the list to delegateAdapter after every entry, so the last call
                        // holds every section; with no entries this is never called and the list
                        // keeps its previous adapters.
                        delegateAdapter.setAdapters(adapters);
                    }
                } else {
                    // A code other than 1 shows the server message and leaves the current sections
                    // in place.
                    ToastUtils.show(homeVo.getMsg());
                }
            }

            @Override
            public void requestError(String s) {

            }
        });


    }


    /**
     * Bus event with a picked POI: shows its title and makes its id the current place.
     */
    @BusReceiver
    public void onMainThread(PoiItem poiItem) {
        location.setText(poiItem.getTitle());
        Hawk.put("poi_result", poiItem.getPoiId());
    }

    /**
     * Bus event with a saved address: shows the housing estate and stores its map id as the
     * current place.
     */
    @BusReceiver
    public void onMainThread(AddressList.common address) {
        location.setText(address.getHousingestate());
        Hawk.put("poi_result", address.getMap_id());
    }

    /**
     * Tapping the location label opens the address list when user_info is stored and the login
     * screen otherwise. The search box sets the "caisuda" value to 0 before opening search.
     */
    @OnClick({R.id.location, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
        }
    }
}
