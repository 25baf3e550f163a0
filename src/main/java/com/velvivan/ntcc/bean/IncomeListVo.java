/*
 * Plain holder of one income list entry: a user's avatar, nickname and mobile, a create time,
 * three int totals, a level and a rebate. It has no logic beyond getters and setters.
 */
package com.velvivan.ntcc.bean;

public class IncomeListVo {

    private String avatar;
    private String user_nickname;
    private String mobile;
    /**
     * A long stored as given; no time unit is assumed here.
     */
    private long create_time;
    /**
     * total, order_total and refund_total are ints, 0 when unset. Nothing checks that they add up.
     */
    private int total;
    private int order_total;
    private int refund_total;
    /**
     * An int that is 0 when never set; no range is checked.
     */
    private int level;
    /**
     * A String, unlike the int totals, so it is carried as text without rounding.
     */
    private String rebate;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getOrder_total() {
        return order_total;
    }

    public void setOrder_total(int order_total) {
        this.order_total = order_total;
    }

    public int getRefund_total() {
        return refund_total;
    }

    public void setRefund_total(int refund_total) {
        this.refund_total = refund_total;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }
}
