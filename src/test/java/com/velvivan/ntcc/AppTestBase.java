package com.velvivan.ntcc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.ui.MainActivity;
import com.velvivan.ntcc.util.HttpUtils;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import shop.ShopServer;

/** Each test runs against a fresh stand-in shop server on port 9001 and, with TLS, on 443 (the ports the app's URLs name). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String CLIENT = "13800000000";

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(9001, 443);
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.close();
        server.stop();
    }

    /** The network fails: the server goes away for the rest of the test. */
    protected void networkDown() {
        server.stop();
    }

    /** No request so far carried a password in its URI: passwords go in a POST body. */
    protected void passwordsStayOutOfUris() {
        for (String request : server.requests()) assertFalse(request, request.contains("pwd="));
    }

    /** Starts the app as its launcher does. */
    protected AppDriver start() {
        return AppDriver.launch(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
    }

    /** Starts the MainActivity program. */
    protected AppDriver startMain() {
        return AppDriver.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The MainActivity program's seeded user; a test may change it (e.g. make it a green-card member). */
    protected JSONObject apiUser() throws Exception {
        return server.data().getJSONObject("api").getJSONArray("users").getJSONObject(0);
    }

    /** Logs in on the MainActivity program's login screen that shows. */
    static void logInMain(AppDriver app, String mobile, String pwd) {
        app.type("mobile", mobile);
        app.type("password", pwd);
        app.tap("login");
    }

    /** Starts the app with the seeded client already logged in. */
    protected AppDriver startLoggedIn() {
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "userInfo").savePreference("userId", CLIENT);
        return start();
    }

    /** Logs in on the login screen that shows. */
    static void logIn(AppDriver app, String user, String pwd) {
        app.type("txtUserName", user);
        app.type("txtPwd", pwd);
        app.tap("登录");
    }

    /** Sends an action to the shop server as a client (the app or a web page) would, e.g. to fill a cart. */
    static JSONObject call(String endpoint, String... keysAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return new JSONObject(HttpUtils.URLGet("https://api.shop.example:9001/" + endpoint, params, "utf-8"));
    }

    static void addToCart(String goodsId, int nums) throws Exception {
        call("category/category.ashx", "action", "addProductToCart", "client", CLIENT, "productId", goodsId, "nums", String.valueOf(nums));
    }

    /** Each text is on the screen, or comes on it when the lists are scrolled. */
    static void shows(AppDriver app, String... texts) {
        for (String text : texts) app.find(text);
    }

    static void hides(AppDriver app, String... texts) {
        for (String text : texts) {
            try {
                app.look(text);
            } catch (IllegalStateException expected) {
                continue;
            }
            fail(text + " in " + app.texts());
        }
    }

    static String userId() {
        return new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "userInfo").getPreference("userId");
    }
}
