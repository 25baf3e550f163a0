/*
 * Exercises the buying side end to end against the fake server's JSON: each test seeds it, drives
 * the screens through AppDriver, then reads the JSON back to check cart lines, free greens,
 * orders, refunds and the user's balance. logIn puts goods in the server cart before the main
 * screen starts; cart and potato build on it to open the cart or 土豆's detail from weekly_list, and
 * buyNow walks a buy-now confirmation to submit. Views are named by id or by shown text, with @N
 * choosing among several matches. A bare app.toasts() call just before an action discards earlier
 * toasts, so the next assertion sees only the new ones.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvivan.ntcc.ui.activity.AccountDetailActivity;
import com.velvivan.ntcc.ui.activity.AddressActivity;
import com.velvivan.ntcc.ui.activity.MineOrderActivity;
import com.velvivan.ntcc.ui.activity.OrderConfirmActivity;
import com.velvivan.ntcc.ui.activity.OrderDetailActivity;
import com.velvivan.ntcc.ui.activity.OrderRefundActivity;
import com.velvivan.ntcc.ui.activity.PayResultSuccessActivity;
import com.velvivan.ntcc.ui.activity.ShoppingCartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The MainActivity program's buying side: cart, order confirmation, the pay ways, my orders, refund. */
public class OrderTest extends AppTestBase {

    /** Logs in from the home, with these goods (one each) in the cart. */
    private AppDriver logIn(String... cartGoods) throws Exception {
        // Runs before startMain, so the server already holds these lines when the app first asks
        // for the cart.
        for (String id : cartGoods) apiUser().getJSONArray("cart").put(new JSONObject().put("goods_id", id).put("number", 1));
        AppDriver app = startMain();
        // The login is reached from the home's 立即开通 button.
        app.tap("立即开通");
        logInMain(app, CLIENT, "123456");
        return app;
    }

    /** The cart, reached from a goods detail's cart icon. */
    private AppDriver cart(String... goods) throws Exception {
        AppDriver app = logIn(goods);
        // Row 0 of the weekly list opens a goods detail, whose cart icon leads to the cart.
        app.item("weekly_list", 0);
        app.tap("cart");
        return app;
    }

    /** 土豆's detail, after logging in. */
    private AppDriver potato(String... cartGoods) throws Exception {
        AppDriver app = logIn(cartGoods);
        app.item("weekly_list", 1);
        return app;
    }

    /** On 土豆's detail (2.50 + 5.00 delivery): buys it at once, paying the pay list's way at that position. */
    private static void buyNow(AppDriver app, int payWay) {
        app.tap("buy");
        app.tap("choose_delivery_method");
        app.item("deliver_method_list", 0);
        app.tap("choose_time");
        // 确定 accepts the time dialog as it opens, without picking a day or slot.
        app.tap("确定");
        // Position 0 pays from the balance, 1 with Alipay and 2 with WeChat, as the tests below
        // show.
        app.item("pay_list", payWay);
        app.tap("submit");
    }

    private String cartLines() throws Exception {
        StringBuilder lines = new StringBuilder();
        JSONArray cart = apiUser().getJSONArray("cart");
        // Each line is written as id x number, e.g. "202x1 101x2"; trim drops the trailing space.
        for (int i = 0; i < cart.length(); i++) lines.append(cart.getJSONObject(i).getString("goods_id")).append('x').append(cart.getJSONObject(i).getInt("number")).append(' ');
        return lines.toString().trim();
    }

    private JSONArray orders() throws Exception {
        // The seeded list starts with one order, id 900, at index 0, so new orders are appended
        // after it.
        return server.data().getJSONObject("api").getJSONArray("orders");
    }

    private JSONObject lastOrder() throws Exception {
        // The newest order, since the app's orders are appended at the end.
        return orders().getJSONObject(orders().length() - 1);
    }

