/*
 * Holds a name and a key string as a plain mutable pair, with no validation and null as the
 * default for both.
 */
package com.velvivan.ntcc.bean;

public class OrderConfirmInfo {

    private String name;
    private String key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
