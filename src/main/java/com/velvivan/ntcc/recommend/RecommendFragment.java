/*
 * Shows a recommendation page in a WebView and lets that page's JavaScript drive native
 * navigation. The Recommend item arrives as a JSON string in the fragment arguments. onViewCreated
 * binds the views, decodes that item, then loads its link with src and userId parameters appended.
 * The page can call the JSObject bridge to open login, to check or activate the user's card over
 * HTTP and then open the fill-center screen, or to show the cart count. Bridge calls and network
 * threads pass their work to Handlers created on the main thread, so fragment transactions and
 * dialogs run there.
 */
package com.velvivan.ntcc.recommend;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.comm.MyAPP;
import com.velvivan.ntcc.fillCenter.FillCenterFragment;
import com.velvivan.ntcc.login.LoginFragment;
import com.velvivan.ntcc.modal.Recommend;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendFragment extends Fragment {


    /**
     * Root view returned by onCreateView; init looks up every child view through it, so init must
     * run after onCreateView.
     */
    View currentView;
    TextView txtTitle;
    ImageView imgBack;
    WebView webRecommend;
    /**
     * Decoded from the "recommend" argument in getRecommend; loadWebView and reloadWebView read
     * its link, so it must be set before either of them runs.
     */
    Recommend recommend;
    /**
     * Opened on the "userInfo" preference store; the stored "userId" is appended to page URLs and
     * sent as the id in the bridge's HTTP calls.
     */
    SharedPreferenceHelper sharedPreferenceHelper;
    HkDialogLoading loadingDialog;
    /**
     * Client endpoint used by both card calls in the bridge, "ifExistCard" and "addNewCard", each
     * passing the user id as "id".
     */
    final String URL_Client="https://api.shop.example:9001/client/client.ashx";
    final String URL_CATEGORY="https://api.shop.example:9001/category/category.ashx";
    MyAPP myAPP = new MyAPP();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(R.layout.activity_recommend_detail, container, false);
        return currentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

       // Order matters: init binds txtTitle before getRecommend sets it, and getRecommend fills
       // recommend before loadWebView reads its link.
       init();
       getRecommend();
       loadWebView();
    }

    void getRecommend(){
        // Expects a "recommend" argument holding a Recommend serialised as JSON for Gson; if no
        // arguments were set, getArguments() returns null and this line throws.
        String recommendStr=getArguments().getString("recommend");
        Gson gson=new Gson();
        recommend=gson.fromJson(recommendStr,Recommend.class);
        txtTitle.setText(recommend.getName());

    }
    private void init(){
        loadingDialog=new HkDialogLoading(getActivity());
        try {
            sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
        }
        catch (Exception ex){}

        txtTitle=(TextView)currentView.findViewById(R.id.txtTitle);
        imgBack=(ImageView)currentView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back removes this fragment and reveals the one tagged "IndexFragment", which
                // must already be in the fragment manager.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(RecommendFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("IndexFragment"));
                ft.commit();
            }
        });
        webRecommend=(WebView)currentView.findViewById(R.id.webRecommend);
        // Shows the loading dialog for each page load the WebView reports and dismisses it when
        // that load finishes.
        webRecommend.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.cancel();
            }


        });
    }
    private void loadWebView(){

        WebSettings webSettings=webRecommend.getSettings();
        webSettings.setJavaScriptEnabled(true);  //可用JS

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

         /*设置Web视图*/
        webRecommend.setWebChromeClient(new WebChromeClient());
        if (recommend.getLink().startsWith("https://")) { //只给加密传输的页面开放接口
            webRecommend.addJavascriptInterface(new JSObject(), "JSObject");
        }
        String extendLink="";
        if("".equals(sharedPreferenceHelper.getPreference("userId"))){
            extendLink = "&src=android&userId=";
        }
        else{
            extendLink = "&src=android&userId="+sharedPreferenceHelper.getPreference("userId");
        }

        webRecommend.loadUrl(recommend.getLink()+extendLink);
    }

    /**
     * Reloads the same page with the userId read at the time of the call, so an id stored after
     * the first load is included.
     */
    public void reloadWebView(){
        String extendLink = "&src=android&userId="+sharedPreferenceHelper.getPreference("userId");
        webRecommend.loadUrl(recommend.getLink()+extendLink);
    }
    public class  JSObject{
        Handler handler_UserUnLogin = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hides rather than removes this fragment, so the page stays alive underneath, and
                // adds LoginFragment with src "RecommendFragment" as its argument.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                LoginFragment loginFragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putString("src", "RecommendFragment");
                loginFragment.setArguments(bundle);
                ft.hide(RecommendFragment.this);
                ft.add(R.id.tabIndex, loginFragment, "LoginFragment");
                ft.commit();
            }
        };

        @JavascriptInterface
        public void userUnLogin() {
            // Only the Message's arrival matters, not its contents; it moves the fragment
            // transaction onto the Handler's thread.
            Message message = new Message();
            handler_UserUnLogin.sendMessage(message);
        }

        Handler handler_ActiveCard = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Skips the result if the fragment was detached while the request was running,
                // because getActivity() is then null.
                if (getActivity() == null) return;
                final String resultStr = (String) msg.obj;
                try {
                    // A null or non-JSON body, or a missing "result" key, throws and ends in the
                    // error toast below.
                    final JSONObject jsonObject = new JSONObject(resultStr);
                    // A result of "success" means the card already exists, so FillCenterFragment
                    // opens with src set to this fragment's tag. Any other value offers
                    // activation.
                    if (jsonObject.getString("result").equals("success")) {
                        //如果用户已激活,则进入充值页面
                        FillCenterFragment fillCenterFRagment = new FillCenterFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("src", getTag());
                        fillCenterFRagment.setArguments(bundle);

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.hide(RecommendFragment.this);
                        ft.add(R.id.tabIndex, fillCenterFRagment, "FillCenterFragment");
                        ft.commit();
                    } else {
                        //如果用户未激活,弹出确认提示框。
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("菜菜提示");
                        builder.setMessage("您的菜菜卡尚未激活，激活后可向菜菜卡充值，是否现在激活?");
                        builder.setNegativeButton("暂不激活", null);
                        // Choosing activate starts the addNewCard request on a new thread, and its
                        // reply goes to handler_AddNewCard; the negative button only closes the
                        // dialog.
                        builder.setPositiveButton("现在激活", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Thread thread_AddNewCard = new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        /*1.发送http请求*/
                                        Map<String, String> paras = new HashMap<String, String>();
                                        paras.put("action", "addNewCard");
                                        paras.put("id", sharedPreferenceHelper.getPreference("userId"));
                                        String resultStr = HttpUtils.URLGet(URL_Client, paras, "utf-8");
                                        Message msg = new Message();
                                        msg.obj = resultStr;

                                        /*2.异步处理器处理*/
                                        handler_AddNewCard.sendMessage(msg);
                                    }
                                });
                                thread_AddNewCard.start();

                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Handler handler_AddNewCard = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) return;
                final String resultStr = (String) msg.obj;
                try {
                    final JSONObject jsonObject = new JSONObject(resultStr);
                    if (jsonObject.getString("result").equals("success")) {

                        //如果用户激活成功，进入充值页面
                        Toast.makeText(getActivity(), "您的菜菜卡激活成功!", Toast.LENGTH_SHORT).show();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Hides whichever fragment is registered under this fragment's own tag.
                        // FillCenterFragment is then added under "FillCenterFragmentRecommend",
                        // unlike the "FillCenterFragment" tag used when the card already exists.
                        Fragment currentFragment = getFragmentManager().findFragmentByTag(getTag());
                        ft.hide(currentFragment);

                        FillCenterFragment fillCenterFragment = new FillCenterFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("src", getTag());
                        fillCenterFragment.setArguments(bundle);
                        ft.add(R.id.tabIndex, fillCenterFragment, "FillCenterFragmentRecommend");
                        ft.commit();
                   } else {


                        //如果用户激活失败，则提示
                        Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
                }
            }
        };

        @JavascriptInterface
        public void enterFillCenter() {
            // The stored userId is what activeCard sends as the card id.
            activeCard(sharedPreferenceHelper.getPreference("userId"));
        }

        /**
         * Runs the ifExistCard GET on a new thread so the network call stays off the bridge
         * caller's thread; the raw body travels in msg.obj to handler_ActiveCard.
         */
        private void activeCard(final String cardNo) {
            Thread thread_ActiveCard = new Thread(new Runnable() {
                @Override
                public void run() {

                /*1.查询菜菜卡是否已激活*/
                    Map<String, String> paras = new HashMap<String, String>();
                    paras.put("action", "ifExistCard");
                    paras.put("id", cardNo);
                    String resultStr = HttpUtils.URLGet(URL_Client, paras, "utf-8");
                    Message msg = new Message();
                    msg.obj = resultStr;

                /*2.异步处理器处理*/
                    handler_ActiveCard.sendMessage(msg);
                }
            });
            thread_ActiveCard.start();
        }

        @JavascriptInterface
        public void addToCart(String goodsId) {
            // Casts the host activity to MenuActivity, so this call needs that activity type. It
            // then calls showCartGoodCount and confirms with a toast.
            MenuActivity menuActivity = (MenuActivity) getActivity();
            menuActivity.showCartGoodCount();
            Toast.makeText(getActivity(), "该商品已成功添加至购物车", Toast.LENGTH_SHORT).show();

        }
    }
}
