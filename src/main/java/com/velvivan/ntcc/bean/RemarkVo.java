/*
 * Wraps a single name string, which is null until set.
 */
package com.velvivan.ntcc.bean;

public class RemarkVo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