    @Test
    public void cartLinesChangeAndTheTotalFollowsTheSelection() throws Exception {
        // The seeded cart already holds 202x1, which stays in every cartLines result below.
        AppDriver app = cart("101", "104", "201");
        assertTrue(app.activity instanceof ShoppingCartActivity);
        shows(app, "失效商品", "砀山梨"); // sold out
        app.tap("+@1");
        // Reducing 土豆's single unit removes its line rather than keeping it at zero.
        app.tap("-@2");
        hides(app, "土豆");
        assertEquals("202x1 101x2 201x1", cartLines());
        app.tap("cb_selected@1");
        // 7.00 is 菠菜's two units; ticking 红富士苹果's 12.80 as well gives 19.80, and unticking 菠菜
        // leaves 12.80.
        shows(app, "合计:¥7.00");
        app.tap("cb_selected@2");
        shows(app, "合计:¥19.80");
        // Select-all follows once both valid lines are ticked; the sold-out line is not counted.
        assertTrue(((CheckBox) app.find("cb_select_all_num")).isChecked());
        app.tap("cb_selected@1");
        shows(app, "合计:¥12.80");
        app.tap("cb_selected@2");
        app.toasts();
        app.tap("tv_delete");
        // Deleting with nothing ticked is refused and only toasts.
        assertEquals("请选择购物车内商品", app.toasts().get(0));
        app.tap("cb_select_all_num");
        shows(app, "合计:¥19.80");
        app.tap("tv_delete");
        hides(app, "菠菜", "红富士苹果");
        // Select-all and delete remove only the valid lines; the sold-out 砀山梨 survives and the
        // total falls to 0.00.
        shows(app, "合计:¥0.00", "砀山梨");
        assertEquals("202x1", cartLines());
    }

    @Test
    public void cartLeftWhileItReloadsTakesTheLateAnswersQuietly() throws Exception {
        AppDriver app = cart("101");
        app.tap("cb_select_all_num");
        app.activity.findViewById(R.id.tv_delete).performClick(); // the cart reloads once the delete is done
        AppDriver.close(); // the user leaves before the answers come
        app.settle();
        // Passes only if the late answers raise nothing after the close and the delete of 101
        // still reached the server.
        assertEquals("202x1", cartLines()); // the sold-out line stays
    }

    @Test
    public void lineReducedToZeroUnderTheFreeGreensIsTheOneRemoved() throws Exception {
        // An end time one day ahead, in seconds, keeps the green card membership active.
        apiUser().put("green_card_end_time", System.currentTimeMillis() / 1000 + 86400);
        apiUser().getJSONArray("free").put(new JSONObject().put("id", "1").put("number", 1));
        AppDriver app = cart("101", "104");
        shows(app, "免费菜");
        app.tap("-@2"); // 菠菜's; the free greens' own comes first
        hides(app, "菠菜");
        shows(app, "土豆");
        // The claimed free green is kept under free, not cart, so cartLines shows just the
        // sold-out 202 and 土豆's 104.
        assertEquals("202x1 104x1", cartLines());
    }

    @Test
    public void cartIsListedForTheChosenDeliveryAddress() throws Exception {
        server.data().getJSONObject("api").getJSONArray("goods").getJSONObject(9).put("areas", new JSONArray().put("12")); // 五花肉: 港闸区 only
        // Added here rather than through logIn, because this test logs in through location instead
        // of 立即开通.
        apiUser().getJSONArray("cart").put(new JSONObject().put("goods_id", "301").put("number", 1));
        AppDriver app = startMain();
        // Tapping location before the login leads to the login; tapping it again afterwards opens
        // the address choice.
        app.tap("location");
        logInMain(app, CLIENT, "123456");
        app.tap("location");
        app.tap("李四"); // 港闸区
        app.item("weekly_list", 0);
        app.tap("cart");
        // 五花肉 is listed only because 李四's address lies in the one area the goods allows.
        shows(app, "五花肉");
    }

    @Test
    public void greenCardMemberClaimsFreeGreensButNotUnderTheThreshold() throws Exception {
        apiUser().put("green_card_end_time", System.currentTimeMillis() / 1000 + 86400);
        AppDriver app = cart("101");
        // Nothing is ticked yet, so the whole 39 is still missing.
        shows(app, "满39可免费领菜,还差39.00", "¥3.00/份");
        app.tap("立即领取〉");
        app.tap("cb_selected@1");
        app.tap("+@1");
        shows(app, "领取免费菜(1/2份)");
        app.toasts();
        // Two portions of free green 1 are claimed, as checked in the free list just below.
        app.tap("get_free");
        assertEquals("[领取成功]", app.toasts().toString());
        JSONObject claimed = apiUser().getJSONArray("free").getJSONObject(0);
        assertEquals("1x2", claimed.getString("id") + "x" + claimed.getInt("number"));
        shows(app, "免费菜", "上海青");
        app.tap("cb_selected@1"); // the free greens
        app.tap("cb_selected@2"); // 菠菜
        // The ticked lines still leave 36.00 short of the 39 threshold, so submitting is refused
        // and the cart stays open.
        shows(app, "满39可免费领菜,还差36.00");
        app.tap("submit");
        assertEquals("[订单金额不满足领取免费商品]", app.toasts().toString());
        assertTrue(app.activity instanceof ShoppingCartActivity);
    }

