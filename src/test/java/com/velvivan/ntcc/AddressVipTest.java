/*
 * Drives the MainActivity program through its address list, address editor and green-card centre,
 * then checks the screens, the toasts and the user data the server stores. Each test logs in
 * through whichever screen asks for it. The helpers addresses() and vipCentre() open the starting
 * screen: they tap an entry while logged out, log in, then tap again to get past the login.
 * member() changes the seeded user on the server, so it must run before the centre loads that
 * user. Each test gets a new server, so these changes do not carry over to the next test.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.orhanobut.hawk.Hawk;
import com.velvivan.ntcc.ui.MainActivity;
import com.velvivan.ntcc.ui.activity.EditorAddressActivity;
import com.velvivan.ntcc.vip.GreenVipCenterActivity;
import com.velvivan.ntcc.vip.GreenVipGoodsCategory;
import com.velvivan.ntcc.vip.pay.GreenVipRecharge;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The MainActivity program's addresses, delivery location and green-card (VIP) centre. */
public class AddressVipTest extends AppTestBase {

    /**
     * toasts() returns only the toasts shown since its last call and then marks them as seen, so
     * this reads the newest one; if no new toast has appeared, get(-1) throws and the test fails.
     */
    private static String lastToast(AppDriver app) {
        List<String> toasts = app.toasts();
        return toasts.get(toasts.size() - 1);
    }

    /** Logs in from the home's location icon and opens the address list. */
    private AppDriver addresses() {
        AppDriver app = startMain();
        // Logged out, this tap leads to the login screen whose fields logInMain fills; the second
        // tap then opens the list.
        app.tap("location");
        logInMain(app, CLIENT, "123456");
        app.tap("location");
        return app;
    }

    /** Logs in from the home's VIP entrance and opens the VIP centre. */
    private AppDriver vipCentre() {
        AppDriver app = startMain();
        app.tap("立即开通");
        logInMain(app, CLIENT, "123456");
        app.tap("tv_vip_entrance");
        assertTrue(app.activity instanceof GreenVipCenterActivity);
        return app;
    }

    private void member() throws Exception {
        // The end time is counted in seconds, so adding 86400 puts it one day ahead and the user
        // counts as a member.
        apiUser().put("green_card_end_time", System.currentTimeMillis() / 1000 + 86400);
    }

    @Test
    public void addressesAreListedAddedAndEdited() {
        AppDriver app = addresses();
        shows(app, "张三", "崇川区文峰小区3栋2单元501室", "李四", "港闸区秦灶花园5栋101室");
        app.tap("add");
        // Choosing a community before an area is refused with a toast.
        app.tap("choose_community");
        assertEquals("请先选择所在区域", lastToast(app));
        app.tap("choose_area");
        app.tap("南通市");
        app.tap("崇川区");
        app.tap("choose_community");
        // Searching narrows the community list, so the seeded community no longer shows.
        app.type("search", "虹桥");
        hides(app, "文峰小区");
        app.tap("虹桥新村");
        app.type("name", "王五");
        app.type("phone", "13700000000");
        app.type("street_number", "8栋302室");
        app.tap("save");
        // The saved row shows the area, the community and the street number joined together.
        shows(app, "王五", "崇川区虹桥新村8栋302室");

        // "editor@2" is the second view with the id editor, which is the edit button of the second
        // seeded address; only its street number changes.
        app.tap("editor@2");
        app.type("street_number", "6栋202室");
        app.tap("save");
        shows(app, "港闸区秦灶花园6栋202室");
        hides(app, "港闸区秦灶花园5栋101室");
    }

    @Test
    public void editorKeepsAnAddressTheServerRefuses() {
        AppDriver app = addresses();
        app.tap("add");
        // Saving an empty form is refused before anything else is checked.
        app.tap("save");
        assertEquals("请填写收货人和手机号", lastToast(app));
        app.type("name", "王五");
        app.type("phone", "13700000000");
        app.tap("choose_area");
        app.tap("南京市"); // a city without areas to pick is chosen at once
        app.tap("save");
        // Without a community, saving is refused, the editor stays open and the chosen city stays
        // in the form.
        assertEquals("请选择小区", lastToast(app));
        assertTrue(app.activity instanceof EditorAddressActivity);
        shows(app, "南京市");
    }

