/*
 * Reads the hidden SystemProperties class by reflection and reports MIUI when
 * ro.miui.ui.version.name is non-empty. Any reflection failure reports false.
 */
package com.velvivan.ntcc.util;

import android.text.TextUtils;

/**
 * 判断是否 MIUI 系统
 */
public class RomUtil {

    public static boolean isMiui() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            String name = (String) c.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(name);
        } catch (Exception e) {
            return false;
        }
    }
}
