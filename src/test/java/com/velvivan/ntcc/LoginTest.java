/*
 * Runs the MainActivity program's login, reached from the home's 立即开通 entry, and its password
 * recovery against the test server. Success is checked through what Hawk stores under user_info
 * and mine_user_info and through which activity is on top. Refusals are checked through the latest
 * toasts.
 */
package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.ui.MainActivity;
import com.velvivan.ntcc.ui.activity.FindPassWordActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.vip.GreenVipCenterActivity;

import org.junit.Test;

import java.util.List;

/** The MainActivity program's login and password recovery. */
public class LoginTest extends AppTestBase {

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneLogsIn() {
        AppDriver app = startMain();
        app.tap("立即开通");
        assertTrue(app.activity instanceof LoginActivity);
        logInMain(app, CLIENT, "654321");
        assertEquals("账号或密码错误", app.toasts().get(0));
        // A refused login stores no user_info.
        assertNull(Hawk.get("user_info"));

        logInMain(app, CLIENT, "123456");
        assertTrue(app.activity instanceof MainActivity);
        assertNotNull(Hawk.get("user_info"));
        assertEquals(CLIENT, ((MineUserInfo) Hawk.get("mine_user_info")).getData().getUserinfo().getMobile());
        // Once logged in, the same entry opens the VIP centre instead of the login screen.
        app.tap("立即开通");
        assertTrue(app.activity instanceof GreenVipCenterActivity);
    }

    @Test
    public void greenCardMemberSeesTheVipEntranceText() throws Exception {
        // The end time is in seconds since the epoch and one day (86400 s) ahead, so the user
        // counts as a current green-card member.
        apiUser().put("green_card_end_time", System.currentTimeMillis() / 1000 + 86400);
        AppDriver app = startMain();
        app.tap("立即开通");
        logInMain(app, CLIENT, "123456");
        shows(app, "2张专属券等待领取>", "绿卡会员，已省0.00元");
    }

    @Test
    public void passwordIsFoundAgainWithTheSmsCode() throws Exception {
        AppDriver app = startMain();
        app.tap("立即开通");
        app.tap("forget_password");
        assertTrue(app.activity instanceof FindPassWordActivity);
        app.type("user_name", CLIENT);
        app.tap("getCode");
        String code = server.data().getJSONObject("api").getJSONObject("codes").getString(CLIENT);
        // Picks a code sure to differ from the one the server issued: 111111 when that code is
        // 000000, and 000000 otherwise.
        app.type("phone_code", code.equals("000000") ? "111111" : "000000");
        app.type("pass_word", "abcdef");
        app.tap("submit");
        List<String> toasts = app.toasts();
        // The last toast is checked because sending the code may have raised others first.
        assertEquals("验证码错误", toasts.get(toasts.size() - 1));

        app.type("phone_code", code);
        app.tap("submit");
        assertEquals("修改成功", app.toasts().get(0));
        // A successful reset returns to the login screen, where the new password is then used.
        assertTrue(app.activity instanceof LoginActivity);
        logInMain(app, CLIENT, "abcdef");
        assertNotNull(Hawk.get("user_info"));
    }
}
