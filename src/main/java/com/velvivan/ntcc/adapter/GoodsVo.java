/*
 * Holds one goods entry with plain getters and setters and no logic. The price, the original price
 * and the green-card price are Strings, so they are carried as text with no parsing or rounding.
 * is_green_card is an int flag that is stored and returned as given.
 */
package com.velvivan.ntcc.adapter;

import java.util.List;

public class GoodsVo {

    private String id;
    private String name;
    private String thumb;
    private String price;
    private String original_price;
    private String unit;
    private String details;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int is_green_card;
    private String green_card_price;
    /**
     * Null when never set. getTag returns the stored list itself, so changes made through it show
     * in this object.
     */
    private List<String> tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getIs_green_card() {
        return is_green_card;
    }

    public void setIs_green_card(int is_green_card) {
        this.is_green_card = is_green_card;
    }

    public String getGreen_card_price() {
        return green_card_price;
    }

    public void setGreen_card_price(String green_card_price) {
        this.green_card_price = green_card_price;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }
}
