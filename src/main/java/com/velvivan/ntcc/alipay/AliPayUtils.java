/*
 * Runs an Alipay payment off the main thread and passes the returned result map to the given
 * AliPayHandler as msg.obj.
 */
package com.velvivan.ntcc.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 子线程调起支付宝，结果交给 AliPayHandler
 */
public class AliPayUtils {

    private final Activity activity;
    private final AliPayHandler handler;

    public AliPayUtils(Activity activity, AliPayHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void pay(final String orderInfo) {
        // payV2 blocks until the payment flow ends, so each pay call starts its own thread, and
        // the handler moves the result back to the main thread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            Message msg = handler.obtainMessage();
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }
}
