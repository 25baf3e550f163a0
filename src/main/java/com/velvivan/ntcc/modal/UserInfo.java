package com.velvivan.ntcc.modal;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvivan.ntcc.comm.MyAPP;

/** 当前登录用户: the user id is kept in the "userInfo" preferences by the login screen */
public class UserInfo {
	private static UserInfo instance;

	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}

	public String getUserId() {
		SharedPreferences sp = MyAPP.getInstance().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		return sp.getString("userId", "");
	}

}
