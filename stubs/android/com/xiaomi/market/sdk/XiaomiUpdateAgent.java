// Stand-in for the Xiaomi app market's update SDK, which can't be had here: the update check does nothing.
package com.xiaomi.market.sdk;

public class XiaomiUpdateAgent {

    public static void arrange() {
    }
}
