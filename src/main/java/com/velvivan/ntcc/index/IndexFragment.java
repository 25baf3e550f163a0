/*
 * Builds a scrolling home page as one ListView: the first row is a rotating banner, the second is
 * a grid of main categories, and the remaining rows are recommendation blocks, each of which opens
 * another fragment when tapped. After the view exists, three worker threads each fetch a JSON
 * string over HTTP and post it to their own Handler. That handler parses the string into the
 * matching shared list and asks the recommend adapter to rebuild its rows. Every navigation path
 * here hides this fragment and adds the target into the same container, and onHiddenChanged hides
 * or shows the activity's tab bar to match. A gesture detector on the list turns horizontal flings
 * into banner page turns.
 */
package com.velvivan.ntcc.index;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.goods.CategoryFragment;
import com.velvivan.ntcc.goods.GoodsDetailFragment;
import com.velvivan.ntcc.goods.GoodsSearchFragment;
import com.velvivan.ntcc.modal.Banner;
import com.velvivan.ntcc.modal.Goods;
import com.velvivan.ntcc.modal.GoodsArea;
import com.velvivan.ntcc.modal.Recommend;
import com.velvivan.ntcc.recommend.RecommendFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.RemoteImageHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexFragment extends Fragment {
    /**
     * Root view inflated in onCreateView. init looks up every child view through it, so init must
     * run after onCreateView, which onViewCreated guarantees.
     */
    View currentView;
    /**
     * Screen width in pixels, captured once in init. RecommendGoodsAdapter sizes its cells from
     * this field, while the other adapters reread the display metrics themselves.
     */
    int screenWidth;
    /**
     * Created in init. Each of the three loaders calls show, and each of their handlers calls
     * cancel on both the success path and the failure path.
     */
    HkDialogLoading loadingDialog;

    RelativeLayout titleView;
    RelativeLayout searchView;

    ListView listRecommend;
    GridView gridGoodsArea;
    /**
     * Replaced each time RecommendAdapter builds row 0, so the row click and the fling listener
     * act on the most recently built flipper.
     */
    ViewFlipper viewFlipperBanner;

    final String URL_CATEGORY = "https://api.shop.example:9001/category/category.ashx";
    final String URL_AD_BANNER = "https://api.shop.example:9001/ad/adBanner.ashx";
    final String URL_AD = "https://api.shop.example:9001/ad/adRecommend.ashx";

    final String ENCODE = "utf-8";

    /**
     * Filled by handler_FindBanner in server order. Row 0 adds flipper children in the same order,
     * so a displayed child index doubles as an index into this list.
     */
    ArrayList<Banner> bannerList = new ArrayList<Banner>();
    /**
     * Filled by handler_GetGoodsArea and shown in the row 1 grid, where a grid position maps
     * directly to an index here.
     */
    ArrayList<GoodsArea> goodsAreaList = new ArrayList<GoodsArea>();
    /**
     * Filled by handler_GetRecommend. List row i shows element i - 2, because rows 0 and 1 are the
     * banner and the category grid.
     */
    ArrayList<Recommend> recommendList = new ArrayList<Recommend>();

    //手势对象
    GestureDetector detector;
    int bannerIndex = 0;

    RemoteImageHelper remoteImageHelper = new RemoteImageHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        currentView = inflater.inflate(R.layout.activity_index, container, false);
        // Built here, but it only receives events through the touch listener that init installs on
        // the list.
        detector = new GestureDetector(getActivity(), new MyGestureListen());
        return currentView;
    }

    // 隐藏事件
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when a fragment transaction hides or shows this fragment. Every navigation below
        // hides it, so the tab bar disappears while a child page covers the screen and returns
        // when this fragment is shown again.
        if (!hidden) {
            TabHost tabHost = (TabHost) getActivity().findViewById(R.id.tabMenu);
            tabHost.getTabWidget().setVisibility(View.VISIBLE);
        }
        else {
            TabHost tabHost = (TabHost) getActivity().findViewById(R.id.tabMenu);
            tabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init must come first because it creates loadingDialog that the three loads use. The
        // loads then run concurrently and may finish in any order; each handler replaces only its
        // own list and then redraws the whole list.
        init();
        findBanner();
        findRecommend();
        findGoodsArea();
    }

    private  void init()
    {
        //管理：加载对话框
        loadingDialog = new HkDialogLoading(getActivity());

        //获取当前屏幕的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels, not dp. Every row and cell size below is a fraction of this width.
        screenWidth = dm.widthPixels;

        //标题
        titleView = (RelativeLayout) currentView.findViewById(R.id.titleView);

        //搜索框
        searchView = (RelativeLayout) currentView.findViewById(R.id.searchView);
        searchView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                // The page is hidden rather than removed, so its loaded lists and views stay in
                // memory under the search fragment. No back stack entry is added in this
                // transaction.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                GoodsSearchFragment goodsSearchFragment = new GoodsSearchFragment();
                ft.hide(IndexFragment.this);
                ft.add(R.id.tabIndex, goodsSearchFragment,"GoodsSearchFragment");
                ft.commit();
            }
        });

        //推荐列表
        listRecommend = (ListView) currentView.findViewById(R.id.listRecommend);
        // One adapter drives every row; its getCount puts two fixed rows in front of the
        // recommendations.
        listRecommend.setAdapter(recommendAdapter);
        listRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the banner and position 1 the category grid, which handles its own
                // item clicks and is ignored here; position 2 onward are recommendations.
                if (i == 0) {
                    // No banner loaded (yet, or its load failed): nothing to open.
                    if (bannerList.isEmpty()) return;
                    // The displayed child index is used directly as an index into bannerList. This
                    // holds because row 0 adds one flipper child per banner, in list order.
                    int index = viewFlipperBanner.getDisplayedChild();
                    Banner banner = bannerList.get(index);

                    //转换对象
                    Recommend recommend = new Recommend();
                    // The banner is copied into a Recommend so RecommendFragment receives the same
                    // argument shape as from the other rows: Id, Name, Link and Pic, with no goods
                    // list set.
                    recommend.setId(banner.getId());
                    recommend.setName(banner.getName());
                    recommend.setLink(banner.getLink());
                    recommend.setPic(banner.getPic());

                    //跳转到推荐列表
                    RecommendFragment recommendFragment = new RecommendFragment();
                    Bundle bundle = new Bundle();
                    // The object travels as a JSON string under the key recommend, so the
                    // receiving fragment must deserialize it with a matching class.
                    bundle.putString("recommend", new Gson().toJson(recommend));
                    recommendFragment.setArguments(bundle);

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(IndexFragment.this);
                    ft.add(R.id.tabIndex, recommendFragment,"RecommendFragment");
                    ft.commit();
                } else if (i != 1) {
                    // Example: with three recommendations the list has five rows, and tapping row
                    // 4 opens recommendList.get(2).
                    Recommend recommend = recommendList.get(i - 2);

                    //跳转到推荐列表
                    RecommendFragment recommendFragment = new RecommendFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("recommend", new Gson().toJson(recommend));
                    recommendFragment.setArguments(bundle);

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(IndexFragment.this);
                    ft.add(R.id.tabIndex, recommendFragment,"RecommendFragment");
                    ft.commit();
                }
            }
        });

        listRecommend.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                // Every touch on the list passes through the detector first; its result decides
                // whether the list still gets the event.
                return detector.onTouchEvent(event);
            }
        });

    }

    /**
     * 获得广告列表
     */
    Handler handler_FindBanner = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that constructed the fragment, since the
            // no-argument Handler binds there. The worker thread hands over only the raw response,
            // under the key resultStr.
            Bundle data = msg.getData();
            String resultStr = data.getString("resultStr");
            // Any parse failure, including a missing key or no reply, lands in the catch, which
            // closes the loading dialog and says so.
            try {

                JSONObject jsonObject = new JSONObject(resultStr);
                // Only an exact result value of success is accepted. Any other value keeps the
                // previous banners and shows the error toast.
                if (jsonObject.getString("result").equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // Clearing first means a successful reply replaces the banners outright
                    // instead of appending to an earlier load.
                    bannerList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Banner banner = new Banner();
                        banner.setId(object.getString("Id"));
                        banner.setName(object.getString("Name"));
                        banner.setPic(object.getString("Pic"));
                        banner.setLink(object.getString("Link"));
                        bannerList.add(banner);
                    }
                    // The banner flipper is built in row 0 of the recommend list.
                    recommendAdapter.notifyDataSetChanged();
                } else {

                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
                // Reached after either success or a non-success result; exceptions take the catch
                // instead, so cancel is called once on every path.
                loadingDialog.cancel();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }

    };

    /**
     * 获得商品的主分类列表
     */
    Handler handler_GetGoodsArea = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String areaStr = bundle.getString("areaStr");
            try {
                JSONObject object = new JSONObject(areaStr);
                // Expects an object holding result and list. Each list item needs Id, Name and
                // Pic, or getString throws and the whole reply falls to the catch.
                if (object.getString("result").equals("success")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    goodsAreaList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodsArea goodsArea = new GoodsArea();
                        JSONObject item = jsonArray.getJSONObject(i);

                        goodsArea.setId(item.getString("Id"));
                        goodsArea.setName(item.getString("Name"));
                        goodsArea.setPic(item.getString("Pic"));
                        goodsAreaList.add(goodsArea);
                    }
                    // The category grid lives inside row 1 of the recommend list, so that adapter
                    // is notified. Row 1 is then rebuilt with a fresh GoodsAreaAdapter and a
                    // height sized to the new count.
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        }
    };

    /**
     * 获得推荐列表
     */
    Handler handler_GetRecommend = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String recommendStr = bundle.getString("recommendStr");
            try {
                JSONObject object = new JSONObject(recommendStr);
                if (object.getString("result").equals("success")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    recommendList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        //推荐对象转换
                        Recommend recommend = new Recommend();
                        recommend.setId(item.getString("Id"));
                        recommend.setName(item.getString("Name"));
                        recommend.setPic(item.getString("Pic"));
                        recommend.setLink(item.getString("Link"));

                        // Android's org.json getString turns a JSON null into the text null and an
                        // array into its JSON text. This check therefore separates an absent goods
                        // list from one that is reparsed as an array just below.
                        String goodsListStr = item.getString("GoodsList");
                        if (!"null".equals(goodsListStr)) {
                            JSONArray jsonArray_Goods = new JSONArray(goodsListStr);
                            ArrayList<Goods> goodsList = new ArrayList<Goods>();
                            for (int j = 0; j < jsonArray_Goods.length(); j++) {
                                //商品对象转换
                                Goods goods = new Goods();

                                JSONObject object_Goods = jsonArray_Goods.getJSONObject(j);
                                goods.setId(object_Goods.getString("Id"));
                                goods.setName(object_Goods.getString("Name"));
                                goods.setPic(object_Goods.getString("Pic"));
                                // Price arrives as a string. A value Float.parseFloat cannot read
                                // throws, and the rest of the recommend response is dropped by the
                                // catch below.
                                goods.setPrice(Float.parseFloat(object_Goods.getString("Price")));

                                goodsList.add(goods);
                            }
                            // Set only for non-null goods lists. RecommendAdapter picks the
                            // single-image layout when getGoodsList returns null and the goods
                            // grid otherwise.
                            recommend.setGoodsList(goodsList);
                        }
                        recommendList.add(recommend);
                    }
                    recommendAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
                loadingDialog.cancel();

            } catch (Exception ex) {
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
                // The list may be cleared and partly refilled: the recommend list must know it.
                recommendAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 加载广告图片
     */
    private void findBanner() {
        // Shown before the thread starts; handler_FindBanner cancels it when the reply is handled.
        loadingDialog.show();

        //获取广告列表
        Thread thread_FindBanner = new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String, String> paras = new HashMap<String, String>();
                //后台代码
                paras.put("action", "findAllADBanner");
                // Blocking network call, which is why it runs on this worker thread rather than on
                // the main thread.
                String resultStr = HttpUtils.URLGet(URL_AD_BANNER, paras, ENCODE);

                Bundle data = new Bundle();
                data.putString("resultStr", resultStr);
                Message msg = new Message();
                msg.setData(data);
                // Only the raw string crosses threads. Parsing and every change to bannerList
                // happen in the handler.
                handler_FindBanner.sendMessage(msg);
            }
        });
        thread_FindBanner.start();
    }

    /**
     * 获取商品的主分类列表
     */
    private void findGoodsArea() {
        loadingDialog.show();

        Thread thread_GetGoodsArea = new Thread(new Runnable() {
            @Override
            public void run() {
                //程序：后台的调用
                Map<String, String> paras = new HashMap<String, String>();
                //后台代码
                paras.put("action", "findAllFirCategory");
                // The bundle key areaStr must match the one handler_GetGoodsArea reads back; a
                // mismatch would hand the parser a missing string.
                String areaStr = HttpUtils.URLGet(URL_CATEGORY, paras, ENCODE);

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("areaStr", areaStr);
                msg.setData(bundle);
                handler_GetGoodsArea.sendMessage(msg);
            }
        });
        thread_GetGoodsArea.start();
    }
    /**
     * 获取推荐列表
     */
    private void findRecommend() {
        loadingDialog.show();

        //获取推荐列表
        Thread thread_GetRecommend = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Recommend> recommendList = new ArrayList<Recommend>();
                Map<String, String> paras = new HashMap<String, String>();
                //后台代码
                paras.put("action", "findAllADRecommend");
                // Same pattern as the other loads, with the reply stored under recommendStr for
                // handler_GetRecommend.
                String recommendStr = HttpUtils.URLGet(URL_AD, paras, ENCODE);

                Bundle bundle = new Bundle();
                bundle.putString("recommendStr", recommendStr);

                Message msg = new Message();
                msg.setData(bundle);
                handler_GetRecommend.sendMessage(msg);
            }
        });
        thread_GetRecommend.start();
    }


    //手势的 监听事件和处理
    public class MyGestureListen extends GestureDetector.SimpleOnGestureListener {

        // 监听手势方法
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning false leaves the down event unconsumed, so the ListView still scrolls and
            // handles item clicks. The detector keeps tracking the gesture internally and still
            // reports the fling.
            return false;
        }

        //onFling事件当列表滚动时第一个可见项小于一且手势向左向右滑动时触发
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e1 == null) {// 如果没有偏移值，方法直接返回
                return false;
            }
            // Banner flips happen only while the banner row is the first visible position of the
            // list.
            if (listRecommend.getFirstVisiblePosition() == 0) {
                //向左边滑动
                if (e1.getX() - e2.getX() > 120) {
                    //设置动画
                    viewFlipperBanner.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_in));
                    viewFlipperBanner.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.left_out));
                    //展示下一个
                    viewFlipperBanner.showNext();
                }
                // Thresholds are raw pixel distances between the down and up points, not
                // velocities. Example: a finger moving 150 px to the right gives e1.getX() -
                // e2.getX() = -150, which passes this test and shows the previous banner.
                if (e1.getX() - e2.getX() < -120) {
                    viewFlipperBanner.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_in));
                    viewFlipperBanner.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.right_out));
                    viewFlipperBanner.showPrevious();
                }
                if (e1.getY() - e2.getY() < -360) {
                }
            }
            // The fling is never reported as consumed, so the list keeps its own fling scrolling
            // even when the banner turns.
            return false;
        }

        // 显示手势
        @Override
        public void onShowPress(MotionEvent motionEvent) {
            super.onShowPress(motionEvent);
        }

    }


    //广告轮转
    BannerAdapter bannerAdapter = new BannerAdapter();
    class BannerAdapter extends BaseAdapter {
        public BannerAdapter() {

        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, android.view.View view, ViewGroup viewGroup) {

            Banner banner = bannerList.get(i);

            View myView = null;
            myView = getActivity().getLayoutInflater().inflate(R.layout.activity_banner_cell, viewGroup,false);
            myView.getLayoutParams().height = screenWidth / 2;
            myView.getLayoutParams().width = screenWidth;

            //图片
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            Picasso.with(getActivity()).load(banner.getPic()).into(imgPic);
            return myView;
        }
    }

    //推荐列表适配器
    RecommendAdapter recommendAdapter = new RecommendAdapter();
    /**
     * getView ignores the convertView argument and inflates a fresh layout on every call. Each
     * notifyDataSetChanged therefore rebuilds the banner flipper and the grids from the current
     * lists.
     */
    class RecommendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Two fixed rows plus one per recommendation, so the count is 2 even before any data
            // arrives.
            return recommendList.size() + 2;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, android.view.View view, ViewGroup viewGroup) {

            // This local width shadows the field, so the rows here are sized from the current
            // display metrics.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            View myView = null;
            switch (i) {
                case 0://广告轮转
                    myView = getActivity().getLayoutInflater().inflate(R.layout.activity_banner, viewGroup, false);
                    viewFlipperBanner = (ViewFlipper) myView.findViewById(R.id.viewFlipperBanner);
                    // Auto-advances every 5000 ms; fling gestures turn it by hand in between.
                    viewFlipperBanner.setFlipInterval(5000);
                    viewFlipperBanner.startFlipping();
                    // One child per banner, in bannerList order, which is what lets the row click
                    // map getDisplayedChild back to a banner. Each image is half as tall as the
                    // screen is wide.
                    for (int j = 0; j < bannerList.size(); j++) {
                        Banner banner = bannerList.get(j);
                        View bannerView = null;
                        bannerView = getActivity().getLayoutInflater().inflate(R.layout.activity_banner_cell, viewGroup, false);
                        bannerView.getLayoutParams().height = screenWidth / 2;
                        bannerView.getLayoutParams().width = screenWidth;

                        //图片
                        ImageView imgPic = (ImageView) bannerView.findViewById(R.id.imgPic);
                        Picasso.with(getActivity()).load(banner.getPic()).into(imgPic);
                        viewFlipperBanner.addView(bannerView);
                    }

                    break;
                case 1://商品的主分类
                    myView = getActivity().getLayoutInflater().inflate(R.layout.activity_goods_area, viewGroup, false);
                    // Height is ceil(size / 4) rows of width / 4 each. Example: 9 categories on a
                    // 1080 px screen give rowCount 2 and remainder 1, so 3 rows of 270 px, or 810
                    // px.
                    int rowCount = goodsAreaList.size() / 4;
                    int remainder = goodsAreaList.size() % 4;
                    int viewHeight;

                    if (remainder == 0) {
                        viewHeight = screenWidth / 4 * rowCount;
                    } else {
                        viewHeight = screenWidth / 4 * (rowCount + 1);
                    }
                    myView.getLayoutParams().height = viewHeight;
                    gridGoodsArea = (GridView) myView.findViewById(R.id.gridGoodsArea);
                    gridGoodsArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The grid position indexes goodsAreaList directly; this inner i
                            // shadows the row position of getView.
                            GoodsArea goodsArea = goodsAreaList.get(i);

                            //跳转到商品分类
                            CategoryFragment categoryFragment = new CategoryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("goodsArea", new Gson().toJson(goodsArea));
                            categoryFragment.setArguments(bundle);

                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.hide(IndexFragment.this);
                            ft.add(R.id.tabIndex, categoryFragment, "CategoryFragment");
                            ft.commit();
                        }
                    });
                    gridGoodsArea.setAdapter(new GoodsAreaAdapter());
                    break;
                default:
                    Recommend recommend = recommendList.get(i - 2);
                    // A null goods list selects the single half-height image; otherwise the goods
                    // grid layout is used.
                    if (recommend.getGoodsList() == null) {
                        myView = getActivity().getLayoutInflater().inflate(R.layout.activity_recommend_item1, viewGroup, false);
                        myView.getLayoutParams().height = screenWidth / 2;
                        ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
                        Picasso.with(getActivity()).load(recommend.getPic()).into(imgPic);
                    } else {
                        myView = getActivity().getLayoutInflater().inflate(R.layout.activity_recommend_item2, viewGroup, false);
                        GridView gridContent = (GridView) myView.findViewById(R.id.gridContent);
                        // Grid height is ceil(n / 3) rows of half the screen width each. Example:
                        // 7 goods on a 1080 px screen give rowNum 2 and remainder 1, so 3 rows of
                        // 540 px, or 1620 px.
                        int rowNum = recommend.getGoodsList().size() / 3;
                        int remainderNum = recommend.getGoodsList().size() % 3;
                        if (remainderNum == 0) {
                            gridContent.getLayoutParams().height = (screenWidth / 2) * rowNum;
                        } else {
                            gridContent.getLayoutParams().height = (screenWidth / 2) * (rowNum + 1);
                        }
                        gridContent.setAdapter(new RecommendGoodsAdapter(recommend.getGoodsList()));
                        gridContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                //跳转到商品详情
                                GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
                                Bundle bundle = new Bundle();
                                // The tapped goods object is passed as JSON, together with a src
                                // value naming this fragment.
                                bundle.putString("goods", new Gson().toJson(recommend.getGoodsList().get(i)));
                                bundle.putString("src", "IndexFragment");
                                goodsDetailFragment.setArguments(bundle);

                                FragmentManager fm = getFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                ft.hide(IndexFragment.this);
                                ft.add(R.id.tabIndex, goodsDetailFragment,"GoodsDetailFragment");
                                ft.commit();
                            }
                        });
                    }
                    break;
            }
            return myView;
        }
    }

    /**
    * 商品主分类适配器
    * */
    class GoodsAreaAdapter extends BaseAdapter {
        /**
         * One square cell per category, read live from goodsAreaList.
         */
        @Override
        public int getCount() {
            return goodsAreaList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, android.view.View view, ViewGroup viewGroup) {

            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            GoodsArea goodsArea = goodsAreaList.get(i);

            View myView = null;
            myView = getActivity().getLayoutInflater().inflate(R.layout.activity_goods_area_cell, viewGroup, false);
            // A quarter of the screen width on each side, which matches the per-row height
            // computed for row 1.
            myView.getLayoutParams().width = screenWidth / 4;
            myView.getLayoutParams().height = screenWidth / 4;

            //图片
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            Picasso.with(getActivity()).load(goodsArea.getPic()).into(imgPic);

            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            txtName.setText(goodsArea.getName());

            return myView;
        }
    }


    /**
     * Adapter over one recommendation's goods; it keeps the list reference it is given.
     */
    class RecommendGoodsAdapter extends BaseAdapter {

        private ArrayList<Goods> recommendGoodsList;

        public RecommendGoodsAdapter() {

        }

        public RecommendGoodsAdapter(ArrayList<Goods> goodsList) {
            recommendGoodsList = goodsList;
        }

        //设置控件项个数
        @Override
        public int getCount() {
            return recommendGoodsList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Position i indexes the list passed to the constructor, the same list the click
            // handler in RecommendAdapter reads.
            final Goods goods = recommendGoodsList.get(i);

            // After inflation the cell height is set to half of the screenWidth field, matching
            // the per-row height RecommendAdapter uses for this grid.
            View myView = getActivity().getLayoutInflater().inflate(R.layout.activity_recommend_item2_cell, viewGroup, false);

            //图片
            ImageView imgPic = (ImageView) myView.findViewById(R.id.imgPic);
            Picasso.with(getActivity()).load(goods.getPic()).into(imgPic);

            //名称
            TextView txtName = (TextView) myView.findViewById(R.id.txtName);
            txtName.setText(goods.getName());

            //价格
            TextView txtPrice = (TextView) myView.findViewById(R.id.txtPrice);
            // Two decimal places in the default locale, so a price of 12.5 shows as 12.50, with
            // the decimal separator following the device locale.
            txtPrice.setText(String.format("%.2f", goods.getPrice()));

            //整个div的高度
            myView.getLayoutParams().height = screenWidth / 2;

            return myView;
        }
    }

}
