/*
 * Covers address management and the stored-value card through AppDriver against the server the
 * base class holds: each test taps through the Mine tab, checks toasts, shown texts and dialogs,
 * and for top-ups also reads the orders the server recorded. Failure tests switch the network off
 * before the step under test and expect the error toast with no loading dialog left behind.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

import pay.wxpay.WechatPayActivity;

/** Addresses, online and recharge-card top-up of the 菜菜卡, and its activation from a promotion page. */
public class AddressAndCardTest extends AppTestBase {

    @Test
    public void addressesAreAddedEditedAndDeleted() throws Exception {
        // Saving checks fields in order: name, phone, area, then house number.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("收货地址");
        shows(app, "张三", "阳光花园");
        app.tap("新增地址");
        app.tap("保存");
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        app.type("请输入姓名", "李四");
        app.tap("保存");
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        app.type("请输入手机号", "13900001111");
        // The @ suffix picks one of several views with the same text; the second picker is refused
        // until an area is chosen in the first.
        app.tap("请选择@2");
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        app.tap("请选择@1");
        app.tap("苏州市");
        // Choosing the city narrows the district list, and choosing the building type narrows the
        // place list, as the hides checks show.
        hides(app, "鼓楼区");
        app.tap("工业园区");
        app.tap("确定");
        app.tap("请选择");
        app.tap("写字楼");
        hides(app, "湖畔花园");
        app.tap("园区科技大厦");
        app.tap("确定");
        app.tap("保存");
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        app.type("请输入门牌号", "A座1201");
        app.tap("保存");
        app.tap("确定");
        shows(app, "李四", "苏州市", "工业园区", "园区科技大厦", "A座1201");

        // Editing: the address's place is replaced by one found through search, and the list must
        // show the new place only.
        app.tap("李四");
        app.tap("园区科技大厦");
        app.type("txtSearch", "湖");
        app.tap("搜索");
        app.tap("湖畔花园");
        app.tap("确定");
        app.tap("保存");
        app.tap("确定");
        assertEquals("该地址编辑成功", ShadowToast.getTextOfLatestToast());
        shows(app, "湖畔花园");
        hides(app, "园区科技大厦");

        app.tap("李四");
        app.tap("删除");
        app.tap("确定");
        hides(app, "李四");
        // Only the address the fixture started with is left on the server.
        assertEquals(1, server.data().getJSONArray("addresses").length());
    }

    /** A refused or failed address request is told, and the loading dialog goes. */
    @Test
    public void addressFailuresAreToldAndTheLoadingGoes() throws Exception {
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("收货地址");
        app.toasts();
        app.tap("新增地址");
        // The shared helper from CheckoutTest fills every field of the form.
        CheckoutTest.fillAddress(app, "李四", "13900001111");
        app.type("李四", ""); // the name taken out again: the server refuses the address
        app.tap("保存");
        app.tap("确定");
        // toString of the collected toasts pins both the text and that exactly one toast came.
        assertEquals("[后台出错]", app.toasts().toString());
        assertNull(app.topDialog());
        app.tap("返回");
        app.tap("张三");
        app.tap("阳光花园");
        // From here every request fails: search, save, delete and reloading the list each give one
        // toast and leave no dialog.
        networkDown();
        app.type("txtSearch", "花园");
        app.tap("搜索");
        assertEquals("[后台出错]", app.toasts().toString());
        app.tap("返回");
        app.tap("保存");
        app.tap("确定");
        assertEquals("[后台出错]", app.toasts().toString());
        assertNull(app.topDialog());
        app.tap("删除");
        app.tap("确定");
        assertEquals("[后台出错]", app.toasts().toString());
        assertNull(app.topDialog());
        app.tap("返回");
        app.tap("返回");
        app.tap("收货地址");
        assertEquals("[后台出错]", app.toasts().toString());
        assertNull(app.topDialog());
    }

    @Test
    public void onlineTopUpGoesToTheBillingServiceWhichAnswersUnpaid() throws Exception {
        // The 400 choice also changes the bonus line, and the recorded order must carry pay way
        // 002 and amount 400; the balance stays 200.00 as the payment comes back unpaid.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("充值中心");
        shows(app, "充200元送10元");
        app.tap("400元");
        shows(app, "充400元送25元");
        app.tap("支付宝");
        app.tap("充值");
        app.tap("确定");
        assertEquals("充值订单支付取消", ShadowToast.getTextOfLatestToast());
        JSONArray fillOrders = server.data().getJSONArray("fillOrders");
        assertEquals(1, fillOrders.length());
        JSONObject fillOrder = fillOrders.getJSONObject(0);
        assertEquals("002", fillOrder.getString("PayWay"));
        assertEquals(400, fillOrder.getDouble("Account"), 0.001);
        app.tap("返回");
        shows(app, "200.00");
    }