    @Test
    public void freeGreensDialogTicksSeveralRowsUpToTheLimit() throws Exception {
        apiUser().put("green_card_end_time", System.currentTimeMillis() / 1000 + 86400);
        AppDriver app = cart("101");
        app.tap("立即领取〉");
        app.tap("cb_selected@1");
        app.tap("cb_selected@2");
        // Two rows of one portion each fill the limit of two.
        shows(app, "领取免费菜(2/2份)");
        app.toasts();
        app.tap("+@1");
        // Adding past the limit is refused with a toast and leaves the two portions as they are.
        assertEquals("[领取数量不得超过领取上限]", app.toasts().toString());
        app.tap("get_free");
        assertEquals("[领取成功]", app.toasts().toString());
        JSONArray free = apiUser().getJSONArray("free");
        assertEquals("1x1 2x1", free.getJSONObject(0).getString("id") + "x" + free.getJSONObject(0).getInt("number") + " "
                + free.getJSONObject(1).getString("id") + "x" + free.getJSONObject(1).getInt("number"));
    }

    @Test
    public void orderFromTheCartIsCheckedThenPaidFromTheBalance() throws Exception {
        JSONArray addresses = server.data().getJSONObject("api").getJSONArray("addresses");
        for (int i = 0; i < addresses.length(); i++) addresses.getJSONObject(i).put("user_id", "9"); // none yet
        apiUser().getJSONArray("coupons").put(new JSONObject().put("id", "50").put("type_id", "1").put("used", false)
                .put("seen", true).put("start_time", 0).put("end_time", System.currentTimeMillis() / 1000 + 86400));
        apiUser().getJSONArray("cart").put(new JSONObject().put("goods_id", "201").put("number", 3));
        // No goods are passed because the 201x3 line was seeded just above.
        AppDriver app = cart();
        app.tap("cb_selected@1");
        app.tap("submit");
        assertTrue(app.activity instanceof OrderConfirmActivity);
        // Three 红富士苹果 at 12.80 give 38.40, plus 5.00 delivery makes 43.40.
        shows(app, "红富士苹果", "¥38.40", "实付款：¥43.40");
        app.toasts();
        app.tap("submit");
        app.tap("choose_delivery_method");
        // Both toasts come from the missing address: submit and the delivery method choice each
        // refuse.
        assertEquals("[请选择收货地址, 请先选择收货地址]", app.toasts().toString());

        // The addresses are given back to user 1 before the address list opens, so 李四 can be
        // picked.
        for (int i = 0; i < addresses.length(); i++) addresses.getJSONObject(i).put("user_id", "1");
        app.tap("choose_address");
        assertTrue(app.activity instanceof AddressActivity);
        app.tap("李四");
        shows(app, "港闸区秦灶花园5栋101室");
        app.tap("submit");
        app.tap("choose_delivery_method");
        app.item("deliver_method_list", 0);
        app.tap("submit");
        app.tap("choose_time");
        app.tap("明天");
        app.tap("08:00-10:00");
        app.tap("确定");
        app.tap("submit");
        app.tap("coupon");
        app.item("recyclerView", 0);
        app.type("et_remark", "请放门口");
        app.item("pay_list", 0);
        // One toast per submit made while a choice was still missing, in the order the steps were
        // taken.
        assertEquals("[请选择配送方式, 请选择配送时间, 请选择支付方式]", app.toasts().toString());
        // The coupon's -5.00 cancels the delivery, so 43.40 - 5.00 = 38.40.
        shows(app, "送货上门", "明天08:00-10:00", "-¥5.00", "实付款：¥38.40");
        app.tap("submit");
        assertEquals("[支付成功]", app.toasts().toString());
        assertTrue(app.activity instanceof PayResultSuccessActivity);
        JSONObject order = lastOrder();
        assertEquals("2 38.4 2 1 1 1 请放门口", order.getString("status") + " " + order.getDouble("total") + " " + order.getJSONObject("address").getString("id")
                + " " + order.getString("day") + " " + order.getString("delivery_time") + " " + order.getString("delivery") + " " + order.getString("remark"));
        // The seeded balance of 200 loses exactly the 38.40 paid.
        assertEquals(200 - 38.4, apiUser().getDouble("account_balance"), 0.001);
        app.back();
        assertTrue(app.activity instanceof ShoppingCartActivity); // the confirmation is gone
        // The bought line is gone from the cart.
        hides(app, "红富士苹果");
    }

