/*
 * Turns a push notification's JSON extras into a launch of MenuActivity carrying their noticeLink
 * value, so the extras must be a JSON object with a noticeLink string. It also offers a check of
 * whether a package owns a running task.
 */
package com.velvivan.ntcc.notice;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.velvivan.ntcc.comm.MenuActivity;

import java.util.List;

import org.json.JSONObject;

public class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			JSONObject jsonObject = new JSONObject(extras);
			String noticeLink = jsonObject.getString("noticeLink");
			Intent mainIntent = new Intent();
			mainIntent.putExtra("noticeLink", noticeLink);
			mainIntent.setClass(context, MenuActivity.class);
			// A receiver's context has no activity task, so NEW_TASK is needed to start an
			// activity from here.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);
		} catch (Exception e) {
		}
	}

	/** 判断应用是否已经启动 */
	public boolean isRunning(Context context, String packageName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 running tasks; a match needs both the top and the base activity to
		// belong to the package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo taskInfo : list) {
			if (taskInfo.topActivity.getPackageName().equals(packageName) && taskInfo.baseActivity.getPackageName().equals(packageName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
