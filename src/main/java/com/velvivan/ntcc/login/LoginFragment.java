/*
 * Shows a login screen that signs a user in either with a typed user name and password or through
 * WeChat or QQ authorization via ShareSDK. Each server check runs on its own background thread and
 * posts the raw reply in a Message Bundle to a Handler field, which parses the JSON on the thread
 * that created the fragment. On success the user data goes into the "userInfo" preferences, this
 * fragment is removed, the fragment tagged by the "src" argument is shown again, and the host
 * MenuActivity and sibling fragments are refreshed. The src field, the two dialogs and the views
 * found in init() are shared state that the click listeners and handlers read later.
 */
package com.velvivan.ntcc.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.mine.MineFragment;
import com.velvivan.ntcc.recommend.RecommendFragment;
import com.velvivan.ntcc.regedit.RegeditFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 登录界面
* 三方登录：微信、QQ
* */
public class LoginFragment extends Fragment{

    //加载等待 Dialog
    HkDialogLoading loadingDialog;

    //ThirdLogin 等待 Dialog
    ProgressDialog authDialog;

    //保存当前 View
    View currentView;

    //顶头文本框
    TextView txtBack;

    //注册按钮
    TextView txtRegedit;
    //用户名文本框
    EditText txtUserName;
    //密码文本框
    EditText txtPwd;
    //登录按钮
    Button btnLogin;

    //微信登录按钮
    ImageView imgWeChat;
    //QQ登录按钮
    ImageView imgQQ;

