/*
 * Bundles a token String, a UserInfoVo and a list of CouponsVo; each getter returns the stored
 * reference, null until set.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class UserVo {

    private String token;
    private UserInfoVo user;
    /**
     * Shared reference: changes made to the returned list show up in this object too.
     */
    private List<CouponsVo> coupon_list;

    public List<CouponsVo> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponsVo> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoVo getUser() {
        return user;
    }

    public void setUser(UserInfoVo user) {
        this.user = user;
    }


}
