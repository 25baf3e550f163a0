/*
 * Shows a version-update prompt with scrollable release notes and a version code. On MIUI the
 * update button hands off to XiaomiUpdateAgent.arrange; elsewhere it downloads the APK from
 * pathurl with InstallUtils. After the download it checks the unknown-source install permission,
 * then either installs or offers a shortcut to the settings screen and installs once permission is
 * granted there. The dialog dismisses as soon as either path starts, so all later callbacks work
 * through the stored context, which must be an Activity.
 */
package com.velvivan.ntcc.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aries.ui.view.radius.RadiusTextView;
import com.maning.updatelibrary.InstallUtils;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.util.RomUtil;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

/**
 * 版本更新框
 */
public class UpdateDialog extends Dialog implements DialogInterface {
    Context context;// 上下文
    /**
     * content and code are shown as given; pathurl is only used on the non-MIUI download path.
     */
    String content, code, pathurl;// 内容content、编号code、下载路径pathurl

    public UpdateDialog(Context context, String content, String code, String pathurl) {
        super(context, R.style.PopCenterDialog);
        this.context = context;
        this.content = content;
        this.code = code;
        this.pathurl = pathurl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCanceledOnTouchOutside(true) below turns cancelable back on, so the prompt can still
        // be closed with the back key or an outside tap.
        setCancelable(false);
        View contentView = getLayoutInflater().inflate(R.layout.activity_pop_update, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView tv_code = contentView.findViewById(R.id.tv_code);
        RadiusTextView update = contentView.findViewById(R.id.update);
        tv_content.setText(content);
        tv_code.setText(code);
        // Lets notes longer than the text view's visible height scroll within it instead of being
        // cut off.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        //适配不同的应用商城安装方式
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ROM check chooses the store-managed update on MIUI and the in-app download
                // everywhere else.
                if (RomUtil.isMiui()) {
                    XiaomiUpdateAgent.arrange();
                } else {
                    //手动下载应用
                    downloadApk();
                }
                // Dismissing does not stop the download; its callbacks keep running against
                // context after the dialog is gone.
                dismiss();
            }
        });
        setContentView(contentView);
        //点击屏幕框外区域 关闭弹框
        setCanceledOnTouchOutside(true);
    }
    private void downloadApk() {
        //下载路径
        String url = pathurl;
        // The download runs through the library, and only onComplete acts; start, progress,
        // failure and cancel are silent, so a failed download gives the user no message.
        InstallUtils.with(context)
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        //下载开始
                    }

                    @Override
                    public void onComplete(final String path) {
                        //下载完成
                        //判断是否有未知应用安装权限
                        InstallUtils.checkInstallPermission((Activity) context, new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                //有安装权限，开始安装应用程序
                                installApk(path);
                            }

                            @Override
                            public void onDenied() {
                                //没有安装权限，需要开启权限
                                new AlertDialog.Builder(context)
                                        .setTitle("温馨提示")
                                        .setMessage("必须授权才能安装APK，请设置允许安装")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                // Installation resumes with the same downloaded path
                                                // only if the user grants the permission in
                                                // settings; a denial there is ignored.
                                                InstallUtils.openInstallPermissionSetting((Activity) context, new InstallUtils.InstallPermissionCallBack() {
                                                    @Override
                                                    public void onGranted() {
                                                        //开启权限成功
                                                        installApk(path);
                                                    }

                                                    @Override
                                                    public void onDenied() {

                                                    }
                                                });
                                            }
                                        }).create().show();
                            }
                        });
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        //下载中,回调频繁
                    }

                    @Override
                    public void onFail(Exception e) {
                        //下载失败
                    }

                    @Override
                    public void cancle() {
                        //下载取消
                    }
                })
                //开始下载
                .startDownload();
    }

    /**
     * 最后一步安装APP
     * @param path 安装包的路径
     */
    private void installApk(String path) {
        // onSuccess only means the system installer screen opened; a failure shows the exception
        // text in a short toast.
        InstallUtils.installAPK(((Activity)context), path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                //onSuccess：表示系统的安装界面被打开
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(context,"安装失败:" + e.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
