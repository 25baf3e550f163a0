/*
 * Exercises the MainActivity program's goods screens, each test starting from startMain and
 * tapping views by id or shown text. Results are checked as the screen that opens and its extras,
 * list sizes, toasts and the cart badge's text. The private helpers opens, count and badge do the
 * shared checks and are used by several tests. Tests that need a user log in through the login
 * screen the app opens for a guest.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.vip.GreenVipCenterActivity;
import com.velvivan.ntcc.vip.GreenVipGoodsCategory;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The MainActivity program's goods: promoted content, search, category and VIP lists, detail, cart adds, coupons, share. */
public class GoodsTest extends AppTestBase {

    @Test
    public void promotedContentOpensItsScreenWithItsExtra() {
        AppDriver app = startMain();
        opens(app, "banner", WebViewActivity.class, "url", "https://new.grocer.example/page/newbie");
        assertEquals("https://new.grocer.example/page/newbie", app.url("web_view"));
        app.back();
        // Each swipe moves the banner on one page, so the taps reach a web page, a category and
        // then goods in turn.
        app.swipe("banner");
        opens(app, "banner", GoodsTypeActivity.class, "category_id", "2");
        app.back();
        app.swipe("banner");
        opens(app, "banner", GoodsDetailActivity.class, "goods_id", "203");
        app.back();
        opens(app, "advertisementbottom", WebViewActivity.class, "url", "https://new.grocer.example/page/recharge");
        app.back();
        app.tap("iv_close");
        opens(app, "special_zone_left", GoodsTypeActivity.class, "category_id", "1");
    }

    private static void opens(AppDriver app, String target, Class<?> screen, String extra, String value) {
        app.tap(target);
        assertEquals(screen, app.activity.getClass());
        // The extra is read as a string, so a value put as a number would read as null and fail
        // here.
        assertEquals(value, app.activity.getIntent().getStringExtra(extra));
    }

    @Test
    public void searchFindsGoodsAndKeepsItsKeywords() {
        AppDriver app = startMain();
        app.tap("search_view");
        app.type("keyword", "西瓜");
        app.tap("search");
        // A keyword with no match shows the empty text. The next search replaces that result.
        shows(app, "暂无商品");
        app.type("keyword", "土");
        app.tap("search");
        shows(app, "土豆", "土鸡蛋");
        hides(app, "暂无商品", "菠菜");
        app.back();

        app.tap("search_view");
        // Both keywords were kept as history, and tapping one runs its search again.
        assertEquals(2, count(app, "history"));
        app.tap("土");
        shows(app, "土豆", "土鸡蛋");
        app.tap("西瓜");
        shows(app, "暂无商品");
        assertEquals("西瓜", ((TextView) app.find("name")).getText().toString()); // the latest first
    }

    @Test
    public void categoryGoodsAndVipGoodsAreListed() {
        AppDriver app = startMain();
        app.tap("image@5"); // 根茎类
        shows(app, "新鲜蔬菜", "叶菜类", "土豆", "胡萝卜");
        // The category screen lists two goods. Tapping the 叶菜类 tab swaps the list for that
        // category's goods.
        assertEquals(2, count(app, "goods_list"));
        app.tap("叶菜类");
        shows(app, "菠菜", "上海青", "生菜");
        hides(app, "土豆");
        app.back();
        app.tap("更多"); // the weekly promotion's
        assertTrue(app.activity instanceof GreenVipGoodsCategory);
        assertEquals(6, count(app, "list"));
        shows(app, "五花肉", "土鸡蛋");
        hides(app, "上海青");
    }

