/*
 * Shows a withdrawal screen. On creation it requests the withdrawable balance, shows it, and lets
 * the "all" view copy that balance into the amount field. Submitting sends the trimmed amount, and
 * the reply code picks one of three paths; code 1001 starts a WeChat authorization through
 * ShareSDK. ShareSDK results arrive in the PlatformActionListener callbacks, which turn them into
 * Handler messages. handleMessage then binds the WeChat account or reports a cancel or an error,
 * and closes the loading dialog, reading the platform field that the submit reply set earlier.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aries.ui.view.radius.RadiusTextView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.BaseVo;
import com.velvivan.ntcc.bean.CanWithDraw;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.ProgressDialogUtil;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.view.MoneyTextWatcher;

import java.util.HashMap;

public class WithDrawActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    /**
     * Message codes passed from the ShareSDK callbacks to handleMessage; each callback sends one
     * only for the user-info action.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.amount)
    EditText amount;
    @BindView(R.id.price)
    TextView tv_price;
    @BindView(R.id.all_with_draw)
    TextView allWithDraw;
    @BindView(R.id.submit)
    RadiusTextView submit;
    /**
     * One Intent shared by the title bar's right button; setClass retargets it on each click
     * before it is started.
     */
    private Intent intent = new Intent();
    /**
     * Set in the 1001 branch of the submit reply and read by handleMessage for the user id and
     * unionid; while it is null, a complete message does nothing.
     */
    private Platform platform;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        ButterKnife.bind(this);
        initToolBar(title, "提现", "记录");
        // The handler is built on the thread running onCreate, so messages from the ShareSDK
        // callbacks are handled on that thread by handleMessage.
        handler = new Handler(this);
        amount.addTextChangedListener(new MoneyTextWatcher(amount));
        title.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                intent.setClass(WithDrawActivity.this, WithDrawListActivity.class);
                startActivity(intent);
            }
        });

        // The balance is requested once, when the activity is created.
        getData();
    }

    private void getData() {
        IHttpService.getInstance().getWithDrawInfo(new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                BaseVo<CanWithDraw> obj = JSONObject.parseObject(response, new TypeReference<BaseVo<CanWithDraw>>() {
                });
                // The balance value is divided by 100 before formatting, and the all-withdraw
                // listener is attached only once this reply arrives, so before that the view has
                // no listener set here.
                tv_price.setText("可提现余额:" + Util.decimalFormatMoney(obj.getData().getCan_withdrawal() / 100));
                allWithDraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the same parsed reply on each click and writes the divided value
                        // as plain text, without the Util formatting used for the label.
                        String price = obj.getData().getCan_withdrawal() / 100 + "";
                        amount.setText(price);
                        amount.setSelection(price.length());//将光标移至文字末尾

                    }
                });
            }

            @Override
            public void requestError(String message) {

            }
        });
    }

    @OnClick(R.id.submit)
    public void onViewClicked() {
        // Sends the trimmed field text directly; the code in the server's reply decides what
        // happens next.
        IHttpService.getInstance().getWithDraw(amount.getText().toString().trim(), new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                BaseVo<String> vo = JSONObject.parseObject(response, new TypeReference<BaseVo<String>>() {
                });
                // Code 0 only shows the server message; code 1001 shows it and then starts WeChat
                // authorization; any other code closes this screen and opens the withdrawal record
                // list.
                if (vo.getCode() == 0) {
                    ToastUtils.show(vo.getMsg());
                } else if (vo.getCode() == 1001) {
                    ToastUtils.show(vo.getMsg());
                    // The platform is kept in the field so that handleMessage can read its stored
                    // user id and unionid once authorization completes.
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    authorize(platform);
                    platform.removeAccount(true);
                } else {
                    finish();
                    startActivity(new Intent(WithDrawActivity.this, WithDrawListActivity.class));
                }
            }

            @Override
            public void requestError(String message) {

            }
        });
    }

    /**
     * Shows the loading dialog first; the dialog is closed only in handleMessage, on cancel, on
     * error, or when the bind request ends.
     */
    private void authorize(final Platform plat) {
        ProgressDialogUtil.showLoading(this, "正在授权...");
        if (plat == null) {
            return;
        }
        // Registering this activity as the listener sends the result to onComplete, onError or
        // onCancel.
        plat.setPlatformActionListener(this);
        //关闭sso授权
        plat.SSOSetting(false);
        // showUser asks for the user's info, so results come back with ACTION_USER_INFOR, the only
        // action that the callbacks act on.
        plat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // The platform name and info map are packed into obj, but handleMessage reads the
            // platform field instead.
            msg.obj = new Object[]{platform.getName(), hashMap};
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, not only for user info.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTH_COMPLETE: {//授权成功 获取用户信息
                if (platform != null) {
                    // Reads the unionid from the platform's stored data and sends it with the user
                    // id to bind the WeChat account; the dialog is dismissed on both success and
                    // error of this request.
                    String unionid = platform.getDb().get("unionid");
                    IHttpService.getInstance().bindWeChat(platform.getDb().getUserId(), unionid, new HttpHandler() {
                        @Override
                        public void requestSuccess(String response) {
                            BaseVo<String> body = JSONObject.parseObject(response, new TypeReference<BaseVo<String>>() {
                            });
                            // Only code 1 shows the success toast; any other code just closes the
                            // dialog.
                            if (body.getCode() == 1) {
                                ToastUtils.show("绑定成功");
                            }
                            ProgressDialogUtil.dismiss(WithDrawActivity.this);
                        }

                        @Override
                        public void requestError(String message) {
                            ProgressDialogUtil.dismiss(WithDrawActivity.this);
                        }
                    });
                }
            }
            break;
            case MSG_AUTH_CANCEL: {//授权取消
                ToastUtils.show("授权操作已取消");
                ProgressDialogUtil.dismiss(this);
            }
            break;
            case MSG_AUTH_ERROR: {//授权失败
                ToastUtils.show("需要下载微信端");
                ProgressDialogUtil.dismiss(this);
            }
        }
        // Returning false marks the message as not handled by this callback, so the Handler's own
        // handleMessage also runs.
        return false;
    }
}
