/*
 * Holds one coupon's id, name and strength in plain fields, which the getters and setters read and
 * write without any checks, so either string may be null.
 */
package com.velvivan.ntcc.bean;

public class CouponsVo {

    private int id;
    private String name;
    private String strength;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }
}
