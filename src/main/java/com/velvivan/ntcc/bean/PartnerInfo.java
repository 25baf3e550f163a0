/*
 * Holds a set of partner figures: amounts as doubles, the counts today_order and today_partner as
 * ints, plus a ParentPartnerVo and a list of TenEarnings. Nothing is computed here; each getter
 * returns what its setter stored, so unset numbers read as 0 and the object and list read as null.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class PartnerInfo {

    private double yesterday_earnings;
    private double month_earnings;
    private double account;//合伙人属性
    /**
     * Kept as a double here, whereas CanWithDraw holds can_withdrawal as an int; moving a value
     * such as 12.5 into that class by a cast gives 12.
     */
    private double can_withdrawal;
    private int today_order;
    private double today_earnings;
    private int today_partner;
    private ParentPartnerVo parent_partner;
    /**
     * The stored list is returned as is, so its length and order are whatever the setter was
     * given; nothing here limits it to ten entries.
     */
    private List<TenEarnings> top_earnings;

    public double getYesterday_earnings() {
        return yesterday_earnings;
    }

    public void setYesterday_earnings(double yesterday_earnings) {
        this.yesterday_earnings = yesterday_earnings;
    }

    public double getMonth_earnings() {
        return month_earnings;
    }

    public void setMonth_earnings(double month_earnings) {
        this.month_earnings = month_earnings;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getCan_withdrawal() {
        return can_withdrawal;
    }

    public void setCan_withdrawal(double can_withdrawal) {
        this.can_withdrawal = can_withdrawal;
    }

    public int getToday_order() {
        return today_order;
    }

    public void setToday_order(int today_order) {
        this.today_order = today_order;
    }

    public double getToday_earnings() {
        return today_earnings;
    }

    public void setToday_earnings(double today_earnings) {
        this.today_earnings = today_earnings;
    }

    public int getToday_partner() {
        return today_partner;
    }

    public void setToday_partner(int today_partner) {
        this.today_partner = today_partner;
    }

    public ParentPartnerVo getParent_partner() {
        return parent_partner;
    }

    public void setParent_partner(ParentPartnerVo parent_partner) {
        this.parent_partner = parent_partner;
    }

    public List<TenEarnings> getTop_earnings() {
        return top_earnings;
    }

    public void setTop_earnings(List<TenEarnings> top_earnings) {
        this.top_earnings = top_earnings;
    }
}
