/*
 * Mutable holder for one benefit entry: a title, a subtitle, an int image resource id, a
 * visibility flag, a money string, an optional time string and a count of free deliveries. The
 * three constructors each set one more field than the one before. Any field a constructor leaves
 * out keeps its Java default: time stays null and the delivery count stays 0.
 */
package com.velvivan.ntcc.vip.entity;

public class EquityEntity {
    private String title;
    private String subTitle;
    private int imageRecourse;
    /**
     * Each constructor assigns show, so the initializer's true only survives if a constructor is
     * added that does not set it.
     */
    private boolean show=true;
    private String money;
    /**
     * Stays 0 unless the seven-argument constructor or the setter is used.
     */
    private int green_card_free_delivery_times;
    private String time;

    public EquityEntity(String title, String subTitle, int imageRecourse, boolean show, String money) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageRecourse = imageRecourse;
        this.show = show;
        this.money = money;
    }

    /**
     * Same as the five-argument form, plus the time string; the delivery count keeps 0.
     */
    public EquityEntity(String title, String subTitle, int imageRecourse, boolean show, String money, String time) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageRecourse = imageRecourse;
        this.show = show;
        this.money = money;
        this.time = time;
    }

    /**
     * The only constructor that sets every field.
     */
    public EquityEntity(String title, String subTitle, int imageRecourse, boolean show, String money, String time, int green_card_free_delivery_times) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageRecourse = imageRecourse;
        this.show = show;
        this.money = money;
        this.time = time;
        this.green_card_free_delivery_times = green_card_free_delivery_times;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getGreen_card_free_delivery_times() {
        return green_card_free_delivery_times;
    }

    public void setGreen_card_free_delivery_times(int green_card_free_delivery_times) {
        this.green_card_free_delivery_times = green_card_free_delivery_times;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getImageRecourse() {
        return imageRecourse;
    }

    public void setImageRecourse(int imageRecourse) {
        this.imageRecourse = imageRecourse;
    }


}