    @Test
    public void balanceTooLowIsRefusedWithTheServersMessage() throws Exception {
        apiUser().put("account_balance", 5);
        AppDriver app = potato();
        // 土豆 costs 7.50 with delivery, more than the balance of 5 set above.
        buyNow(app, 0);
        assertEquals("[余额不足，请先充值]", app.toasts().toString());
        assertTrue(app.activity instanceof OrderConfirmActivity);
        assertEquals(0, orders().length() - 1); // the seeded one only
    }

    @Test
    public void confirmationAfterTheLoginRanOutSaysSoAndShowsNoBalance() throws Exception {
        AppDriver app = cart("101");
        app.tap("cb_select_all_num");
        server.data().getJSONObject("api").put("tokens", new JSONObject()); // the login has run out meanwhile
        app.toasts();
        app.tap("submit");
        assertTrue(app.activity instanceof OrderConfirmActivity);
        assertEquals("[请先登录]", app.toasts().toString());
        // With the login gone, the balance row shows ¥0.
        shows(app, "余额", "¥0");
        app.back();
        assertTrue(app.activity instanceof ShoppingCartActivity);
        // Nothing was ordered, so the cart still holds 菠菜.
        shows(app, "菠菜");
    }

    @Test
    public void buyNowWithAlipayStaysUnpaidOnTheUnpaidTab() throws Exception {
        AppDriver app = potato("101");
        app.tap("buy");
        // Buy-now confirms only 土豆, even though 101 is in the cart; 2.50 + 5.00 = 7.50.
        shows(app, "土豆", "单价:¥2.50数量:1份", "实付款：¥7.50");
        hides(app, "菠菜");
        app.back();
        app.toasts();
        buyNow(app, 1);
        // Alipay does not pay here, but the order is still placed.
        assertEquals("[下单成功, 支付失败]", app.toasts().toString());
        assertTrue(app.activity instanceof MineOrderActivity);
        // My orders opens at position 1, which lists the unpaid order but not the seeded 900.
        assertEquals(1, app.activity.getIntent().getIntExtra("position", 0));
        shows(app, "订单号:" + lastOrder().getString("id"), "去支付");
        hides(app, "订单号:900");
        assertEquals("1 Alipay", lastOrder().getString("status") + " " + lastOrder().getString("pay_way"));
        // Nothing was taken from the balance.
        assertEquals(200, apiUser().getDouble("account_balance"), 0.001);
    }

    @Test
    public void weChatPayThatCannotStartReachesThePayFailListener() throws Exception {
        AppDriver app = potato();
        buyNow(app, 2);
        assertTrue(app.activity instanceof MineOrderActivity);
        assertEquals(1, app.activity.getIntent().getIntExtra("position", 0));
        // WeChat ends like Alipay: the order stays at status 1 and my orders opens at position 1.
        assertEquals("1 WeChat", lastOrder().getString("status") + " " + lastOrder().getString("pay_way"));
    }

    @Test
    public void payResultLooksAtTheAccountDetailAfterATopUp() throws Exception {
        AppDriver app = potato();
        buyNow(app, 0);
        assertTrue(app.activity instanceof PayResultSuccessActivity);
        Hawk.put("order_type", 1); // what a top-up (Recharge) leaves; its screens have no place in the program yet
        app.tap("to_look");
        assertTrue(app.activity instanceof AccountDetailActivity);
        // The account detail lists the 7.50 taken for the order just paid.
        shows(app, "消费扣款", "-7.50", "订单编号:" + lastOrder().getString("id"));
    }