    //在创建方法中加载主界面
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //加载主界面
        currentView = inflater.inflate(R.layout.activity_login, container, false);
        // The inflated view is kept in currentView because init() looks up every control through
        // it rather than through the view passed to onViewCreated.
        return currentView;
    }

    //在创建主界面完毕后调用
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //初始化控件
        init();

        // Must run after init(), because it hides txtBack, which init() assigns.
        findLastFragmentSrc();
    }

    /**
     * Tag of the fragment that opened this screen, read from the arguments; the back link and both
     * success handlers use it to show that fragment again.
     */
    String src;

    void findLastFragmentSrc(){
        // The caller must supply an arguments Bundle containing "src" before this runs; the value
        // is read once here and reused by every later handler.
        src = getArguments().getString("src");
        if("MenuActivity".equals(src)){
            // When opened straight from MenuActivity there is no hidden fragment to return to, so
            // the back link is hidden; INVISIBLE keeps its space in the layout.
            txtBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 初始化控件
     */
    private void init() {

        // Created here so that login() can show it and handler_Login can cancel it.
        loadingDialog = new HkDialogLoading(getActivity());

        //顶头文本框
        txtBack = (TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //关闭键盘
                closeKey();

                //重新显示主界面
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Removing this fragment and showing the one tagged src in a single transaction
                // swaps the two screens in one step.
                ft.remove(LoginFragment.this);
                ft.show(getFragmentManager().findFragmentByTag(src));
                ft.commit();
            }
        });

        //用户名文本框
        txtUserName = (EditText)currentView.findViewById(R.id.txtUserName);

        //密码文本框
        txtPwd = (EditText)currentView.findViewById(R.id.txtPwd);

        //登录按钮
        btnLogin = (Button)currentView.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //验证输入
                if(txtUserName.getText().length() == 0){
                    Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(txtPwd.getText().length() == 0){
                    Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String userName = txtUserName.getText().toString().trim();
                String pwd = txtPwd.getText().toString().trim();

                login(userName, pwd);
            }
        });

        //微信登录按钮
        imgWeChat = (ImageView)currentView.findViewById(R.id.imgWeChat);
        imgWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示等待页面文本
                authDialog = new ProgressDialog(getActivity());
                // The dialog stays open until one of the handlers cancels it.
                authDialog.setMessage("正在请求微信授权登陆...");
                authDialog.show();

                //创建微信登录平台
                final Platform weChatPlatform = ShareSDK.getPlatform(getActivity(), Wechat.NAME);

                //申明，当再次使用第三方账号登录时需要清楚先前的授权信息
                if (weChatPlatform.isValid()) {
                    // Clearing the stored authorization forces showUser() to ask the user to
                    // authorize again instead of reusing an earlier account.
                    weChatPlatform.removeAccount();
                }

                //设置微信平台登录检测
                weChatPlatform.setPlatformActionListener(new PlatformActionListener() {
                    // On success the wait dialog is left open; handler_ValidateThirdUser cancels
                    // it after the server replies. The open id, nickname and icon come from the
                    // platform's stored data, and the "wechat_" prefix is passed on as the login
                    // type.
                    @Override
                    public void onComplete(final Platform platform, int action, final HashMap<String, Object> stringObjectHashMap) {
                        //获取Token
                        weChatPlatform.getDb().getToken();
                        //获取微信账号唯一ID openid
                        final String openId = weChatPlatform.getDb().getUserId();
                        //微信昵称
                        final String nickname = weChatPlatform.getDb().get("nickname");
                        //图标地址
                        final String icon = weChatPlatform.getDb().get("icon");
                        //验证ID是否已经存在
                        validateThirdUser(nickname, openId, icon, "wechat_");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        authDialog.cancel();
                        // Errors are routed through a Handler so the dialog and Toast work run on
                        // the thread that created the fragment.
                        Message msg = new Message();
                        handler_ThirdLoginError.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // Unlike the QQ listener, nothing is cancelled here;
                        // handler_ThirdLoginCancel closes the dialog.
                        Message msg = new Message();
                        handler_ThirdLoginCancel.sendMessage(msg);
                    }
                });

                //不使用SSO授权
                weChatPlatform.SSOSetting(false);

                //使用一次性授权登录
                weChatPlatform.showUser(null);
            }
        });

        //QQ登录按钮
        imgQQ = (ImageView)currentView.findViewById(R.id.imgQQ);
        // Follows the same flow as WeChat, except that the SSO setting is not changed and the
        // dialog is also cancelled directly in every callback.
        imgQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示等待页面文本
                authDialog = new ProgressDialog(getActivity());
                authDialog.setMessage("正在请求QQ平台授权登陆...");
                authDialog.show();

                //创建 QQ 登录平台
                final Platform qqPlatForm = ShareSDK.getPlatform(getActivity(), QQ.NAME);

                //申明，当再次使用第三方账号登录时需要清楚先前的授权信息
                if (qqPlatForm.isValid()) {
                    qqPlatForm.removeAccount();
                }

                // onComplete passes the "qq_" prefix, which becomes both the start of tid and the
                // saved loginType.
                qqPlatForm.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {

                        //关闭『等待授权』窗口
                        authDialog.cancel();

                        //获取Token
                        qqPlatForm.getDb().getToken();
                        //获取QQ账号唯一ID openid
                        final String openId = qqPlatForm.getDb().getUserId();
                        //QQ昵称
                        final String nickname = qqPlatForm.getDb().get("nickname");
                        //图标地址
                        final String icon = qqPlatForm.getDb().get("icon");
                        //验证ID是否已经存在
                        validateThirdUser(nickname, openId, icon, "qq_");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // The dialog is cancelled here and again by handler_ThirdLoginError.
                        authDialog.cancel();
                        Message msg = new Message();
                        handler_ThirdLoginError.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        authDialog.cancel();
                        Message msg = new Message();
                        handler_ThirdLoginCancel.sendMessage(msg);
                    }
                });

                //直接登录
                qqPlatForm.showUser(null);

            }
        });

        //注册按钮
        txtRegedit = (TextView)currentView.findViewById(R.id.txtRegedit);
        txtRegedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //关闭键盘
                closeKey();

                //显示注册界面
                RegeditFragment regeditFragment = new RegeditFragment();
                //切换界面
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                //将当前界面隐藏
                ft.hide(LoginFragment.this);

                //获取当前显示的界面
                TabHost tabMenu = (TabHost)((MenuActivity)getActivity()).findViewById(R.id.tabMenu);
                // The current tab's tag picks which tab container receives the registration
                // fragment, so it appears inside the tab the user is on.
                String tabTag = tabMenu.getCurrentTabTag();
                switch (tabTag){
                    case "tabIndex":
                        // Each case adds the fragment under the tag "RegeditFragment" so that it
                        // can be found by that tag.
                        ft.add(R.id.tabIndex, regeditFragment, "RegeditFragment");
                        break;
                    case "tabHot":
                        ft.add(R.id.tabHot, regeditFragment, "RegeditFragment");
                        break;
                    case "tabCart":
                        ft.add(R.id.tabCart, regeditFragment, "RegeditFragment");
                        break;
                    case "tabMine":
                        ft.add(R.id.tabMine, regeditFragment, "RegeditFragment");
                        break;
                }
                ft.commit();
            }
        });
    }

    /**
     * Endpoint used by both login() and validateThirdUser(); the "action" parameter selects the
     * server operation.
     */
    final String URL_Client = "https://api.shop.example:9001/client/client.ashx";

    //用于登录验证的Handler
    Handler handler_Login = new Handler() {
        // Receives the reply from the thread started in login(); the Bundle keys read here must
        // match those put there.
        @Override
        public void handleMessage(Message msg) {
            // If the fragment was detached before the reply arrived, getActivity() is null and
            // nothing can be shown, so the reply is dropped.
            if (getActivity() == null) return;

            String resultStr = msg.getData().getString("resultStr");

            String userName = msg.getData().getString("userName");

            // Any exception in parsing, such as a reply that is not JSON or has no "result" key,
            // ends in the catch block, which closes the dialog and shows a generic error.
            try {

                //创建JSON对象
                JSONObject jsonObject = new JSONObject(resultStr);

                //验证返回是否成功
                if (jsonObject.getString("result").equals("success")) {

                    //关闭键盘
                    closeKey();

                    //___________用户登录信息记录开始___________
                    //获取 SharedPreference
                    SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
                    // For an own account the typed user name itself is saved as userId, whereas
                    // the third-party path saves the id returned by the server.
                    sharedPreferenceHelper.savePreference("userId", userName);
                    sharedPreferenceHelper.savePreference("loginType", "selfAccount");
                    //___________用户登录信息记录结束___________

                    //隐藏当前登录界面，返回之前的界面
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(LoginFragment.this);
                    // When the screen came from MenuActivity there is no hidden fragment to
                    // reveal, so only the removal is committed.
                    if(!"MenuActivity".equals(src)){
                        ft.show(getFragmentManager().findFragmentByTag(getArguments().getString("src")));
                    }
                    ft.commit();

                    // commit() only schedules the transaction, so the fragment is still attached
                    // and getActivity() still works in onLoginSuccess().
                    Toast.makeText(getActivity(), "用户登陆成功!", Toast.LENGTH_SHORT).show();
                    //登录完成后的操作
                    onLoginSuccess();
                } else {
                    // Any result other than "success" is treated as a wrong user name or password.
                    Toast.makeText(getActivity(), "用户名或密码错误!", Toast.LENGTH_SHORT).show();
                }

                //-------------------关闭『等待Dialog』-------------------
                loadingDialog.cancel();

            } catch (Exception e) {
                loadingDialog.cancel();
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 登录完成后操作
     */
    void onLoginSuccess(){

        //加载购物车信息
        MenuActivity menuActivity = (MenuActivity)getActivity();
        // The cast assumes the host activity is a MenuActivity.
        menuActivity.loadCart();
        //显示购物车提示数
        menuActivity.showCartGoodCount();

        //强制重载我的界面
        MineFragment mineFragment = (MineFragment)getFragmentManager().findFragmentByTag("MineFragment");
        // The MineFragment is expected to exist under the tag "MineFragment"; the
        // RecommendFragment is optional and is skipped when it is absent.
        mineFragment.showLoginInfo();

        //重新加载推荐界面
        RecommendFragment recommendFragment = (RecommendFragment) getFragmentManager().findFragmentByTag("RecommendFragment");
        if (recommendFragment != null) {
            recommendFragment.reloadWebView();
        }
    }



    /*
    * 登录验证方法
    * userName：用户名
    * pwd：密码
    * */
    public void login(final String userName, final String pwd) {

        //-------------------显示『等待Dialog』-------------------
        loadingDialog.show();

        // The request runs off the main thread because Android does not allow network calls there;
        // only handler_Login touches the UI.
        Thread thread_Login = new Thread(new Runnable() {
            @Override
            public void run() {

                //创建用于提交的参数
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "loginValidate");
                paras.put("id", userName);
                paras.put("pwd", pwd);

                // The raw response text is passed on unparsed; handler_Login does all parsing and
                // error handling.
                String resultStr = HttpUtils.URLPost(URL_Client, paras, "utf-8");

                //利用 Handler 更新 UI
                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                bundle.putString("userName", userName);
                Message msg = new Message();
                msg.setData(bundle);
                // userName travels with the reply so the handler can save it without reading the
                // EditText again.
                handler_Login.sendMessage(msg);
            }
        });
        thread_Login.start();
    }

    //创建用于处理第三方登陆验证结果的Handler
    Handler handler_ValidateThirdUser = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Same detach guard as handler_Login.
            if (getActivity() == null) return;

            String resultStr = msg.getData().getString("resultStr");
            String nickName = msg.getData().getString("nickName");
            String icon = msg.getData().getString("icon");
            String loginType = msg.getData().getString("loginType");

            try {

                //创建JSON对象
                JSONObject jsonObject = new JSONObject(resultStr);

                //获取返回结果
                String result = jsonObject.getString("result");

                // Only "success" takes action; any other result value just reaches the dialog
                // cancel below, with no message.
                switch (result) {
                    case "success":

                        // The server's "client" value becomes the saved userId, so later code sees
                        // a server id rather than the platform open id.
                        String userId = jsonObject.getString("client");

                        //___________用户登录信息记录开始___________
                        //获取 SharedPreference
                        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(getActivity(), "userInfo");
                        sharedPreferenceHelper.savePreference("userId", userId);
                        sharedPreferenceHelper.savePreference("nickName", nickName);
                        sharedPreferenceHelper.savePreference("icon", icon);
                        sharedPreferenceHelper.savePreference("loginType", loginType);
                        //___________用户登录信息记录结束___________

                        //隐藏当前登录界面，返回之前的界面
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.remove(LoginFragment.this);
                        // Same return rule as the own-account path: the src fragment is shown
                        // again only when src is not "MenuActivity".
                        if(!"MenuActivity".equals(src)){
                            ft.show(getFragmentManager().findFragmentByTag(getArguments().getString("src")));
                        }
                        ft.commit();
                        //登录完成后操作
                        onLoginSuccess();
                        break;
                }
                //-------------------关闭『等待授权窗口』-------------------
                authDialog.cancel();
            } catch (Exception e) {
                // Parse failures, including a missing "client" key on success, show the same
                // message as a platform error.
                authDialog.cancel();
                Toast.makeText(getActivity(), "第三方授权登陆出错，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        }
    };

    //创建用于处理第三方登陆取消的Handler
    Handler handler_ThirdLoginCancel = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //关闭『等待授权』窗口
            authDialog.cancel();

            // Reached only from the listeners' onCancel callbacks.
            Toast.makeText(getActivity(), "第三方授权登陆被取消!", Toast.LENGTH_SHORT).show();
        }
    };

    //创建用于处理第三方登陆出错的Handler
    Handler handler_ThirdLoginError = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //关闭『等待授权』窗口
            authDialog.cancel();

            // Shared by the WeChat and QQ onError callbacks.
            Toast.makeText(getActivity(), "第三方授权登陆出错，请稍后再试!", Toast.LENGTH_SHORT).show();
        }
    };

    //验证第三方登陆 nickName:昵称 tid:用户的openid icon:图标地址 loginType:登陆类型
    private void validateThirdUser(final String nickName, final String tid, final String icon, final String loginType) {
        // Uses the same "loginValidate" action as a password login, with the nickname as id and an
        // empty pwd; tid joins prefix and open id, so loginType "qq_" with open id "123" sends tid
        // "qq_123".
        Thread thread_ValidateThirdUser = new Thread(new Runnable() {
            @Override
            public void run() {

                //创建用于提交的参数
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "loginValidate");
                paras.put("id", nickName);
                paras.put("pwd", "");
                paras.put("tid", loginType + tid);

                // This path sends a GET, while login() uses URLPost.
                String resultStr = HttpUtils.URLGet(URL_Client, paras, "utf-8");

                //利用Handler更新UI
                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                bundle.putString("nickName", nickName);
                bundle.putString("icon", icon);
                bundle.putString("loginType", loginType);
                Message msg = new Message();
                msg.setData(bundle);
                // The Bundle carries nickName, icon and loginType so the handler can save them
                // along with the server's reply.
                handler_ValidateThirdUser.sendMessage(msg);
            }
        });
        thread_ValidateThirdUser.start();
    }

    /*
    * 关闭键盘
    * */
    private void closeKey(){
        // peekDecorView() returns null when the window's decor view has not been created yet; in
        // that case there is no keyboard to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Passing flags 0 hides the soft keyboard whether it was opened explicitly or
            // implicitly.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
