/*
 * Carries one item as plain fields with getters and setters and no logic: texts such as ids,
 * names, prices and statuses, plus a number and a selected flag.
 */
package com.velvivan.ntcc.vip.entity;

public class FreeGreensEntity {

    /**
     * Accessor names keep the snake_case of the fields, so a JSON binder working from getters and
     * setters, such as fastjson, reads and writes keys like goods_id and marking_price; renaming
     * them changes those keys.
     */
    private String id;
    private String goods_id;
    private String name;
    private String goods_name;
    private String thumb;
    /**
     * Prices are kept as strings, so no rounding or arithmetic happens here; callers must parse
     * them.
     */
    private String price;
    private String unit;
    private String marking_price;
    private String status;
    private String receiving_status;
    /**
     * number starts at 0 and selected at false until set.
     */
    private int number;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMarking_price() {
        return marking_price;
    }

    public void setMarking_price(String marking_price) {
        this.marking_price = marking_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceiving_status() {
        return receiving_status;
    }

    public void setReceiving_status(String receiving_status) {
        this.receiving_status = receiving_status;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