    @Test
    public void addressPickedFromTheHomeBecomesTheDeliveryLocation() {
        AppDriver app = addresses();
        // Tapping the row itself, not its edit button, returns to the home screen.
        app.tap("李四");
        assertTrue(app.activity instanceof MainActivity);
        shows(app, "送至：港闸区秦灶花园5栋101室");
        // Hawk stores the picked address id as the string "2", the id of the second seeded
        // address.
        assertEquals("2", Hawk.get("address_id"));
    }

    @Test
    public void nonMemberSeesTheBenefitsAndGoodsAndClaimsAVipCoupon() throws Exception {
        AppDriver app = vipCentre();
        shows(app, "未开通", "绿卡专享价", "优惠券礼包", "菠菜", "红富士苹果", "满50元可用");
        app.tap("立即领取");
        shows(app, "已领取");
        // The claim is stored on the server's user, whose first coupon has the type id 11.
        assertEquals("11", apiUser().getJSONArray("coupons").getJSONObject(0).getString("type_id"));

        app.tap("专属客服优先处理您的需求");
        // For a non-member, the service entry sends no intent to another app.
        assertTrue(app.outside.isEmpty());
        app.tap("领取");
        assertEquals("开通绿卡会员后才能领取免费菜", lastToast(app));
        app.tap("more_product");
        assertTrue(app.activity instanceof GreenVipGoodsCategory);
    }

    @Test
    public void memberServiceDialsForAMember() throws Exception {
        member();
        AppDriver app = vipCentre();
        shows(app, "绿卡会员", "立即续费");
        hides(app, "未开通");
        app.tap("专属客服优先处理您的需求");
        // For a member, the first outside intent is a dial intent that carries the service number.
        Intent call = app.outside.get(0);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void greenCardIsBoughtWithTheEntityCardAndAlipayStaysUnpaid() throws Exception {
        AppDriver app = vipCentre();
        app.tap("tv_open");
        app.tap("onPay");
        assertEquals("请先阅读并同意《菜菜网用户使用协议》", lastToast(app));
        // Without the agreement, no pay dialog opens.
        assertNull(app.topDialog());

        app.tap("agree");
        app.tap("onPay");
        // An unknown card number keeps the card dialog open and shows a toast.
        app.type("card_no", "GC00000009");
        app.tap("open");
        assertEquals("卡号无效", lastToast(app));
        app.type("card_no", "GC00000001");
        app.tap("open");
        assertEquals("开通成功", lastToast(app));
        assertNull(app.topDialog());
        // A valid card closes the dialog and moves the server's end time into the future.
        assertTrue(apiUser().getLong("green_card_end_time") > System.currentTimeMillis() / 1000);

        // The second pay way does not complete here, so the screen reports that the payment
        // failed.
        app.item("pay_list", 1);
        app.tap("onPay");
        assertEquals("支付失败", lastToast(app));
    }

    @Test
    public void vipCentreKeepsItsUserWhenTheLoginRunsOut() throws Exception {
        AppDriver app = vipCentre();
        server.data().getJSONObject("api").put("tokens", new JSONObject()); // the login has run out meanwhile
        app.tap("tv_open");
        app.back(); // the centre asks for the user again
        app.tap("tv_open");
        // Even after the token has run out, the recharge screen opens and shows the user's mobile
        // number.
        assertTrue(app.activity instanceof GreenVipRecharge);
        shows(app, CLIENT, "快来开通会员享优惠");
    }

    @Test
    public void memberClaimsFreeGreensFromTheCentre() throws Exception {
        member();
        AppDriver app = vipCentre();
        shows(app, "今日3款免费菜");
        app.tap("领取");
        assertEquals("领取成功", lastToast(app));
        shows(app, "已领取");
        // The server's first free record has the id of the claimed greens, "1".
        assertEquals("1", apiUser().getJSONArray("free").getJSONObject(0).getString("id"));
        app.tap("领取@2"); // 生菜, none left
        assertEquals("该免费菜已领完", lastToast(app));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's snapshot goes into the gallery through a real image decoder
    public void inviteCardShowsTheQrAndSharesToWeChat() {
        AppDriver app = vipCentre();
        app.tap("share");
        // The share dialog's zxing ImageView holds a drawn QR image.
        assertNotNull(((ImageView) app.topDialog().findViewById(R.id.zxing)).getDrawable());
        shows(app, CLIENT, "邀请你开通绿卡会员");
        app.tap("微信好友");
        // The share library logs, under its tag, that the target app is not installed.
        assertEquals("share to Wechat: not installed", ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
    }
}
