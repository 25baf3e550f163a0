/*
 * Recharges the user's account with a card password in two server round trips: it first validates
 * the password, and only on success submits it together with the stored user id. Each request runs
 * on a background thread and posts its JSON reply through a Message to its own Handler. The first
 * Handler starts the second request, so the charge never happens without a successful validation.
 * On success, the fragment tagged "MineFragment" is asked to reload account info and the password
 * field is cleared.
 */
package com.velvivan.ntcc.fillCenter;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velvivan.ntcc.R;
import com.velvivan.ntcc.mine.MineFragment;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 充值中心 - 通过充值卡充值
public class FillByCardFragment extends Fragment {
    View currentView;   //当前view
    Button btnSure; //确定充值按钮
    TextView txtPWd;    //密码文本框
    /**
     * Holds the "userInfo" preferences; fillMoneyByCard reads the user id from it.
     */
    SharedPreferenceHelper sharedPreferenceHelper;  //存储用户信息类

    String URL_Client = "https://api.shop.example:9001/client/client.ashx";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //将充值中心布局初始化view
        currentView=inflater.inflate(R.layout.activity_fill_card,container,false);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    //初始化
    void init(){
        try {
            // Any exception here is swallowed, leaving the helper null.
            sharedPreferenceHelper =new SharedPreferenceHelper(getActivity(),"userInfo");
        }catch (Exception e){
        }

        txtPWd=(TextView)currentView.findViewById(R.id.txtPwd);

        //确定充值按钮
        btnSure=(Button)currentView.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a password of only spaces counts as empty and is
                // rejected.
                String pwd =txtPWd.getText().toString().trim();

                if(pwd.length()==0){
                    Toast.makeText(getActivity(),"请输入充值卡密码",Toast.LENGTH_SHORT).show();
                    return;
                }

                validateFillCard(pwd);
            }
        });
    }

    //验证充值卡
    void validateFillCard(final String pwd){
        Thread thread_ValidateCard=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> para=new HashMap<String,String>();
                para.put("action","validateFillCard");
                para.put("pwd",pwd);

                String resultStr=HttpUtils.URLPost(URL_Client,para,"utf-8");

                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);
                // The password rides along in the Bundle so the validation Handler can forward it
                // to the charge request.
                bundle.putString("pwd",pwd);

                Message message=new Message();
                message.setData(bundle);

                handler_ValidateFillCard.sendMessage(message);
            }
        });
        thread_ValidateCard.start();
    }

    //验证充值卡密码的服务器回调
    Handler handler_ValidateFillCard = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr=msg.getData().getString("resultStr");
            final String pwd=msg.getData().getString("pwd");

            try {
                JSONObject jsonObject=new JSONObject(resultStr);
                // Any result other than "success" is reported as an invalid or expired card; a
                // reply that is not parseable JSON gives a backend error toast instead.
                if(jsonObject.getString("result").equals("success")){
                    fillMoneyByCard(pwd);
                }else {
                    Toast.makeText(getActivity(),"充值卡无效或已过期",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };


    //用充值卡充值
    void fillMoneyByCard(final String pwd){
        Thread thread_FillMoneyByCard=new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> para=new HashMap<String,String>();
                para.put("action","fillMoneyByCard");
                para.put("pwd",pwd);
                // The "cardNo" parameter carries the stored "userId" preference value.
                para.put("cardNo",sharedPreferenceHelper.getPreference("userId"));

                String resultStr=HttpUtils.URLPost(URL_Client,para,"utf-8");

                Bundle bundle=new Bundle();
                bundle.putString("resultStr",resultStr);

                Message message=new Message();
                message.setData(bundle);

                handle_FillMoneyByCard.sendMessage(message);
            }
        });
        thread_FillMoneyByCard.start();
    }

    //充值卡充值回调
    Handler handle_FillMoneyByCard = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String resultStr=msg.getData().getString("resultStr");

            try {
                JSONObject jsonObject=new JSONObject(resultStr);

                // Only "success" counts as charged; any other result or a parse failure shows a
                // backend error toast and keeps the typed password.
                if(jsonObject.getString("result").equals("success")){

                    Toast.makeText(getActivity(),"您已成功充值",Toast.LENGTH_SHORT).show();

                    // Refreshes the balance shown by the fragment tagged "MineFragment"; assumes
                    // that fragment is present under this tag.
                    MineFragment mineFragment=(MineFragment)getFragmentManager().findFragmentByTag("MineFragment");
                    mineFragment.findAccountInfo();

                    // Clearing the field after success keeps the same card from being submitted
                    // again by another tap.
                    txtPWd.setText("");
                }else {
                    Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                Toast.makeText(getActivity(),"后台出错",Toast.LENGTH_SHORT).show();
            }
        }
    };


}
