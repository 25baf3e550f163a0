/*
 * Holds one recharge choice as two ints, value and award, and each is 0 when unset.
 */
package com.velvivan.ntcc.bean;

public class RechargeVo {

    private int value;
    private int award;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }
}
