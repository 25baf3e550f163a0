/*
 * Extends BaseBean and wraps a UserVo in data; HttpUtil reads the request token from here.
 */
package com.velvivan.ntcc.bean;

public class UserInfo extends BaseBean {

    private UserVo data;

    public UserVo getData() {
        return data;
    }

    public void setData(UserVo data) {
        this.data = data;
    }
}
