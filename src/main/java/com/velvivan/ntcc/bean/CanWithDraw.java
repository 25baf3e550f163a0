/*
 * Wraps a single int can_withdrawal value, which reads as 0 both when never set and when set to
 * zero.
 */
package com.velvivan.ntcc.bean;

public class CanWithDraw {
    private int can_withdrawal;

    public int getCan_withdrawal() {
        return can_withdrawal;
    }

    public void setCan_withdrawal(int can_withdrawal) {
        this.can_withdrawal = can_withdrawal;
    }
}
