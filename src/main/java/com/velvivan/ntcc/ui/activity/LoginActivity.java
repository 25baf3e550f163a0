/*
 * Signs the user in with a phone number and password, then fetches the profile before closing the
 * screen. login() sends both trimmed fields through IHttpService. On code 1 it stores the UserInfo
 * in Hawk under "user_info" and chains into getUserInfo(). getUserInfo() stores MineUserInfo under
 * "mine_user_info" when that response's code is also 1. The progress shown in login() stays up
 * across both requests and is hidden on every exit path: a rejected login, either network error,
 * or the profile response.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

/**
 * 手机号密码登录：成功后保存 user_info 与 mine_user_info
 */
public class LoginActivity extends BaseActivity {

    private EditText mobile;
    private EditText password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);
        initToolBar((TitleBar) findViewById(R.id.title), "登录", "");
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, FindPassWordActivity.class));
            }
        });
    }

    private void login() {
        showProgress();
        // Both fields are trimmed, so input made only of spaces is sent as an empty value.
        IHttpService.getInstance().Login(mobile.getText().toString().trim(), password.getText().toString().trim(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                UserInfo userInfo = JSONObject.parseObject(result, UserInfo.class);
                // Only code 1 counts as success; any other code shows the server's message and
                // leaves the screen open so the user can try again.
                if (userInfo.getCode() == 1) {
                    Hawk.put("user_info", userInfo);
                    // Progress is left visible on purpose; getUserInfo() hides it, so the two
                    // requests look like one wait to the user.
                    getUserInfo();
                } else {
                    hideProgress();
                    ToastUtils.show(userInfo.getMsg());
                }
            }

            @Override
            public void requestError(String error) {
                // A network failure hides progress without any message and keeps the screen open.
                hideProgress();
            }
        });
    }

    //用户资料
    private void getUserInfo() {
        IHttpService.getInstance().getUserInfo(new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                hideProgress();
                MineUserInfo mineUserInfo = JSONObject.parseObject(result, MineUserInfo.class);
                if (mineUserInfo.getCode() == 1) {
                    Hawk.put("mine_user_info", mineUserInfo);
                }
                // The screen closes even when the profile code is not 1, because login itself
                // succeeded and user_info is already saved; only mine_user_info is then missing.
                finish();
            }

            @Override
            public void requestError(String error) {
                hideProgress();
                // The same applies to a profile network error: the user stays logged in, without
                // mine_user_info.
                finish();
            }
        });
    }
}
