// Stand-in for ShareSDK's account store (see ShareSDK): no platform is authorised, so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {

    public String getToken() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String get(String key) {
        return null;
    }
}
