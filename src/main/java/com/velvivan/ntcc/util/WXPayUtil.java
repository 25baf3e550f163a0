/*
 * Starts a WeChat Pay request from order fields supplied by the caller. Pay registers the app id
 * with the SDK, copies each parameter into a PayReq and sends it. If sendReq returns false, a
 * PayFailEvent is posted on the default Bus. This method does not report a successful or declined
 * payment.
 */
package com.velvivan.ntcc.util;

import android.content.Context;

import com.mcxiaoke.bus.Bus;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvivan.ntcc.event.PayFailEvent;

/**
 * 调起微信支付；调不起来（如未安装微信）时发 PayFailEvent
 */
public class WXPayUtil {

    public static void Pay(Context context, String appid, String partnerid, String prepayid, String packageValue,
                           String noncestr, String timestamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        // The app id is registered before sendReq so the SDK accepts the request for this app.
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // A false result only means the request could not be handed off; the payment outcome
        // itself does not come back through this method.
        if (!api.sendReq(req)) {
            Bus.getDefault().post(new PayFailEvent());
        }
    }
}
