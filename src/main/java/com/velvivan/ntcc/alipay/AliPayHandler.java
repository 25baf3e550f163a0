/*
 * Sends an Alipay result map to one of three abstract callbacks.
 */
package com.velvivan.ntcc.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * 在主线程接收支付宝支付结果：9000 成功，8000 处理中，其余失败
 */
public abstract class AliPayHandler extends Handler {

    public AliPayHandler() {
        // Bound to the main looper, so the callbacks run on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) msg.obj;
        // A null map or a missing resultStatus leads to onFail. An msg.obj that is not a Map
        // throws ClassCastException at the cast above.
        String status = result == null ? null : result.get("resultStatus");
        if ("9000".equals(status)) {
            onSuccess();
        } else if ("8000".equals(status)) {
            onChecking();
        } else {
            onFail();
        }
    }

    protected abstract void onSuccess();

    protected abstract void onFail();

    protected abstract void onChecking();
}