    @Test
    public void myOrdersCancelPayAgainConfirmReceiptAndDetail() throws Exception {
        AppDriver app = potato();
        buyNow(app, 1);
        app.back(); // to the goods detail
        buyNow(app, 1);
        // Index 0 is the seeded 900, so the two buy-now orders sit at indexes 1 and 2.
        String first = orders().getJSONObject(1).getString("id"), second = lastOrder().getString("id");
        app.toasts();
        app.tap("取消订单"); // the newest
        assertEquals("[订单已成功取消]", app.toasts().toString());
        hides(app, "订单号:" + second);
        app.tap("去支付");
        app.tap("确定"); // 余额支付
        assertTrue(app.activity instanceof PayResultSuccessActivity);
        // The cancelled newest order ends at status 5 and the one paid again at status 2.
        assertEquals("5 2", orders().getJSONObject(2).getString("status") + " " + orders().getJSONObject(1).getString("status"));
        // 200 - 7.50 = 192.50; the cancelled order took nothing.
        assertEquals(192.5, apiUser().getDouble("account_balance"), 0.001);
        app.tap("to_look");
        shows(app, "订单号:" + first, "待配送");
        app.tap("配送中");
        app.toasts();
        app.tap("确认收货");
        assertEquals("[已确认收货]", app.toasts().toString());
        // The seeded 900 at index 0 is the one listed under 配送中 and moves to status 4.
        assertEquals("4", orders().getJSONObject(0).getString("status"));
        app.tap("配送完成");
        app.tap("订单号:900");
        assertTrue(app.activity instanceof OrderDetailActivity);
        assertEquals("900", app.activity.getIntent().getStringExtra("order_id"));
        // The detail shows 900's own goods and the 30.00 paid for them.
        shows(app, "泰国山竹", "实付金额", "¥30.00");
        app.tap("refund");
        assertTrue(app.activity instanceof OrderRefundActivity);
        shows(app, "订单号:900", "¥30.00");
    }

    @Test
    public void myOrdersShowEachOrderOnceAndARefusedCancelSaysWhy() throws Exception {
        // Adds copies of order 900 as ids 901 to 911, all unpaid, so with 900 and the order bought
        // below there are 13.
        for (int i = 1; i <= 11; i++) orders().put(new JSONObject(orders().getJSONObject(0).toString()).put("id", String.valueOf(900 + i)).put("status", "1"));
        AppDriver app = potato();
        buyNow(app, 0);
        app.tap("to_look"); // 全部: 13 orders, 10 a page
        RecyclerView all = (RecyclerView) app.find("order_list");
        ((SmartRefreshLayout) app.find("smart_layout")).autoLoadMore();
        // Settling delivers the second page, bringing the list from 10 to 13.
        app.settle();
        assertEquals(13, all.getAdapter().getItemCount());
        app.tap("待支付");
        app.tap("全部");
        assertEquals(10, all.getAdapter().getItemCount()); // the first page again, no order twice

        ((SmartRefreshLayout) app.find("smart_layout")).autoRefresh();
        ((ViewPager) app.find("view_pager")).setCurrentItem(5, false); // gone to 订单取消 before the list answers
        // The refresh's answer arrives after the pager has moved to another page.
        app.settle();
        app.tap("全部");
        shows(app, "订单号:911");

        orders().getJSONObject(11).put("status", "2"); // 911 was paid meanwhile
        app.toasts();
        // The server now sees 911 as paid and refuses, so the toast says why and the row stays.
        app.tap("取消订单");
        assertEquals("[该订单不能取消]", app.toasts().toString());
        shows(app, "订单号:911");
    }

    @Test
    public void paidOrderIsRefundedAndTheRefundCancelled() throws Exception {
        AppDriver app = potato();
        buyNow(app, 0);
        app.tap("to_look");
        assertTrue(app.activity instanceof MineOrderActivity);
        // Only a paid order offers 申请退款.
        app.tap("申请退款");
        app.tap("choose_reason");
        app.tap("商品质量问题");
        app.tap("确定");
        app.type("editor", "土豆发芽了");
        app.toasts();
        app.tap("submit");
        assertEquals("[退款申请已提交]", app.toasts().toString());
        JSONObject refund = lastOrder().getJSONObject("refund");
        // The reason typed above is stored with the refund's status and type.
        assertEquals("2 2 土豆发芽了", refund.getString("status") + " " + refund.getInt("type") + " " + refund.getString("reason"));
        shows(app, "等待审核");
        app.tap("取消退款");
        assertEquals("[已取消退款申请]", app.toasts().toString());
        // Cancelling the refund request changes its status to 4.
        assertEquals("4", lastOrder().getJSONObject("refund").getString("status"));
    }
}
