// Stand-in for the APK update library (com.maning.updatelibrary): nothing can be downloaded here, so a
// download reports onFail; the install permission check and the installer use the system's.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;

public class InstallUtils {

    private String apkUrl;
    private DownloadCallBack callBack;

    public static InstallUtils with(Context context) {
        return new InstallUtils();
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        callBack.onStart();
        callBack.onFail(new IOException("cannot download " + apkUrl + ": no network here"));
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        // canRequestPackageInstalls exists only from Android 8.0 (API 26), and this stub calls it
        // without a version check. The library checks the version first and grants on older
        // systems.
        if (activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack callBack) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())));
        checkInstallPermission(activity, callBack);
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            // A file: Uri in this intent makes startActivity throw FileUriExposedException on
            // Android 7 and later for apps targeting it, which ends in onFail; the library shares
            // the file through a FileProvider instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive"));
            callBack.onSuccess();
        } catch (RuntimeException e) {
            callBack.onFail(e);
        }
    }

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }
}
