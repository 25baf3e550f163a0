/*
 * Hosts the app's four-tab main screen and decides what fills each tab. The home and "mine"
 * fragments are added at start, and the hot tab's fragment is added on first selection. The cart
 * tab shows a login fragment or the cart, depending on whether the stored userId is empty. Two
 * worker threads call the server, one for the cart item count and one for the newest version, and
 * pass the raw reply to Handler fields that update the badge or show an update dialog on the main
 * thread. A link passed in the launching intent is opened over the home tab.
 */
package com.velvivan.ntcc.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TabHost;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.cart.CartFragment;
import com.velvivan.ntcc.hot.HotFragment;
import com.velvivan.ntcc.index.IndexFragment;
import com.velvivan.ntcc.login.LoginFragment;
import com.velvivan.ntcc.mine.MineFragment;
import com.velvivan.ntcc.modal.Recommend;
import com.velvivan.ntcc.recommend.RecommendFragment;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MenuActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ShareSDK.initSDK(this);
        // init must come first: loadMenu adds tabs to the TabHost that init looks up and calls
        // setup() on, and the userId check below reads the helper that init creates.
        init();
        loadMenu();
        //加载购物车项目数
        if(!"".equals(sharedPreferenceHelper.getPreference("userId")))
            showCartGoodCount();
        //检测更新
        checkVersion();
        //显示通知链接
        showNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //加载menu
    private void loadMenu() {
        // Tabs are added in a fixed order: home, hot, cart, mine. The cart badge handler relies on
        // this order when it attaches the badge to child tab view 2, which is the cart tab. Each
        // setContent id names a layout container that fragments are later added into.
        TabHost.TabSpec tabIndex = tabMenu.newTabSpec("tabIndex");
        tabIndex.setIndicator("首页");
        tabIndex.setContent(R.id.tabIndex);
        tabMenu.addTab(tabIndex);

        TabHost.TabSpec tabHot = tabMenu.newTabSpec("tabHot");
        tabHot.setIndicator("热销");
        tabHot.setContent(R.id.tabHot);
        tabMenu.addTab(tabHot);

        TabHost.TabSpec tabCart = tabMenu.newTabSpec("tabCart");
        tabCart.setIndicator("购物车");
        tabCart.setContent(R.id.tabCart);
        tabMenu.addTab(tabCart);

        TabHost.TabSpec tabMine = tabMenu.newTabSpec("tabMine");
        tabMine.setIndicator("我的");
        tabMine.setContent(R.id.tabMine);
        tabMenu.addTab(tabMine);

        //加载首页Fragment
        loadIndex();
        //加载我的Fragment
        loadMine();
    }

    //加载首页Fragment
    private void loadIndex(){
        // The home fragment is added once here under tag "IndexFragment"; the tab listener does
        // nothing for the home tab, so it is never added again.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        IndexFragment indexFragment = new IndexFragment();
        ft.add(R.id.tabIndex,indexFragment,"IndexFragment");
        ft.commit();
    }

    //加载我的Fragment
    private void loadMine() {
        // Added at start under tag "MineFragment"; the tabMine case in the listener checks this
        // tag, so it only adds a new copy if this one is gone.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MineFragment mineFragment = new MineFragment();
        ft.add(R.id.tabMine,mineFragment,"MineFragment");
        ft.commit();
    }

    //初始化
    private void init() {
        //初始化提示数
        badgeView = new BadgeView(this);
        //初始化 SharedPreferenceHelper类
        try {
            // The helper reads the "userInfo" preferences; throughout this class an empty "userId"
            // there is taken to mean no user is logged in.
            sharedPreferenceHelper = new SharedPreferenceHelper(this, "userInfo");
        }
        catch (Exception e){

        }
        //获取 MyAPP 实例
        myAPP = (MyAPP) getApplication();

        tabMenu = (TabHost)findViewById(R.id.tabMenu);
        // setup() must run before any tab is added in loadMenu, because this TabHost is found by
        // id rather than supplied by a TabActivity.
        tabMenu.setup();
        tabMenu.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                switch (tabId) {
                    /*
                     加载对应有功能Fragment
                    */
                    case "tabHot": {
                        // The hot fragment is created on first selection; the tag lookup stops
                        // later selections from stacking duplicates in the same container.
                        if(getFragmentManager().findFragmentByTag("HotFragment")==null) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            HotFragment hotFragment = new HotFragment();
                            ft.add(R.id.tabHot, hotFragment, "HotFragment");
                            ft.commit();
                        }
                    }
                    break;
                    case "tabCart": {
                        /**
                         * 1.已登录-------加载购物车 Fragment
                         * 2.未登录-------加载login Fragment
                         */
                        if ("".equals(sharedPreferenceHelper.getPreference("userId"))) {
                            // Logged out: one transaction adds the login fragment if it is absent
                            // and removes any cart fragment left from an earlier login, so the
                            // cart container shows only the login form. The "src" argument names
                            // this activity as the caller.
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            LoginFragment loginFragment = (LoginFragment) getFragmentManager().findFragmentByTag("LoginFragment");
                            if (loginFragment == null) {
                                loginFragment = new LoginFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("src", "MenuActivity");
                                loginFragment.setArguments(bundle);
                                ft.add(R.id.tabCart, loginFragment, "LoginFragment");
                            }
                            CartFragment cartFragment = (CartFragment) getFragmentManager().findFragmentByTag("CartFragment");
                            if (cartFragment != null) {
                                ft.remove(cartFragment);
                            }
                            ft.commit();
                        } else {
                            // Logged in: loadCart either creates the cart or refreshes the one
                            // already shown.
                            loadCart();
                        }
                    }
                    break;
                    case "tabMine": {
                        if(getFragmentManager().findFragmentByTag("MineFragment")==null) {
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            MineFragment mineFragment = new MineFragment();
                            ft.add(R.id.tabMine, mineFragment, "MineFragment");
                            ft.commit();
                        }
                    }
                    break;
                    // No action is needed here because the home fragment was already added in
                    // loadIndex.
                    case "tabIndex":{

                    }
                    break;
                    default: {

                    }
                    break;

                }
            }
        });
    }

    //加载购物车
    public void loadCart(){
        // This mirrors the logged-out branch. When no cart fragment exists, any login fragment is
        // removed and a new cart is added in one commit. When a cart already exists, it is kept
        // and asked to reload its goods through findCartGoods rather than being rebuilt.
        LoginFragment loginFragment = (LoginFragment) getFragmentManager().findFragmentByTag("LoginFragment");
        CartFragment cartFragment = (CartFragment) getFragmentManager().findFragmentByTag("CartFragment");
        if(cartFragment==null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            cartFragment = new CartFragment();
            if (loginFragment != null) {
                ft.remove(loginFragment);
            }
            ft.add(R.id.tabCart, cartFragment, "CartFragment");
            ft.commit();

        }
        else
        cartFragment.findCartGoods();
    }

    //显示购物车提示数
    public void showCartGoodCount() {
        // The network call runs off the main thread. Its result string, whatever it holds, is
        // passed in the message bundle to handler_FindCartGoodsCount, which parses it on the main
        // thread.
        final Thread thread_FindCartGoodsCount = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> paras = new HashMap<>();
                paras.put("action","findCartProductCount");
                paras.put("client",sharedPreferenceHelper.getPreference("userId"));
                String resultStr = HttpUtils.URLGet(myAPP.getUrl_Category(),paras,"utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("resultStr",resultStr);
                Message msg = new Message();
                msg.setData(bundle);
                MenuActivity.this.handler_FindCartGoodsCount.sendMessage(msg);
            }
        });
        thread_FindCartGoodsCount.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. If "result" equals "success", the badge is attached to tab view 2 (the
     * cart) and shows "productCount". Any other result, or any parse error, leaves the badge
     * unchanged and shows nothing to the user.
     */
    Handler handler_FindCartGoodsCount=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String resultStr = msg.getData().getString("resultStr");
            try{
                JSONObject jsonObject = new JSONObject(resultStr);
                if(jsonObject.getString("result").equals("success")){
                    int goodsCount = jsonObject.getInt("productCount");
                    badgeView.setTargetView(tabMenu.getTabWidget().getChildTabViewAt(2));
                    badgeView.setBadgeCount(goodsCount);
                }
            }catch (Exception error){}
        }
    };

    //清空购物车提示数
    public void clearBadgeView() {
        // A count of zero is how the badge is cleared; it stays attached to the cart tab for the
        // next count.
        badgeView.setBadgeCount(0);
    }

    GestureDetector detector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    //检查更新
    private void checkVersion() {
        PackageManager packageManager = getPackageManager();
        try {
            // The activity's own package queried with flags 0 supplies versionName; if the lookup
            // throws, it is swallowed and no update check runs.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String currentVersion = packInfo.versionName;
            Thread thread_FindUpdateInfo = new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = myAPP.getUrl_Update();
                    try {
                        Map<String, String> paras = new HashMap<>();
                        paras.put("action", "findAndroidVersion");
                        // The response is expected to be JSON whose "result" string holds the
                        // newest version name.
                        String result = HttpUtils.URLGet(path, paras, "utf-8");

                        String newVersion = new JSONObject(result).getString("result");

                        Message msg = new Message();

                        msg.obj = newVersion;

                        // Versions are compared as decimal floats. For example, current "1.2" and
                        // server "1.3" give 1.2 < 1.3, so the message goes to the dialog handler.
                        // An equal or older server version, a non-numeric name, or a network or
                        // JSON failure sends nothing.
                        if (Float.parseFloat(currentVersion) < Float.parseFloat(newVersion)) {
                            handler_ShowUpdate.sendMessage(msg);
                        }
                    } catch (Exception error) {
                    }
                }
            });
            thread_FindUpdateInfo.start();
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the main thread. msg.obj carries the server version string, which is parsed again
     * and shown with one decimal, so "1.3" appears as V1.3. The negative button only dismisses the
     * dialog; the positive button opens a fixed download page with ACTION_VIEW and leaves the
     * choice of app to the system.
     */
    Handler handler_ShowUpdate = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            float version = Float.parseFloat(msg.obj.toString());
            final AlertDialog.Builder dlgUpdate = new AlertDialog.Builder(MenuActivity.this);
            dlgUpdate.setTitle("系统提示");
            dlgUpdate.setMessage(String.format("发现新版本V%.1f，是否需要更新?",version));
            dlgUpdate.setNegativeButton("暂不更新",null);
            dlgUpdate.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.velvivan.ntcc");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            dlgUpdate.create().show();
        }
    };

    //监听手机键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking getRepeatCount()==0 means holding back opens one dialog, not one per repeat
        // event; the activity finishes only when the user confirms.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            AlertDialog.Builder dCloseMenu = new AlertDialog.Builder(this);
            dCloseMenu.setTitle("菜菜提示");
            dCloseMenu.setMessage("您确定要退出菜菜网吗?");
            dCloseMenu.setNegativeButton("暂不退出", null);
            dCloseMenu.setPositiveButton("确定退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MenuActivity.this.finish();
                }
            });
            dCloseMenu.create().show();
        }
        // True is returned for every key code, not only back, so no key press reaches the default
        // Activity handling.
        return true;
    }

    //显示通知链接
    public void showNotice(){
        // The "noticeLink" extra comes from the intent that started this activity; when it is null
        // or empty, nothing is added.
        Intent intent = getIntent();
        try {
            String noticeLink = intent.getStringExtra("noticeLink");
            if (noticeLink != null && !noticeLink.isEmpty()) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                RecommendFragment recommendFragment = new RecommendFragment();
                Bundle bundle = new Bundle();
                // RecommendFragment reads its page as a Recommend under "recommend"
                Recommend recommend = new Recommend();
                recommend.setLink(noticeLink);
                bundle.putString("recommend", new Gson().toJson(recommend));
                recommendFragment.setArguments(bundle);
                // The notice page is added into the home tab's container on top of the
                // IndexFragment, under tag "RecommendFragment".
                ft.add(R.id.tabIndex, recommendFragment, "RecommendFragment");
                ft.commit();
            }
        }
        catch (Exception e){}
    }

    /*
    全局变量: MyAPP实例
     */
    MyAPP myAPP;

    /*
    全局变量: SharedPreferenceHelper实例
     */
    SharedPreferenceHelper sharedPreferenceHelper;
    //menu菜单
    TabHost tabMenu;
    //购物车提示
    public BadgeView badgeView;

}
