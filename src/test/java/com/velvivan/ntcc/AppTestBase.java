package com.velvivan.ntcc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velvivan.ntcc.comm.MenuActivity;
import com.velvivan.ntcc.util.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Each test runs against a fresh stand-in shop server on port 9001 (the port the app's URLs name). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(9001);
    }

    @After
    public void stopServer() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Starts the app as its launcher does. */
    protected AppDriver start() {
        return AppDriver.launch(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class));
    }

    /** Starts the app with the seeded client already logged in. */
    protected AppDriver startLoggedIn() {
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication(), "userInfo").savePreference("userId", "13800000000");
        return start();
    }
}
