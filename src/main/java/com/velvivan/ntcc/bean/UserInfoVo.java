/*
 * Holds a single id string, which is null until set.
 */
package com.velvivan.ntcc.bean;

public class UserInfoVo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
