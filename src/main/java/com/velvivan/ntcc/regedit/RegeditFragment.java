/*
 * Registers a new client account in two server round trips, then hands off to the login screen.
 * Pressing register checks the fields, then asks the client endpoint whether the user name is free
 * (validateClientId). If it is, the fragment posts addNewClient with the name and password. Each
 * request runs on its own thread and returns its body, name and password in a Bundle to a Handler.
 * On success this fragment is removed, LoginFragment is shown, and it is asked to log in with the
 * same credentials.
 */
package com.velvivan.ntcc.regedit;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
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
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.login.LoginFragment;
import com.velvivan.ntcc.util.HkDialogLoading;
import com.velvivan.ntcc.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegeditFragment extends Fragment {

    View currentView;
    TextView txtBack;
    Button btnRegedit;
    EditText txtUserName;
    EditText txtPwd;
    /**
     * Single endpoint; the action parameter selects the name check or account creation.
     */
    final String URL_CLIENT="https://api.shop.example:9001/client/client.ashx";

    /**
     * Shown when each request starts and cancelled at the end of each Handler.
     */
    HkDialogLoading loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView=inflater.inflate(R.layout.activity_regedit,container,false);

        return currentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
    private void init(){
        loadingDialog=new HkDialogLoading(getActivity());
        txtUserName=(EditText)currentView.findViewById(R.id.txtUserName);
        txtPwd=(EditText)currentView.findViewById(R.id.txtPwd);
        txtBack=(TextView)currentView.findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before switching, then removes this fragment and shows
                // the existing LoginFragment.
                closeKey();
                FragmentTransaction ft=getFragmentManager().beginTransaction();
                ft.remove(RegeditFragment.this);
                ft.show(getFragmentManager().findFragmentByTag("LoginFragment"));
                ft.commit();
            }
        });

        btnRegedit=(Button)currentView.findViewById(R.id.btnRegedit);
        btnRegedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKey();
                // Emptiness is checked on the untrimmed text, so a name or password of only spaces
                // passes here and is sent as an empty string after trim.
                if(txtUserName.getText().toString().length()==0){
                    Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
                }
                else if(txtPwd.getText().toString().length()==0){
                    Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                }
                else {
                    String userName = txtUserName.getText().toString().trim();
                    String pwd = txtPwd.getText().toString().trim();
                    validateUser(userName, pwd);
                }
            }
        });
    }

    /**
     * Only the user name goes to validateClientId; the password travels in the Bundle so the
     * Handler can pass it on to regeditUser.
     */
    private void validateUser(final String userName, final String pwd) {

        /*显示loading*/
        loadingDialog.show();
        Thread thread_Regedit=new Thread(new Runnable() {
            @Override
            public void run() {

                /*1.调用验证方法*/
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "validateClientId");
                paras.put("client", userName);
                String resultStr = HttpUtils.URLGet(URL_CLIENT, paras, "utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                bundle.putString("userName", userName);
                bundle.putString("pwd", pwd);
                bundle.putString("resultStr", resultStr);
                Message msg = new Message();
                msg.setData(bundle);

                /*2.异步处理器处理*/
                handler_ValidateUser.sendMessage(msg);
            }
        });
        thread_Regedit.start();

    }

    /**
     * Field-initialised Handler, bound to the looper of the thread that constructs the fragment;
     * the name-check thread sends its Message here.
     */
    Handler handler_ValidateUser=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            String resultStr=msg.getData().getString("resultStr");
            final String userName=msg.getData().getString("userName");
            final String pwd=msg.getData().getString("pwd");

            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                // Only the result "fail" is treated as a taken name; any other value, such as
                // "success", proceeds to registration.
                if (jsonObject.getString("result").equals("fail")) {
                    Toast.makeText(getActivity(), "该账号已经被注册，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    regeditUser(userName, pwd);
                }
            }
            catch (Exception ex){
                Toast.makeText(getActivity(), "后台出错", Toast.LENGTH_SHORT).show();
            }

            /*3.隐藏loading*/
            loadingDialog.cancel();
        }
    };


    /**
     * Sends the password with POST via HttpUtils.URLPost, whereas the name check used GET; the
     * reply goes to handler_RegeditUser.
     */
    private void regeditUser(final String userName, final String pwd){

        /*显示loading*/
        loadingDialog.show();
        Thread thread_RegeditUser=new Thread(new Runnable() {
            @Override
            public void run() {

                /*1.调用注册接口*/
                Map<String, String> paras = new HashMap<String, String>();
                paras.put("action", "addNewClient");
                paras.put("client", userName);
                paras.put("pwd", pwd);

                String resultStr = HttpUtils.URLPost(URL_CLIENT, paras, "utf-8");
                Bundle bundle = new Bundle();
                bundle.putString("resultStr", resultStr);
                bundle.putString("userName", userName);
                bundle.putString("pwd", pwd);
                Message msg = new Message();
                msg.setData(bundle);

                /*2.异步处理器处理*/
                handler_RegeditUser.sendMessage(msg);
            }
        });

        thread_RegeditUser.start();
    }

    Handler handler_RegeditUser=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Drops the reply if the fragment was detached during the request.
            if (getActivity() == null) return;
            String resultStr=msg.getData().getString("resultStr");
            final String userName=msg.getData().getString("userName");
            final String pwd=msg.getData().getString("pwd");

            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                if (jsonObject.getString("result").equals("success")) {
                    // LoginFragment is looked up by tag, so it must still be in the fragment
                    // manager. Once the transaction is committed, the name and password from the
                    // Bundle are used to log in.
                    LoginFragment loginFragment = (LoginFragment) getFragmentManager().findFragmentByTag("LoginFragment");
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.remove(RegeditFragment.this);
                    ft.show(loginFragment);
                    ft.commit();
                    loginFragment.login(userName, pwd);
                } else {
                    Toast.makeText(getActivity(), "用户登陆失败", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex){
                // A null or malformed body lands here and shows the same message as a server-side
                // failure.
                Toast.makeText(getActivity(), "用户登陆失败", Toast.LENGTH_SHORT).show();
            }

            /*3.隐藏loading*/
            loadingDialog.cancel();
        }
    };

    /**
     * Compiles the pattern on every call and uses matches(), so the whole string must fit, not
     * just a prefix; a null argument throws.
     */
    public  static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    private void  closeKey(){
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // window token to hide the keyboard from.
        View view =getActivity().getWindow().peekDecorView();//获取窗口的DecorView
        if (view != null) {

            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            //强制隐藏键盘

        }
    }
}
