// Stand-in for the JPush push service, which can't be had here: only the extra's key that a
// notification broadcast carries its JSON payload under.
package cn.jpush.android.api;

public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
}
