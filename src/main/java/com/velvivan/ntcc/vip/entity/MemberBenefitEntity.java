/*
 * Holds a title, a subtitle and an int imageRecourse, all set once in the constructor and read
 * through getters, as there are no setters.
 */
package com.velvivan.ntcc.vip.entity;

public class MemberBenefitEntity {

    private String title;
    private String subTitle;
    private int imageRecourse;

    public MemberBenefitEntity(String title, String subTitle, int imageRecourse) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageRecourse = imageRecourse;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getImageRecourse() {
        return imageRecourse;
    }
}
