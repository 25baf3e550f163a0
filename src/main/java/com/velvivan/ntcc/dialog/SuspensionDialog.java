/*
 * Shows a welcome-gift popup whose picture is loaded from the background URL. Tapping the inner
 * image requests the newbie pack. When the request returns, the server message is shown for code 0
 * and a success toast for any other code, then both home fragments are told to close their
 * suspension entry and the dialog dismisses. A request error leaves the dialog open with no
 * message.
 */
package com.velvivan.ntcc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.fragment.HomeFragment;
import com.velvivan.ntcc.ui.fragment.HomeSecondFragment;
import com.velvivan.ntcc.util.GlideImageLoader;

/**
 * 欢迎礼包悬浮窗
 */
public class SuspensionDialog extends Dialog implements DialogInterface {
    Context context;
    String background;

    public SuspensionDialog(Context context,String background) {
        super(context, R.style.PopCenterDialog);
        this.context = context;
        this.background = background;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCanceledOnTouchOutside(true) further down also switches cancelable back on, so
        // back-key and outside-touch dismissal both still work.
        setCancelable(false);
        View suspensionView = getLayoutInflater().inflate(R.layout.activity_suspension, null);
        ImageView suspension_layout = suspensionView.findViewById(R.id.suspension_layout);
        ImageView iv_image = suspensionView.findViewById(R.id.iv_image);
        // getContext() is the dialog's themed context, used here instead of the stored one.
        GlideImageLoader.getInstance().displayImage(getContext(),background,suspension_layout);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //确认
                IHttpService.getInstance().getNewbiePack(new HttpHandler() {
                    @Override
                    public void requestSuccess(String s) {
                        BaseBean baseBean = JSONObject.parseObject(s, BaseBean.class);
                        if (baseBean.getCode() == 0) {
                            ToastUtils.show(baseBean.getMsg());
                        } else {
                            ToastUtils.show("领取成功！");
                        }
                        // Both fragments are notified because the popup can be opened from either
                        // home screen, and each closes its own suspension entry.
                        HomeFragment.closeSuspension();
                        HomeSecondFragment.closeSuspension();
                        dismiss();
                    }

                    @Override
                    public void requestError(String s) {

                    }
                });

            }
        });
        setContentView(suspensionView);
        //点击屏幕框外区域 关闭弹框
        setCanceledOnTouchOutside(true);
    }

}
