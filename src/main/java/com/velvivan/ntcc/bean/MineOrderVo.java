/*
 * Entry of a name, an int image resource and a sub text. All three are set once in the constructor
 * and only read afterward.
 */
package com.velvivan.ntcc.bean;

public class MineOrderVo {

    private String name;
    private int imageRecourse;
    private String sub;

    public MineOrderVo(String name, int imageRecourse, String sub) {
        this.name = name;
        this.imageRecourse = imageRecourse;
        this.sub = sub;
    }

    public String getName() {
        return name;
    }

    public int getImageRecourse() {
        return imageRecourse;
    }

    public String getSub() {
        return sub;
    }
}
