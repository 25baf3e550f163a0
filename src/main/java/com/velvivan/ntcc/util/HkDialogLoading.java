/*
 * A ProgressDialog whose message is already set to "正在加载..." when it is built; callers still have
 * to call show().
 */
package com.velvivan.ntcc.util;

import android.app.ProgressDialog;
import android.content.Context;

/*
 * 加载等待 Dialog
 */
public class HkDialogLoading extends ProgressDialog {

    public HkDialogLoading(Context context) {
        super(context);
        setMessage("正在加载...");
    }
}
