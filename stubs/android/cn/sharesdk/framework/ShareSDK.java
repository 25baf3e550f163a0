// Stand-in for ShareSDK (share and WeChat/QQ sign-in), a service that can't be had here:
// its platforms are never authorised.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