    @Test
    public void detailShowsImagesPricesAndTheDeliveryNoticeAndSoldOutGoodsCannotBeAdded() {
        AppDriver app = startMain();
        app.tap("智利车厘子");
        assertEquals(3, count(app, "goods_img")); // the header and two detail images
        // The banner's first child is its ViewPager, whose adapter holds two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) app.find("banner")).getChildAt(0)).getAdapter().getCount());
        shows(app, "¥39.90/盒\t¥35.90/盒", "500g/盒", "限时特惠");
        app.tap("deliver_layout");
        shows(app, "配送说明");
        app.tap("知道了");
        app.back();

        app.tap("砀山梨");
        assertEquals("商品已下架", ((TextView) app.find("add_cart")).getText().toString());
        // Toasts are read first so the size check counts only new ones. A sold-out item adds
        // nothing, says nothing and stays on its detail.
        app.toasts();
        app.tap("add_cart");
        assertEquals(0, app.toasts().size());
        assertTrue(app.activity instanceof GoodsDetailActivity);
    }

    @Test
    public void outOfStockGoodsSayItOnTheirButton() {
        AppDriver app = startMain();
        app.tap("image@4"); // 叶菜类
        app.tap("生菜");
        assertEquals("商品缺货", ((TextView) app.find("add_cart")).getText().toString());
    }

    @Test
    public void goodsAddedFromDetailAndListAreCountedOnTheBadge() {
        AppDriver app = startMain();
        app.tap("iv_close");
        app.tap("菠菜");
        app.tap("add_cart"); // logged out: code 10001
        assertTrue(app.activity instanceof LoginActivity);
        logInMain(app, CLIENT, "123456");
        app.tap("add_cart");
        // Each add raises the badge by one. 上海青 is added from the category list and then opened,
        // so its detail shows 3.
        assertEquals("1", badge(app));
        app.back();
        app.tap("土豆");
        app.tap("add_cart");
        assertEquals("2", badge(app));
        app.back();
        app.tap("image@4"); // 叶菜类
        app.tap("add_cart@2"); // 上海青
        app.tap("上海青");
        assertEquals("3", badge(app));
    }

    private static String badge(AppDriver app) {
        ViewGroup frame = (ViewGroup) app.find("bgaBadgeFrameLayout");
        // The badge text is read from the frame's second child, so it depends on the frame's child
        // order.
        return ((TextView) frame.getChildAt(1)).getText().toString();
    }

    @Test
    public void couponSheetOnDetailClaimsACouponOnce() throws Exception {
        AppDriver app = startMain();
        app.tap("立即开通");
        logInMain(app, CLIENT, "123456");
        app.tap("菠菜");
        app.tap("领券");
        // The sheet lists two coupons. Claiming one marks it 已领取, and a second claim is refused,
        // leaving one coupon on the server user.
        assertEquals(2, count(app, "list"));
        app.toasts();
        app.tap("get_coupon");
        assertEquals("领取成功", app.toasts().get(0));
        shows(app, "已领取");
        app.tap("get_coupon");
        assertEquals("您已领取过该优惠券", app.toasts().get(0));
        assertEquals(1, apiUser().getJSONArray("coupons").length());
        app.tap("open_vip");
        assertTrue(app.activity instanceof GreenVipCenterActivity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's snapshot is saved as a real JPEG into the gallery
    public void shareCardShowsItsQrCodeAndWeChatGoesToShareSdk() {
        AppDriver app = startMain();
        app.tap("iv_close");
        app.tap("菠菜");
        app.tap("share");
        assertTrue(app.activity instanceof LoginActivity);
        logInMain(app, CLIENT, "123456");
        app.tap("share");
        assertNotNull(app.topDialog());
        shows(app, "菠菜", "￥3.50/份", "朋友圈");
        // The QR code is drawn into a real bitmap on the share card.
        assertNotNull(((BitmapDrawable) ((ImageView) app.find("zxing")).getDrawable()).getBitmap());
        app.tap("微信好友");
        // The messaging app is not installed, so sharing only logs under the ShareSDK tag, and
        // that log is checked.
        assertEquals("share to Wechat: not installed", ShadowLog.getLogsForTag("ShareSDK").get(0).msg);
    }

    private static int count(AppDriver app, String list) {
        // This cast throws ClassCastException if the id does not name a RecyclerView.
        return ((RecyclerView) app.find(list)).getAdapter().getItemCount();
    }
}
