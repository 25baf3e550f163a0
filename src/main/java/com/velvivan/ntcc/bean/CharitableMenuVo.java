/*
 * Menu entry of a name and an int resource. Both are set once in the constructor, and there are no
 * setters.
 */
package com.velvivan.ntcc.bean;

public class CharitableMenuVo {

    private String name;
    private int recourse;

    public CharitableMenuVo(String name, int recourse) {
        this.name = name;
        this.recourse = recourse;
    }

    public String getName() {
        return name;
    }

    public int getRecourse() {
        return recourse;
    }
}
