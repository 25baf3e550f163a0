/*
 * Wraps one private SharedPreferences file for reading and writing strings.
 */
package com.velvivan.ntcc.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * SharedPreferences 读写工具类
 */
public class SharedPreferenceHelper {

    private SharedPreferences sharedPreferences;

    public SharedPreferenceHelper(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    //读取: 没有值时返回 ""
    public String getPreference(String key) {
        String value = sharedPreferences.getString(key, "");
        // A missing key and a stored null both come back as "", so callers cannot tell an absent
        // value from an empty one.
        return value == null || value.isEmpty() ? "" : value;
    }

    //保存
    public void savePreference(String key, String value) {
        // commit() writes synchronously on the calling thread, unlike apply().
        sharedPreferences.edit().putString(key, value).commit();
    }
}
