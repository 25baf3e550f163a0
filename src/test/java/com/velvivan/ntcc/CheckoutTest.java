/*
 * Takes a seeded cart through the order screen to payment and into the order lists, checking
 * toasts, shown text and the test server's orders, cards and coupons. checkout and
 * chooseAddressAndTime pick the seeded address and a dispatch time, and payWith picks a pay way.
 * placeOrder creates orders straight on the server so the pending-order screens have something to
 * list. lastOrder reads the newest stored order, which the status assertions rely on. Failure
 * tests call networkDown() or remove server data only once the screens they need are open.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import java.util.Arrays;

/** Checkout from the cart (address, dispatch time, pay way, coupon, payment) and the order lists. */
public class CheckoutTest extends AppTestBase {

    /** Opens the order screen for the cart and chooses the seeded address and a dispatch time. */
    static AppDriver checkout(AppTestBase test) {
        AppDriver app = test.startLoggedIn();
        app.tap("购物车");
        chooseAddressAndTime(app);
        return app;
    }

    /** From the cart: 结算, the seeded address and a dispatch time. */
    static void chooseAddressAndTime(AppDriver app) {
        // The address is chosen before the dispatch time, because the time chooser refuses to open
        // without one, as orderNeedsAddressTimeAndPayWayAndChoosersCanBeLeft shows.
        app.tap("结算");
        app.tap("收货地址");
        app.tap("张三");
        app.tap("确定");
        app.tap("配送时间");
        app.tap("明天 08:00-10:00");
        app.tap("确定");
    }

    /** Fills the address editor with a name, a phone and an address in 玄武区, 玄武湖小区. */
    static void fillAddress(AppDriver app, String name, String phone) {
        app.type("请输入姓名", name);
        app.type("请输入手机号", phone);
        // The first chooser takes the district and the next one the community inside it, so this
        // order of taps is needed.
        app.tap("请选择@1");
        app.tap("玄武区");
        app.tap("确定");
        app.tap("请选择");
        app.tap("玄武湖小区");
        app.tap("确定");
        app.type("请输入门牌号", "1号楼");
    }

    static void payWith(AppDriver app, String payWay) {
        app.tap("支付方式");
        app.tap(payWay);
        app.tap("确定");
    }

    JSONObject lastOrder() throws Exception {
        JSONArray orders = server.data().getJSONArray("orders");
        // Needs at least one order, because on an empty array index −1 makes getJSONObject throw.
        return orders.getJSONObject(orders.length() - 1);
    }

    @Test
    public void cardPaysTheOrderThatTheCartBecame() throws Exception {
        addToCart("2001", 1);
        addToCart("1004", 2);
        addToCart("2003", 1);
        AppDriver app = checkout(this);
        // 57.70 is the goods total. 62.70 adds a 5.00 delivery fee, since the total is below the
        // free-delivery level of 59.
        shows(app, "阳光花园", "明天 08:00-10:00", "红富士苹果", "土豆", "智利车厘子", "商品总金额", "57.70", "62.70");
        payWith(app, "菜菜卡");
        app.tap("优惠券");
        app.tap("满30减5元");
        app.tap("确定");
        // The 满30减5元 coupon takes 5.00 off 62.70, bringing it back to 57.70.
        shows(app, "57.70");
        app.tap("提交订单");
        app.tap("确定");
        // 57.7 is the amount due and 200.00 is the card's balance before paying.
        shows(app, "57.7", "200.00");
        app.tap("支付");
        assertEquals("您的订单支付成功", ShadowToast.getTextOfLatestToast());
        shows(app, "购物车是空的");
        JSONObject order = lastOrder();
        assertEquals("002", order.getString("Status"));
        assertEquals(3, order.getJSONArray("Lines").length());
        // The card is left with 200.00 − 57.70 = 142.30, and the coupon that was used is no longer
        // valid.
        assertEquals(142.3, server.data().getJSONArray("cards").getJSONObject(0).getDouble("Account"), 0.001);
        assertFalse(server.data().getJSONArray("coupons").getJSONObject(0).getBoolean("IsValid"));
        app.tap("我的");
        shows(app, "142.30");
    }

