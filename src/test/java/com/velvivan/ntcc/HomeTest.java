/*
 * Checks the MainActivity program's home against the test server. It covers the sections and paged
 * entrances, pull-to-refresh, leaving during a reload, the new-user gift, and reloading for an
 * address posted on the event bus. Tests change server data or post an event, then pull or settle.
 * They assert shown text, dialogs, toasts or what Hawk stores.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mcxiaoke.bus.Bus;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.dialog.SuspensionDialog;
import com.velvivan.ntcc.ui.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The MainActivity program's home (HomeSecondFragment in MainActivity). */
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsEverySectionAndPagesTheEntrances() {
        AppDriver app = startMain();
        shows(app, "送至：示例网", "新鲜蔬菜", "猪肉", "每周特惠", "菠菜", "泰国山竹", "立即开通");
        for (String section : new String[] {"banner", "advertisementtop", "advertisementbottom", "today_flash_one", "special_zone_left", "weekly_promotion"}) {
            assertEquals(section, View.VISIBLE, app.find(section).getVisibility());
        }
        ViewPager entrances = (ViewPager) app.find("vpMenu_entrance");
        // There are two entrance pages, and one swipe moves to the second (index 1), whose entries
        // are then shown.
        assertEquals(2, entrances.getAdapter().getCount());
        app.swipe("vpMenu_entrance");
        assertEquals(1, entrances.getCurrentItem());
        shows(app, "邀请有礼", "帮助中心");
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        AppDriver app = startMain();
        // The first seeded goods is renamed on the server, and the home keeps the old name until a
        // pull reloads it.
        JSONObject spinach = server.data().getJSONObject("api").getJSONArray("goods").getJSONObject(0);
        String before = spinach.getString("name");
        spinach.put("name", "新菠菜");
        hides(app, "新菠菜");
        app.pull("smart_layout");
        shows(app, "新菠菜");
        hides(app, before);
    }

    @Test
    public void homeLeftWhileItReloadsTakesTheLateAnswersQuietly() {
        AppDriver app = startMain();
        ((SmartRefreshLayout) app.find("smart_layout")).autoRefresh(); // the home and the coupons are asked again
        AppDriver.close(); // the user leaves before they answer
        // Settling after the activity is destroyed delivers the late answers, and the test passes
        // if that raises nothing.
        app.settle();
        assertTrue(app.activity.isDestroyed());
    }

    @Test
    public void newUserGiftLeadsGuestsToLoginAndGivesCouponsOnce() throws Exception {
        AppDriver app = startMain();
        app.tap("iv_image");
        assertTrue(app.activity instanceof LoginActivity);
        logInMain(app, CLIENT, "123456");

        // Once logged in, the first tap opens the gift dialog. The second tap, on its image,
        // claims the gift and hides the floating entry.
        app.tap("iv_image");
        assertNotNull(app.topDialog());
        app.tap("iv_image");
        assertEquals("领取成功！", app.toasts().get(0));
        assertEquals(View.GONE, app.activity.findViewById(R.id.rl_suspension).getVisibility());
        app.pull("smart_layout");
        shows(app, "新人满30减5元", "新人3元现金券"); // the coupon pop-up
        app.back();
        app.pull("smart_layout");
        // Once the coupon pop-up has been dismissed, a further pull shows no dialog.
        assertEquals(null, app.topDialog()); // coupons pop up only once

        // A dialog is shown directly to try claiming again, and the server refuses a second gift.
        new SuspensionDialog(app.activity, "").show();
        app.settle();
        app.tap("iv_image");
        assertEquals("您已领取过新人礼包", app.toasts().get(0));
    }

    @Test
    public void addressChosenOnTheBusReloadsTheHomeForIt() {
        AppDriver app = startMain();
        app.tap("iv_image");
        logInMain(app, CLIENT, "123456");
        app.pull("smart_layout");
        shows(app, "送至：崇川区文峰小区3栋2单元501室");
        AddressList.common address = new AddressList.common();
        address.setId("2");
        // The non-address post must be ignored. Only the AddressList.common with id 2 switches the
        // delivery address, reloads the home and stores the id under address_id.
        Bus.getDefault().post("not an address");
        Bus.getDefault().post(address);
        app.settle();
        shows(app, "送至：港闸区秦灶花园5栋101室");
        assertEquals("2", Hawk.get("address_id"));
    }
}
