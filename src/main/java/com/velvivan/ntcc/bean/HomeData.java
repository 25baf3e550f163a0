/*
 * Home content entry used by several section shapes. It carries display fields (title, icon,
 * image, name, price, unit, title images), two size proportions, and jump fields with a nested
 * TargetPageParamsBean of goods and category ids. It only stores values; nothing here chooses
 * which fields apply to a given section.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class HomeData {

    private String id;
    private String title;
    private String icon;
    private String img_url;
    private String name;
    private String price;
    private String unit;
    private List<String> title_img;
    /**
     * An int that is 0 when never set, and the only camel-case field here.
     */
    private int canBuy;
    /**
     * width_proportion and height_proportion are ints that default to 0, so a ratio computed from
     * an unset entry divides by 0 and throws ArithmeticException in integer math.
     */
    private int width_proportion;
    private int height_proportion;
    /**
     * A String here, unlike the int jump_type in HomeBaseBean.
     */
    private String jump_type;
    private String target_page_type;
    /**
     * Null when unset. goods_id and category_id inside it are Strings stored as given.
     */
    private TargetPageParamsBean target_page_params;
    private String target_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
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

    public List<String> getTitle_img() {
        return title_img;
    }

    public void setTitle_img(List<String> title_img) {
        this.title_img = title_img;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public int getWidth_proportion() {
        return width_proportion;
    }

    public void setWidth_proportion(int width_proportion) {
        this.width_proportion = width_proportion;
    }

    public int getHeight_proportion() {
        return height_proportion;
    }

    public void setHeight_proportion(int height_proportion) {
        this.height_proportion = height_proportion;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getTarget_page_type() {
        return target_page_type;
    }

    public void setTarget_page_type(String target_page_type) {
        this.target_page_type = target_page_type;
    }

    public TargetPageParamsBean getTarget_page_params() {
        return target_page_params;
    }

    public void setTarget_page_params(TargetPageParamsBean target_page_params) {
        this.target_page_params = target_page_params;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    /**
     * Nested holder of the target ids. Either one is null when never set.
     */
    public static class TargetPageParamsBean {

        private String goods_id;
        private String category_id;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }
    }
}
