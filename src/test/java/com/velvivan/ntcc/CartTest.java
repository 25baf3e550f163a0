/*
 * Drives the cart screens of the MenuActivity program through AppDriver against the test server
 * from AppTestBase. The tests check toasts, shown text, the cart tab's badge and the server's own
 * cart count. Tests that need goods seed the cart with addToCart before starting the app.
 * networkDown() is called only once the screen under test is open, so only the requests after it
 * fail. Every failure case expects the single toast 后台出错 and a closed loading dialog.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velvivan.ntcc.comm.MenuActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Logging in, adding goods to the cart with the tab's badge following, and the cart tab. */
public class CartTest extends AppTestBase {

    @Test
    public void cartTabLogsInAndRefusesAWrongPassword() {
        AppDriver app = start();
        app.tap("购物车");
        // A wrong password stores no user id, so the same login screen is tried again with the
        // right one.
        logIn(app, CLIENT, "000000");
        assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        assertEquals("", userId());
        logIn(app, CLIENT, "123456");
        assertEquals("用户登陆成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(CLIENT, userId());
        shows(app, "购物车是空的");
        hides(app, "登录");
    }

    @Test
    public void loginWithoutTheServerClosesTheLoadingAndSaysSo() {
        AppDriver app = start();
        app.tap("购物车");
        // The network is cut after the cart tab is open, so only the login request meets the
        // missing server.
        networkDown();
        logIn(app, CLIENT, "123456");
        assertNull(app.topDialog());
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
        assertEquals("", userId());
    }

    @Test
    public void goodsGoIntoTheCartFromListDetailAndSearchAndTheBadgeCounts() throws Exception {
        AppDriver app = start();
        app.tap("新鲜蔬菜");
        app.tap("叶菜类");
        app.tap("imgCart@2"); // 菠菜, logged out: the login screen comes first
        logIn(app, CLIENT, "123456");
        // After login the same cart icon is tapped twice, and the badge reads 2, so it counts
        // quantities rather than distinct goods.
        app.tap("imgCart@2");
        app.tap("imgCart@2");
        TextView badge = ((MenuActivity) app.activity).badgeView;
        assertTrue("on the cart tab", badge.getParent() != null);
        assertEquals("2", badge.getText().toString());
        app.tap("生菜");
        app.tap("btnAddToCart");
        assertEquals("该商品已成功添加至购物车", ShadowToast.getTextOfLatestToast());
        app.tap("返回");
        app.tap("返回");
        app.tap("返回");
        app.tap("搜索");
        app.type("txtName", "土豆");
        app.tap("btnSearch");
        app.tap("imgCart@1");
        app.tap("返回");
        assertTrue(badge.isShown());
        // Two spinach, one lettuce from the detail and one potato from the search make 4. The
        // server's findCartProductCount must agree, so the badge is not only a local tally.
        assertEquals("4", badge.getText().toString());
        JSONObject count = call("category/category.ashx", "action", "findCartProductCount", "client", CLIENT);
        assertEquals(4, count.getInt("productCount"));
    }

    @Test
    public void failedAddsToTheCartSaySoFromDetailAndList() {
        AppDriver app = startLoggedIn();
        app.tap("新鲜蔬菜");
        app.tap("叶菜类");
        app.tap("生菜");
        networkDown();
        app.tap("btnAddToCart");
        assertEquals(Arrays.asList("后台出错"), app.toasts());
        app.tap("返回");
        app.tap("imgCart@2");
        assertNull("the loading dialog is closed", app.topDialog());
        assertEquals(Arrays.asList("后台出错"), app.toasts());
    }

    @Test
    public void cartChangesCountsRemovesLinesAndClears() throws Exception {
        // The totals below are traced from these lines. +@1 raises 57.70 to 70.50, so the first
        // row costs 12.80 each. -@2 lowers it to 68.00, so the second row costs 2.50 each.
        addToCart("2001", 1);
        addToCart("1004", 2);
        addToCart("2003", 1);
        AppDriver app = startLoggedIn();
        app.tap("购物车");
        shows(app, "红富士苹果", "土豆", "智利车厘子", "商品金额:57.70");
        app.tap("+@1");
        shows(app, "商品金额:70.50");
        app.tap("-@2");
        shows(app, "商品金额:68.00");
        // The second row is now at 1, so another minus asks to remove it instead of going to 0,
        // and cancelling keeps it.
        app.tap("-@2"); // at 1: asks first
        app.tap("取消");
        shows(app, "土豆");
        app.tap("-@2");
        app.tap("确定");
        hides(app, "土豆");
        // Dropping the potato (68.00 − 2.50) and then the apple row (2 × 12.80 = 25.60) leaves
        // 65.50 − 25.60 = 39.90, the cherries alone.
        app.tap("删除@1");
        app.tap("确定");
        hides(app, "红富士苹果");
        shows(app, "商品金额:39.90");
        // One line of one item remains, so the badge reads 1. Clearing the cart then hides the
        // badge instead of showing 0.
        assertEquals("1", ((MenuActivity) app.activity).badgeView.getText().toString());
        app.tap("清空");
        app.tap("确定");
        shows(app, "购物车是空的");
        assertEquals(View.GONE, ((MenuActivity) app.activity).badgeView.getVisibility());
    }

    @Test
    public void failedCartRequestsCloseTheDialogSaySoAndLeaveTheOrderButtonOn() throws Exception {
        addToCart("2001", 1);
        AppDriver app = startLoggedIn();
        app.tap("购物车");
        networkDown();
        // Each entry holds the taps of one cart action, confirmations included, and the last one
        // leaves the tab and returns to reload the cart. After every action the dialog must be
        // gone, exactly one error toast raised, and the order button still enabled.
        for (String[] taps : new String[][] {{"+@1"}, {"-@1", "确定"}, {"删除@1", "确定"}, {"清空", "确定"}, {"首页", "购物车"}}) {
            for (String tap : taps) app.tap(tap);
            assertNull("the loading dialog is closed after " + taps[0], app.topDialog());
            assertEquals(Arrays.asList("后台出错"), app.toasts());
            assertTrue(app.activity.findViewById(R.id.btnCost).isEnabled());
        }
    }
}
