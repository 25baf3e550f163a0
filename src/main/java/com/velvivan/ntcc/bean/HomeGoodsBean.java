/*
 * Plain holder of a home goods entry: id, name, price, unit, thumb image, a green-card flag and a
 * green-card price. Prices are Strings kept as text, and is_green_card is an int that is 0 when
 * never set. It has no logic beyond getters and setters.
 */
package com.velvivan.ntcc.bean;

public class HomeGoodsBean {

    private String id;
    private String name;
    private String price;
    private String unit;
    private String thumb;
    private int is_green_card;
    /**
     * Held apart from price, with nothing in this class linking the two values.
     */
    private String green_card_price;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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
}