    /** Where a comma is the decimal separator, the amounts still reach the server and the card as numbers. */
    @Test
    public void cardPaysUnderACommaDecimalLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under this locale decimals format with a comma, for example 79,80, yet the server must
        // still store 79.80.
        Locale.setDefault(Locale.GERMANY);
        try {
            addToCart("2003", 2); // 79.80: delivery is free from 59
            AppDriver app = checkout(this);
            payWith(app, "菜菜卡");
            app.tap("提交订单");
            app.tap("确定");
            shows(app, "79.8");
            app.tap("支付");
            assertEquals("您的订单支付成功", ShadowToast.getTextOfLatestToast());
            assertEquals("79.80", lastOrder().getString("TotalAccount"));
        } finally {
            // The default locale is process-wide, so it is restored even when an assertion fails,
            // to keep it out of later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void orderNeedsAddressTimeAndPayWayAndChoosersCanBeLeft() throws Exception {
        addToCart("2001", 1);
        AppDriver app = startLoggedIn();
        app.tap("购物车");
        app.tap("结算");
        // Each missing choice is refused in turn: address, then dispatch time, then pay way.
        // Confirming a chooser with nothing picked is refused as well.
        app.tap("提交订单");
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        app.tap("配送时间");
        assertEquals("请选中收货地址", ShadowToast.getTextOfLatestToast());
        app.tap("收货地址");
        app.tap("确定");
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        app.tap("返回@2");
        app.tap("收货地址");
        app.tap("张三");
        app.tap("确定");
        app.tap("提交订单");
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());
        app.tap("配送时间");
        app.tap("明天 17:00-19:00");
        app.tap("确定");
        app.tap("提交订单");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        app.tap("支付方式");
        app.tap("确定");
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions may have reached the server.
        assertEquals(0, server.data().getJSONArray("orders").length());
    }

    /** A failed express cost, dispatch-time list or order submission is told; nothing hangs or crashes. */
    @Test
    public void checkoutFailuresAreTold() throws Exception {
        JSONObject rule = server.data().getJSONObject("expressRule");
        // The removed value is kept so it can be put back for the rest of the test.
        Object desc = rule.remove("Desc"); // the express cost request fails
        addToCart("2001", 1);
        AppDriver app = checkout(this);
        payWith(app, "菜菜卡");
        // Toasts are read before the tap so that the assertion after it compares only the toasts
        // this submission raises.
        app.toasts();
        app.tap("提交订单");
        assertEquals("[后台出错]", app.toasts().toString());
        rule.put("Desc", desc);
        app.tap("返回");
        chooseAddressAndTime(app);
        payWith(app, "菜菜卡");
        networkDown();
        // With the network down, the time chooser must fail with one toast and leave no dialog
        // open.
        app.tap("配送时间");
        assertEquals("[后台出错]", app.toasts().toString());
        assertNull(app.topDialog());
        app.tap("返回@2");
        app.tap("提交订单");
        app.tap("确定");
        assertEquals("[后台出错]", app.toasts().toString());
        // No order may have been stored by any of the three failures.
        assertEquals(0, server.data().getJSONArray("orders").length());
    }

    @Test
    public void payWaysThatFailToLoadSaySo() throws Exception {
        addToCart("2001", 1);
        AppDriver app = checkout(this);
        networkDown();
        app.tap("支付方式");
        assertNull(app.topDialog());
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponNeedsItsMinimumSpend() throws Exception {
        addToCart("1001", 1);
        AppDriver app = checkout(this);
        app.tap("优惠券");
        app.tap("满30减5元");
        app.tap("确定");
        // A goods total under 30 refuses this coupon and keeps the sheet open. Tapping it again
        // and choosing 3元现金券 is then accepted.
        assertEquals("您的商品总金额不满30元,不能使用此优惠券", ShadowToast.getTextOfLatestToast());
        app.tap("满30减5元");
        app.tap("3元现金券");
        app.tap("确定");
        shows(app, "3元现金券", "5.50");
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderWaits() throws Exception {
        addToCart("2001", 2);
        AppDriver app = checkout(this);
        payWith(app, "支付宝");
        app.tap("提交订单");
        app.tap("确定");
        // This pay way answers as cancelled. The cart is still emptied, and the order stays at
        // 001, unpaid.
        assertEquals("订单支付取消", ShadowToast.getTextOfLatestToast());
        shows(app, "购物车是空的");
        assertEquals("001", lastOrder().getString("Status"));
    }

    @Test
    public void cardWithTooLittleMoneyDoesNotPay() throws Exception {
        // A balance of 10 is below the 39.90 that one 2003 costs, so the card payment must be
        // refused.
        server.data().getJSONArray("cards").getJSONObject(0).put("Account", 10);
        addToCart("2003", 1);
        AppDriver app = checkout(this);
        payWith(app, "菜菜卡");
        app.tap("提交订单");
        app.tap("确定");
        app.tap("支付");
        assertEquals("菜菜卡余额不足,请充值!", ShadowToast.getTextOfLatestToast());
        app.tap("返回");
        // Leaving the payment screen reports the cancellation, and the order stays at 001.
        assertEquals("订单支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals("001", lastOrder().getString("Status"));
    }

    /** Orders the cart's goods for the seeded address, as the app's checkout does, to be paid later by payWay. */
    private static void placeOrder(String payWay) throws Exception {
        call("order/order.ashx", "action", "addNewOrder", "client", CLIENT, "address", "1", "payWay", payWay,
                "dispatchTime", "明天 08:00-10:00");
    }

    @Test
    public void cardPayWaitsForItsReplyAndSaysWhenItFails() throws Exception {
        addToCart("2001", 1);
        placeOrder("003");
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("待付款");
        app.tap("付款");
        app.tap("确定");
        // The balance drops to 1 after the payment screen has opened, so the payment must fail on
        // the server.
        server.data().getJSONArray("cards").getJSONObject(0).put("Account", 1); // spent elsewhere meanwhile
        // The button is clicked directly and settled only later, so the screen can be checked
        // while the reply is still pending.
        app.find("支付").performClick();
        hides(app, "支付"); // the wait covers it: no second payment
        app.settle();
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
        networkDown();
        app.toasts();
        app.tap("支付");
        assertNull(app.topDialog());
        assertEquals(Arrays.asList("后台出错"), app.toasts());
        app.tap("返回");
        app.tap("付款");
        app.tap("确定");
        // Going back reports the cancellation, and the payment opened again fails on the network.
        assertEquals(Arrays.asList("订单支付取消", "后台出错"), app.toasts());
        assertEquals("001", lastOrder().getString("Status"));
    }

    @Test
    public void clientWithoutAddressAddsOneAtCheckout() throws Exception {
        // With no stored addresses the chooser lists none, so the address has to be added from it.
        server.data().put("addresses", new JSONArray());
        addToCart("2001", 1);
        AppDriver app = startLoggedIn();
        app.tap("购物车");
        app.tap("结算");
        app.tap("收货地址");
        hides(app, "张三");
        app.tap("添加地址");
        fillAddress(app, "王五", "13600000000");
        app.tap("保存");
        app.tap("确定");
        assertEquals("该地址添加成功", ShadowToast.getTextOfLatestToast());
        app.tap("王五");
        app.tap("确定");
        shows(app, "王五", "南京市", "玄武区", "玄武湖小区", "1号楼");
    }

    @Test
    public void pendingOrdersArePaidAgainOrCancelledAndShowTheirGoods() throws Exception {
        // One order is placed per pay way, in this sequence, so the 003 card order is the oldest.
        // Each order holds one apple and two spinach.
        for (String payWay : new String[] {"003", "002", "001"}) {
            addToCart("2001", 1);
            addToCart("1001", 2);
            placeOrder(payWay);
        }
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("待付款");
        shows(app, "菜菜卡", "支付宝", "微信");
        View weChatRow = app.find("微信");
        while (weChatRow.findViewById(R.id.btnPay) == null) weChatRow = (View) weChatRow.getParent();
        assertEquals("WeChat can't pay twice", View.INVISIBLE, weChatRow.findViewById(R.id.btnPay).getVisibility());
        app.tap("付款@2"); // the card order, the oldest
        app.tap("确定");
        app.tap("支付");
        assertEquals("您的订单支付成功", ShadowToast.getTextOfLatestToast());
        hides(app, "菜菜卡");
        app.tap("取消订单@1");
        // After confirming, the paid card order then appears under the running orders as awaiting
        // delivery, showing its goods.
        app.tap("确定");
        assertEquals("该订单取消成功", ShadowToast.getTextOfLatestToast());
        app.tap("返回");
        app.tap("运行中");
        shows(app, "待配送", "菜菜卡");
        app.tap("待配送");
        shows(app, "红富士苹果", "菠菜");
        assertEquals(View.VISIBLE, app.find("listOrder").getVisibility());
    }

    /** Eleven unpaid orders: the list pages on at its bottom and starts again at its top; a detail that cannot load says so. */
    @Test
    public void orderListPagesOnAndStartsAgain() throws Exception {
        for (int i = 0; i < 11; i++) {
            addToCart("2001", 1);
            placeOrder("002");
        }
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("待付款");
        ListView list = (ListView) app.find("listOrder");
        // The first page holds 10 of the 11 orders. Reaching row 9, the bottom, loads the 11th,
        // and returning to row 0 reloads from the start with 10 again.
        assertEquals(10, list.getCount());
        scrollTo(app, list, 9);
        assertEquals(11, list.getCount());
        scrollTo(app, list, 0);
        assertEquals(10, list.getCount());
        scrollTo(app, list, 9);
        app.tap("取消订单");
        app.tap("确定");
        // Cancelling one order from the fully loaded list leaves 10 orders.
        assertEquals(10, list.getCount());
        app.toasts();
        networkDown();
        // Opening an order's detail with the network down must toast once and leave no dialog
        // open.
        app.tap("支付宝");
        assertEquals("[后台出错]", app.toasts().toString());
        assertNull(app.topDialog());
    }

    /** Scrolls the list to this row and lets it come to rest, as a fling would. */
    private static void scrollTo(AppDriver app, ListView list, int row) {
        // setSelection only requests the position, so idling the main looper lets the layout and
        // the scroll happen.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        // ListView has no getter for its scroll listener, so the private field is read by
        // reflection and told that scrolling has come to rest.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();
    }
}