    @Test
    public void onlineTopUpPaysTheOrderItMadeInAnyLocale() throws Exception {
        // The previous default is saved and restored in finally, so the German locale cannot leak
        // into other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        try {
            AppDriver app = startLoggedIn();
            app.tap("我的");
            app.tap("充值中心");
            // Both views are found before the order goes out so they can be clicked while its
            // reply is still pending.
            View amount400 = app.find("400元"), alipay = app.find("支付宝");
            app.tap("充值");
            app.find("确定").performClick();
            shadowOf(Looper.getMainLooper()).runOneTask(); // the order of 200元 by WeChat is sent; other choices come before its reply
            amount400.performClick();
            alipay.performClick();
            // After the reply is settled, the order's pay way 001 and amount 200 and the pay
            // intent must all match the choices at the time of sending, read as 200 despite the
            // comma locale.
            app.settle();
            assertEquals("充值订单支付取消", ShadowToast.getTextOfLatestToast());
            JSONObject fillOrder = server.data().getJSONArray("fillOrders").getJSONObject(0);
            assertEquals("001", fillOrder.getString("PayWay"));
            assertEquals(200, fillOrder.getDouble("Account"), 0.001);
            // The pay screen is started for a result, and its float orderAccount extra must equal
            // the order amount.
            Intent pay = shadowOf(app.activity).getNextStartedActivityForResult().intent;
            assertEquals(WechatPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals(200, pay.getFloatExtra("orderAccount", 0), 0.001);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void onlineTopUpThatFailsSaysSo() {
        // With the network down, exactly two error toasts must arrive by the end of the submit.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("充值中心");
        networkDown();
        app.toasts();
        app.tap("400元");
        app.tap("充值");
        app.tap("确定");
        assertEquals(Arrays.asList("后台出错", "后台出错"), app.toasts());
    }

    @Test
    public void rechargeCardRaisesTheBalanceOnce() {
        // The balance goes from 200.00 to 300.00, so the valid card adds 100, and the same number
        // is refused on reuse.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("充值中心");
        app.tap("充值卡充值");
        app.tap("确定充值");
        assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
        app.type("txtPwd", "0000");
        app.tap("确定充值");
        // A card number the server does not know gets the same refusal as a used one.
        assertEquals("充值卡无效或已过期", ShadowToast.getTextOfLatestToast());
        app.type("txtPwd", "8888000000000001");
        app.tap("确定充值");
        assertEquals("您已成功充值", ShadowToast.getTextOfLatestToast());
        app.type("txtPwd", "8888000000000001");
        app.tap("确定充值");
        assertEquals("充值卡无效或已过期", ShadowToast.getTextOfLatestToast());
        app.tap("返回");
        shows(app, "300.00");
        passwordsStayOutOfUris();
    }

    @Test
    public void rechargeCardThatCannotBeCheckedSaysSo() {
        // If the card cannot be checked, only the error toast is expected.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("充值中心");
        app.tap("充值卡充值");
        networkDown();
        app.type("txtPwd", "8888000000000001");
        app.tap("确定充值");
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotionPageActivatesTheCardThenOpensTopUp() throws Exception {
        // A fresh client is registered directly on the server, so its card starts inactive.
        call("client/client.ashx", "action", "addNewClient", "client", "13700000000", "pwd", "111111");
        AppDriver app = start();
        app.tap("我的");
        app.tap("登陆/注册");
        logIn(app, "13700000000", "111111");
        app.tap("首页");
        app.item("listRecommend", 2);
        // The promotion page calls enterFillCenter through its JSObject bridge, which asks for
        // activation first.
        app.js("webRecommend", "JSObject", "enterFillCenter");
        shows(app, "您的菜菜卡尚未激活，激活后可向菜菜卡充值，是否现在激活?");
        app.tap("暂不激活");
        // Declining keeps the top-up page closed.
        hides(app, "在线充值");
        app.js("webRecommend", "JSObject", "enterFillCenter");
        app.tap("现在激活");
        assertEquals("您的菜菜卡激活成功!", ShadowToast.getTextOfLatestToast());
        shows(app, "在线充值", "充值卡充值");
        app.tap("返回");
        // Once activated, the same call leads to the top-up page again.
        app.js("webRecommend", "JSObject", "enterFillCenter");
        shows(app, "在线充值");
    }
}
