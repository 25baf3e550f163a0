/*
 * Lets a user reset a password using their account name, a verification code and a new password.
 * onCreate binds the views through ButterKnife and sets up the countdown button. Tapping that
 * button sends the trimmed user name to getCode, shows the server message, and starts a 60-unit
 * countdown only when the response code is 1. Tapping submit sends the name, code and new password
 * to findPwd while a progress indicator shows. On code 1 it opens LoginActivity and finishes;
 * otherwise it shows the server message.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.view.ClearEditText;
import com.velvivan.ntcc.view.CountDownTextView;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码
 *
 */
public class FindPassWordActivity extends BaseActivity {


    @BindView(R.id.user_name)
    ClearEditText userName;
    @BindView(R.id.phone_code)
    ClearEditText phoneCode;
    @BindView(R.id.getCode)
    CountDownTextView getCode;
    @BindView(R.id.pass_word)
    ClearEditText passWord;
    @BindView(R.id.submit)
    RadiusTextView submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_pass_word);

        // Must run after setContentView so the annotated fields can be found in the inflated
        // layout; getCode is dereferenced right below and would still be null otherwise.
        ButterKnife.bind(this);

        // Labels and countdown options are all set in one chain, and the click listener is
        // attached last on the same view.
        getCode.setNormalText("获取验证码")
                .setCountDownText("重新获取(", "s)")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(true)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is always an empty string here, so only the trimmed
                        // user name goes with the code request.
                        IHttpService.getInstance().getCode(userName.getText().toString().trim(),"",new HttpHandler() {
                            @Override
                            public void requestSuccess(String result) {
                                BaseBean baseBean = JSONObject.parseObject(result, BaseBean.class);
                                // A response with any code other than 1 leaves the button idle so
                                // the user can tap again; the toast below runs in both cases.
                                if (baseBean.getCode() == 1) {
                                    getCode.startCountDown(60L);
                                }
                                ToastUtils.show(baseBean.getMsg());
                            }

                            @Override
                            public void requestError(String errorMsg) {

                            }
                        });
                    }
                });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // hideProgress is called in both callbacks, so the indicator is cleared whether the
        // request succeeds or fails.
        showProgress();
        // The three fields are trimmed but not checked, so empty input is sent as empty strings.
        IHttpService.getInstance().findPwd(userName.getText().toString().trim(), phoneCode.getText().toString().trim(), passWord.getText().toString().trim(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                hideProgress();
                BaseBean baseBean = JSONObject.parseObject(result, BaseBean.class);
                if (baseBean.getCode() == 1) {
                    ToastUtils.show("修改成功");
                    // On success the user is taken to LoginActivity and this screen is finished,
                    // so Back does not return to the reset form.
                    Intent intent = new Intent(FindPassWordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }

            }

            @Override
            public void requestError(String errorMsg) {
                hideProgress();
            }
        });
    }
}
