/*
 * Runs account flows end to end on the app: each test starts it, taps and types through AppDriver
 * by visible text or view name, and checks the latest toast, the signed-in user id and which texts
 * are shown. networkDown switches the server off mid-flow to check how failures are handled.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Register, sign-in by WeChat/QQ, and the Mine tab: balance, coupons, password, guide, service, log out. */
public class AccountTest extends AppTestBase {

    @Test
    public void registerChecksTheFormAndTheNameThenLogsIn() {
        // The register button is pressed after each field is filled, so the checks run in order:
        // name, password, then whether the name is taken.
        AppDriver app = start();
        app.tap("我的");
        app.tap("登陆/注册");
        app.tap("注册");
        app.tap("btnRegedit");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        app.type("txtUserName", CLIENT);
        app.tap("btnRegedit");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        app.type("txtPwd", "654321");
        app.tap("btnRegedit");
        assertEquals("该账号已经被注册，请重新输入", ShadowToast.getTextOfLatestToast());
        // The password typed earlier stays in its field, so only the name changes here.
        app.type("txtUserName", "13911112222");
        app.tap("btnRegedit");
        assertEquals("用户登陆成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("13911112222", userId());
        shows(app, "13911112222", "退出");
        passwordsStayOutOfUris();
    }

    @Test
    public void registerWithoutTheServerSaysSo() {
        // With the network down the loading dialog must be gone, the error toast shown and no user
        // signed in.
        AppDriver app = start();
        app.tap("我的");
        app.tap("登陆/注册");
        app.tap("注册");
        app.type("txtUserName", "13911112222");
        app.type("txtPwd", "654321");
        networkDown();
        app.tap("btnRegedit");
        assertNull(app.topDialog());
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
        assertEquals("", userId());
    }

    @Test
    public void weChatAndQqSignInFailAsNotAuthorised() {
        // The same error toast must come from both third-party buttons, and no user becomes signed
        // in.
        AppDriver app = start();
        app.tap("购物车");
        app.tap("微信登录");
        assertEquals("第三方授权登陆出错，请稍后再试!", ShadowToast.getTextOfLatestToast());
        app.tap("QQ登录");
        assertEquals("第三方授权登陆出错，请稍后再试!", ShadowToast.getTextOfLatestToast());
        assertEquals("", userId());
        app.tap("我的");
        app.tap("登陆/注册"); // a second login screen, the cart tab's still alive
        // Taken and ignored so the next toasts() call sees only what the following tap produces;
        // exactly one toast is expected.
        app.toasts();
        app.tap("QQ登录");
        assertEquals(Arrays.asList("第三方授权登陆出错，请稍后再试!"), app.toasts());
        logIn(app, CLIENT, "123456");
        assertEquals(CLIENT, userId());
    }

    @Test
    public void mineTabShowsTheBalanceUntilLogOut() {
        // After log out the balance is replaced by the placeholder and the cart tab asks for
        // sign-in again.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        shows(app, CLIENT, "200.00");
        app.tap("退出");
        app.tap("确定");
        assertEquals("", userId());
        shows(app, "登陆/注册", "--");
        hides(app, "200.00", "退出");
        app.tap("购物车");
        shows(app, "登录");
    }

    @Test
    public void couponsFromTheMineTabAreOnlyShown() {
        // The list opened from the Mine tab shows the three coupons but has no confirm button to
        // pick one.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("查看");
        shows(app, "满30减5元", "3元现金券", "满50减10元", "有效期截止:2020-01-31");
        hides(app, "确定");
        app.tap("返回");
        shows(app, "200.00");
    }

    @Test
    public void couponsThatDoNotLoadSaySoAndKeepTheRowsRead() throws Exception {
        // Removing one field from the second coupon in the server data makes the load fail
        // partway: the first coupon still shows and the error toast appears.
        server.data().getJSONArray("coupons").getJSONObject(1).remove("Nums");
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("查看");
        shows(app, "满30减5元");
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
        app.tap("返回");
        networkDown();
        // Clears old toasts so the reopen with the network down must give exactly one.
        app.toasts();
        app.tap("查看");
        assertEquals(Arrays.asList("后台出错"), app.toasts());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        // Saving an empty password is refused; after the change the old password is rejected and
        // only the new one signs in.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("设置");
        shows(app, "V1.0");
        app.tap("修改密码");
        app.tap("保存");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        app.type("txtPwd", "abc123");
        app.tap("保存");
        app.tap("确定");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        app.tap("imgPassword");
        app.tap("返回");
        app.tap("退出");
        app.tap("确定");
        app.tap("购物车");
        logIn(app, CLIENT, "123456");
        assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        logIn(app, CLIENT, "abc123");
        assertEquals(CLIENT, userId());
        passwordsStayOutOfUris();
    }

    @Test
    public void passwordChangeWithoutTheServerClosesTheLoadingAndSaysSo() {
        // The loading dialog must be closed even when the request fails.
        AppDriver app = startLoggedIn();
        app.tap("我的");
        app.tap("设置");
        app.tap("修改密码");
        app.type("txtPwd", "abc123");
        networkDown();
        app.tap("保存");
        app.tap("确定");
        assertNull(app.topDialog());
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guidePageAndCustomerServiceCall() {
        // The guide opens a fixed page in webContent, and customer service hands a call intent to
        // the system, captured as the first outside intent.
        AppDriver app = start();
        app.tap("我的");
        app.tap("购菜指南");
        assertEquals("http://m.freshmart.example/topic.php?topic_id=174", app.url("webContent"));
        app.tap("返回");
        app.tap("联系客服");
        Intent call = app.outside.get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
