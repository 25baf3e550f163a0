/*
 * Drives the tabbed menu screen through AppTestBase's AppDriver and checks what it shows: four
 * tabs with the home tab current, the home's banners, recommendations and categories, the toasts
 * when the home's lists fail, the update prompt when the server reports a newer version, the
 * question the back key asks, and the page a pushed notification opens.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;

import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.index.IndexFragment;
import com.velvivan.ntcc.notice.NoticeReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void startsWithFourTabsAndTheHomeTab() {
        AppDriver app = start();
        TabHost tabs = app.activity.findViewById(R.id.tabMenu);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("tabIndex", tabs.getCurrentTabTag());
        assertTrue(app.activity.getFragmentManager().findFragmentByTag("IndexFragment") instanceof IndexFragment);
        shows(app, "首页", "热销", "购物车", "我的");
        // The message is reported only if a dialog is still open after start.
        assertNull("same version as the server's: no update offered", app.topDialog());
    }

    @Test
    public void homeShowsBannersRecommendationsAndCategories() {
        AppDriver app = start();
        assertEquals(2, ((ViewFlipper) app.find("viewFlipperBanner")).getChildCount());
        // Asserted as 2 + 3 rows, which pairs with the two category names and three goods names
        // checked on the next line.
        assertEquals(2 + 3, ((ListView) app.find("listRecommend")).getAdapter().getCount());
        shows(app, "新鲜蔬菜", "时令水果", "红富士苹果", "智利车厘子", "泰国山竹", "39.90");
    }

    @Test
    public void homeSaysWhenItsListsFailAndItsEmptyBannerRowOpensNothing() {
        networkDown();
        AppDriver app = start();
        assertNull("the loading dialog is closed", app.topDialog());
        // Counted with Collections.frequency, so other toasts don't fail the check, but exactly
        // three copies of this message are required.
        assertEquals(3, Collections.frequency(app.toasts(), "后台出错"));
        // Tapping row 0 of the list left after the failure must not add a RecommendFragment.
        app.item("listRecommend", 0);
        assertNull(app.activity.getFragmentManager().findFragmentByTag("RecommendFragment"));
    }

    @Test
    public void newerServerVersionOffersTheMarket() throws Exception {
        server.data().put("version", "1.3");
        AppDriver app = start();
        shows(app, "发现新版本V1.3，是否需要更新?");
        app.tap("立刻更新");
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.velvivan.ntcc", app.outside.get(0).getDataString());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        AppDriver app = start();
        app.back();
        shows(app, "您确定要退出菜菜网吗?");
        app.tap("暂不退出");
        assertFalse(app.activity.isFinishing());
        app.back();
        app.tap("确定退出");
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void pushedLinkOpensItsPageWithTheBridgeOnlyOverHttps() {
        // The same push runs once per scheme, and only the scheme changes, so any difference in
        // the bridge comes from the scheme alone.
        for (String scheme : new String[] {"https", "http"}) {
            Intent push = new Intent().putExtra(JPushInterface.EXTRA_EXTRA,
                    "{\"noticeLink\":\"" + scheme + "://api.shop.example:9001/page/recommend?id=3\"}");
            new NoticeReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
            // getNextStartedActivity takes the receiver's intent off the queue, so the next pass
            // sees only its own.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
            AppDriver app = AppDriver.launch(MenuActivity.class, started);
            // The page URL gains src=android and an empty userId, since no one is logged in here.
            assertEquals(scheme + "://api.shop.example:9001/page/recommend?id=3&src=android&userId=", app.url("webRecommend"));
            // The scheme is the assertion's message; the JSObject bridge must be present for https
            // and absent for http.
            assertEquals(scheme, scheme.equals("https"), shadowOf((WebView) app.find("webRecommend")).getJavascriptInterface("JSObject") != null);
        }
    }
}
