/*
 * Describes a payment option for display: a name, a subtitle, an int icon value and a type string.
 * All are fixed at construction because there are no setters.
 */
package com.velvivan.ntcc.bean;

public class PayVo {

    private String name;
    private String subName;
    private int payIcon;
    private String type;

    public PayVo(String name, String subName, int payIcon, String type) {
        this.name = name;
        this.subName = subName;
        this.payIcon = payIcon;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public int getPayIcon() {
        return payIcon;
    }

    public String getType() {
        return type;
    }
}
