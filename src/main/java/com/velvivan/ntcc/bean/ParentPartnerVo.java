/*
 * Holds a partner's display data: avatar and nickname strings, a mobile string and a creation time
 * stored as a long. All four are plain mutable properties.
 */
package com.velvivan.ntcc.bean;

public class ParentPartnerVo {

    private String avatar;
    private String user_nickname;
    private String mobile;
    /**
     * The long has no unit fixed in this class, and an unset value reads as 0.
     */
    private long create_time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
