/*
 * Gives callers a single location result through MyLocationListener without contacting any
 * location service. getCurrentLocation posts to the main looper, so the listener always runs later
 * on the main thread and never inside the caller's own call. The result carries
 * ERROR_CODE_FAILURE_CONNECTION.
 */
package com.velvivan.ntcc.util;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

/**
 * 单次定位。高德定位服务在这里连不上，所以总是在主线程回调一个失败的定位结果（错误码非 0）
 */
public class GDLocationUtil {

    public interface MyLocationListener {
        void result(AMapLocation location);
    }

    public static void getCurrentLocation(final MyLocationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AMapLocation location = new AMapLocation("");
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
            location.setErrorInfo("定位服务不可用");
            listener.result(location);
        });
    }
}
