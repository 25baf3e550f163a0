/*
 * Drives the launcher program from start() or startLoggedIn() through the home's promotion pages,
 * its categories, the hot tab, search and the goods detail pages. The failure tests call
 * networkDown() partway through, then expect the loading dialog to be closed and the error toast
 * to be shown. For web pages, the tests check only the URL that was loaded last, and they call the
 * page's JavaScript bridge by reflection through app.js. detail() builds the goods page URL that
 * each list is expected to open.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvivan.ntcc.comm.MenuActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The home tab's pages, categories, hot goods, search and goods detail. */
public class BrowseTest extends AppTestBase {

    /**
     * The app adds the id, src and userId query parameters to these page URLs.
     */
    static final String PAGES = "https://api.shop.example:9001/page/";

    @Test
    public void promotionPagesOpenForTheUserAndTheirBridgeWorks() throws Exception {
        AppDriver app = start();
        app.item("listRecommend", 0);
        // While logged out, userId is empty.
        assertEquals(PAGES + "banner?id=1&src=android&userId=", app.url("webRecommend"));
        app.tap("返回");
        app.item("listRecommend", 2);
        shows(app, "本周特惠");
        assertEquals(PAGES + "recommend?id=1&src=android&userId=", app.url("webRecommend"));

        // The bridge's userUnLogin brings up the login screen; after logging in, the page loads
        // again with the client's id.
        app.js("webRecommend", "JSObject", "userUnLogin");
        logIn(app, CLIENT, "123456");
        assertEquals("the page reloads for the user", PAGES + "recommend?id=1&src=android&userId=" + CLIENT, app.url("webRecommend"));

        addToCart("2001", 2); // the page adds to the cart itself, then tells the app
        app.js("webRecommend", "JSObject", "addToCart", "2001");
        assertEquals("该商品已成功添加至购物车", ShadowToast.getTextOfLatestToast());
        // The badge reads "2" after the server has been sent two pieces of goods 2001.
        assertEquals("2", ((MenuActivity) app.activity).badgeView.getText().toString());
    }

    @Test
    public void promotionPageCardCheckWithoutTheServerSaysSo() throws Exception {
        AppDriver app = startLoggedIn();
        app.item("listRecommend", 2);
        // The server stops after the page has loaded, so only the bridge's card check request
        // fails and the page stays on screen.
        networkDown();
        app.js("webRecommend", "JSObject", "enterFillCenter");
        assertEquals("后台出错", ShadowToast.getTextOfLatestToast());
        shows(app, "本周特惠");
    }

    @Test
    public void categoryListsItsSubcategoriesAndTheirGoods() {
        AppDriver app = start();
        app.tap("时令水果");
        // A category shows only its own subcategories, and a subcategory shows only its goods with
        // their prices.
        shows(app, "国产水果", "进口水果");
        hides(app, "叶菜类");
        app.tap("国产水果");
        shows(app, "红富士苹果", "砀山梨", "12.80");
        hides(app, "智利车厘子");
        app.tap("返回");
        shows(app, "进口水果");
        app.tap("返回");
        shows(app, "新鲜蔬菜", "首页");
    }

    @Test
    public void categoryAndGoodsListSayWhenTheirLoadsFail() {
        AppDriver app = start();
        app.tap("时令水果");
        networkDown();
        app.tap("国产水果");
        assertNull("the loading dialog is closed", app.topDialog());
        // toasts() returns only the new toasts, so exactly one error toast must have appeared.
        assertEquals(Arrays.asList("后台出错"), app.toasts());
        app.tap("返回");
        app.tap("返回");
        // A second category opened after the failure must fail in the same way.
        app.tap("新鲜蔬菜");
        assertNull(app.topDialog());
        assertEquals(Arrays.asList("后台出错"), app.toasts());
    }

    @Test
    public void hotTabListsTheHotGoods() {
        AppDriver app = start();
        app.tap("热销");
        shows(app, "菠菜", "土豆", "红富士苹果", "智利车厘子");
        // Only goods on the hot list show; other goods are absent even after scrolling.
        hides(app, "上海青", "泰国山竹");
    }

    @Test
    public void hotTabSaysWhenItsLoadFails() {
        AppDriver app = start();
        networkDown();
        app.tap("热销");
        assertNull("the loading dialog is closed", app.topDialog());
        assertEquals(Arrays.asList("后台出错"), app.toasts());
    }

    @Test
    public void searchNeedsANameAndSaysWhenNothingIsOnSale() {
        AppDriver app = start();
        app.tap("搜索");
        app.tap("btnSearch");
        // An empty name is refused with a toast.
        assertEquals("请输入菜品名称", ShadowToast.getTextOfLatestToast());
        app.type("txtName", "西瓜");
        app.tap("btnSearch");
        shows(app, "抱歉，该商品暂未上架！");
        // The search matches part of a name, so goods names containing the searched character show
        // and names without it stay hidden.
        app.type("txtName", "菜");
        app.tap("btnSearch");
        shows(app, "菠菜", "生菜");
        hides(app, "上海青");
        assertEquals(View.INVISIBLE, app.activity.findViewById(R.id.noGoodsView).getVisibility());
    }

    @Test
    public void searchGoesBackWithNoFieldFocusedAndSaysWhenItFails() {
        AppDriver app = start();
        app.tap("搜索");
        app.tap("返回"); // nothing typed: no view has the focus
        shows(app, "新鲜蔬菜");
        app.tap("搜索");
        app.type("txtName", "菜");
        networkDown();
        app.tap("btnSearch");
        assertNull("the loading dialog is closed", app.topDialog());
        // The check is only that the error text is among the new toasts.
        assertTrue(app.toasts().contains("后台出错"));
    }

    @Test
    public void goodsDetailShowsThatGoodsPageFromEveryList() {
        AppDriver app = start();
        app.tap("智利车厘子");
        // Each list opens the page of the tapped goods by its id: 2003 from the home screen, 1004
        // from the hot tab, 1005 from a subcategory and 2002 from search.
        assertEquals(detail("2003"), app.url("webContent"));
        app.tap("返回");
        app.tap("热销");
        app.tap("土豆");
        assertEquals(detail("1004"), app.url("webContent"));
        app.tap("返回");
        shows(app, "菠菜");
        app.tap("首页");
        app.tap("新鲜蔬菜");
        app.tap("根茎类");
        app.tap("胡萝卜");
        assertEquals(detail("1005"), app.url("webContent"));
        app.tap("返回");
        app.tap("返回");
        app.tap("返回");
        app.tap("搜索");
        app.type("txtName", "梨");
        app.tap("btnSearch");
        app.tap("砀山梨");
        assertEquals(detail("2002"), app.url("webContent"));
        app.tap("返回");
        // texts() does no scrolling, so the search results must still be on screen after going
        // back.
        assertTrue(app.texts().contains("砀山梨"));
    }

    @Test
    public void goodsDetailClosesItsDialogWhenThePageRedirects() {
        AppDriver app = start();
        app.tap("智利车厘子");
        WebView web = (WebView) app.find("webContent");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A redirect starts a second page before one finish arrives; the loading dialog must still
        // close after that single finish.
        client.onPageStarted(web, detail("2003"), null);
        client.onPageStarted(web, detail("2003") + "&redirected", null);
        client.onPageFinished(web, detail("2003") + "&redirected");
        assertNull(app.topDialog());
    }

    static String detail(String goodsId) {
        return "http://m.shop.example/mobile/goods_info.php?id=" + goodsId + "&show=ios";
    }
}
