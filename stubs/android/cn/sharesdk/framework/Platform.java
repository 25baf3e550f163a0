// Stand-in for a ShareSDK platform (see ShareSDK): it is never authorised, so every sign-in
// request ends in the listener's onError; so does every share, as the app is not installed.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return false;
    }

    /**
     * Does nothing here, while ShareSDK's removeAccount clears the platform's stored
     * authorisation.
     */
    public void removeAccount() {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; ShareSDK, given true, stops signing in through the installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable(name + " is not authorised"));
        }
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", "share to " + name + ": not installed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE, new Throwable(name + " is not installed"));
                }
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }

    public static class ShareParams {

        private int shareType;
        private String wxUserName;
        private String wxPath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }
    }
}
