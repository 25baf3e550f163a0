/*
 * Shows one goods item on a detail page and lets the user add it to the cart. onViewCreated runs
 * init, which binds the views and listeners, then getGoods, which parses the item from the "goods"
 * argument, then findGoodsDetail, which loads the item's mobile page into the WebView. The
 * add-to-cart button either opens a login fragment when no user id is stored, or starts a worker
 * thread for the add request. That thread's reply goes to a Handler on the fragment's thread,
 * which refreshes the cart count in the activity and then fetches the count again for the badge.
 */
package com.velvivan.ntcc.goods;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.login.LoginFragment;
import com.velvivan.ntcc.modal.Goods;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsDetailFragment extends Fragment {

    View currentView;
    /**
     * Set by getGoods from the "goods" argument; findGoodsDetail and the add-to-cart listener both
     * read its id, so getGoods must run before either of them.
     */
    Goods goods;
    ImageView imgBack;
    WebView webContent;
    Button btnAddToCart;

    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Created on the first onPageStarted and reused after that, so every page start and finish
     * shows and cancels the same dialog instance.
     */
    HkDialogLoading loadingDialog;

    final String URL_CATEGORY = "https://api.shop.example:9001/category/category.ashx";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_goods_detail, container, false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init must come first because findGoodsDetail loads into webContent, which init binds;
        // getGoods must come before findGoodsDetail, which reads goods.getId().
        init();

        getGoods();

        findGoodsDetail();
    }

    void getGoods() {
        // GoodsListFragment writes this argument with Gson.toJson on a Goods object, so the same
        // Gson mapping turns it back into an equal Goods here.
        String goodsStr = getArguments().getString("goods");
        Gson gson = new Gson();
        goods = gson.fromJson(goodsStr, Goods.class);
    }

    private void init() {
        try {
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        } catch (Exception e) {

        }

        imgBack = (ImageView) currentView.findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(GoodsDetailFragment.this);

                // "src" holds the tag of the fragment that opened this one. Removing this fragment
                // and showing that one in a single transaction brings the previous screen back as
                // this one leaves.
                ft.show(getFragmentManager().findFragmentByTag(getArguments().getString("src")));

                ft.commit();
            }
        });

        webContent = (WebView) currentView.findViewById(R.id.webContent);

        WebSettings webSettings = webContent.getSettings();
        // The product page is rendered with JavaScript on; together with the wide viewport,
        // overview mode zooms the page out so its full width fits the WebView.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);

        //应用可以拦截一个加载数据的请求
        webContent.setWebViewClient(new WebViewClient() {
            //当一个页面开始加载时调用。
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A redirect starts the page again: the one dialog is shown again, so onPageFinished closes it.
                if (loadingDialog == null) loadingDialog = new HkDialogLoading(getActivity());
                loadingDialog.show();
            }

            //当一个页面完成加载时调用。当对一个页面的加载由于发生错误而失败时也会调用该回调函数。
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Also runs after a failed load, per the callback comment above, so the dialog
                // closes on both success and error.
                loadingDialog.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The error callback also closes the dialog, so the spinner never waits on a
                // request that failed.
                Toast.makeText(getActivity(), "页面加载失败", Toast.LENGTH_SHORT).show();
                loadingDialog.cancel();
            }
        });
        btnAddToCart = (Button) currentView.findViewById(R.id.btnAddToCart);
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id means nobody is logged in. The check compares with an
                // empty string, so only an empty value leads to the login branch and any other
                // value goes to addToCart.
                if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
                    LoginFragment loginFragment = new LoginFragment();
                    Bundle bundle=new Bundle();
                    // LoginFragment receives this fragment's tag name as "src", which marks the
                    // screen to return to after login.
                    bundle.putString("src", "GoodsDetailFragment");
                    loginFragment.setArguments(bundle);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.hide(GoodsDetailFragment.this);

                    //判断正在使用的Tab
                    TabHost tabMenu = (TabHost) getActivity().findViewById(R.id.tabMenu);
                    // The login fragment is added to the content container of whichever tab is
                    // selected, so it appears inside that tab in place of this hidden detail page.
                    switch (tabMenu.getCurrentTabTag()) {
                        case "tabIndex":
                            ft.add(R.id.tabIndex, loginFragment, "LoginFragment");
                            break;
                        case "tabHot":
                            ft.add(R.id.tabHot, loginFragment, "LoginFragment");
                            break;
                    }
                    ft.commit(); 
                } else {
                    addToCart(goods.getId());
                }
            }
        });
    }

    private void findGoodsDetail() {
        // The item id goes into the id query parameter: an id of 42 gives id=42, followed by the
        // fixed show parameter.
        String url ="http://m.shop.example/mobile/goods_info.php?id=" + goods.getId() + "&show=ios";
        webContent.loadUrl(url);
    }

    /**
     * A Handler created with no arguments binds to the looper of the thread that builds the
     * fragment, so handleMessage runs there rather than on the worker thread that sends the
     * message.
     */
    Handler handler_AddToCart = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped, because
            // the toasts and the activity cast below need an attached activity.
            if (getActivity() == null) return;
            String resultStr = msg.getData().getString("resultStr");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    MenuActivity menuActivity = (MenuActivity) getActivity();
                    // On success the activity refreshes its own cart display, and
                    // showCartGoodCount then sends a second request whose reply sets the badge
                    // through handler_FindCartGoodsCount.
                    menuActivity.showCartGoodCount();
                    Toast.makeText(getActivity(), "该商品已成功添加至购物车", Toast.LENGTH_SHORT).show();
                    showCartGoodCount();
                }
            } catch (Exception e) {
                // Any parse failure ends here, including a null or non-JSON reply or a missing
                // "result" key.
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void addToCart(final String goodsId) {
        Thread thread_AddToCart = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "addProductToCart");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                paras.put("productId", goodsId);
                paras.put("nums", "1");
                // The request runs on this worker thread, not the UI thread; its reply string is
                // passed back in the Bundle under "resultStr".
                String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_AddToCart.sendMessage(msg);
            }
        });
        thread_AddToCart.start();
    }

    Handler handler_FindCartGoodsCount = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("resultStr");
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    // productCount is read as an int. A missing or non-numeric value throws, and
                    // the empty catch then leaves the badge as it was.
                    int goodsCount = jsonObject.getInt("productCount");
                    MenuActivity menuActivity = (MenuActivity) getActivity();
                    menuActivity.badgeView.setBadgeCount(goodsCount);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Sends only the user id and asks for the cart's product count; the reply goes to
     * handler_FindCartGoodsCount.
     */
    void showCartGoodCount() {
        Thread thread_FindCartGoodsCount = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paras = new HashMap<>();
                paras.put("action", "findCartProductCount");
                paras.put("client", sharedPreferenceHelper.getPreference("userId"));
                String resultStr = HttpUtils.URLGet(URL_CATEGORY, paras, "utf-8");

                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                Message msg = new Message();
                msg.setData(bundle);
                handler_FindCartGoodsCount.sendMessage(msg);
            }
        });
        thread_FindCartGoodsCount.start();
    }
}
