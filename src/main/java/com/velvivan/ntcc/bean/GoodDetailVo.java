/*
 * Goods detail response: BaseBean's code and msg plus one DataBean that holds the goods fields.
 * The prices, the marking price and the green-card price are Strings. title_img and details_img
 * are separate lists of Strings.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class GoodDetailVo extends BaseBean {

    /**
     * Null when unset, so a caller must check it before reading any goods field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder with getters and setters. Nothing here checks how price, marking_price and
     * green_card_price relate to each other.
     */
    public static class DataBean {

        private String id;
        private String name;
        private String spec;
        private String price;
        private String unit;
        private String green_card_price;
        private String marking_price;
        /**
         * is_green_card and show_status are ints stored as given, 0 when never set.
         */
        private int is_green_card;
        /**
         * A plain String, with no link to Android's Activity class.
         */
        private String activity;
        private String details;
        /**
         * Both image lists are returned as stored, so changes made through a getter change this
         * object. They are null, not empty, when unset.
         */
        private List<String> title_img;
        private List<String> details_img;
        private int show_status;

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

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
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

        public String getGreen_card_price() {
            return green_card_price;
        }

        public void setGreen_card_price(String green_card_price) {
            this.green_card_price = green_card_price;
        }

        public String getMarking_price() {
            return marking_price;
        }

        public void setMarking_price(String marking_price) {
            this.marking_price = marking_price;
        }

        public int getIs_green_card() {
            return is_green_card;
        }

        public void setIs_green_card(int is_green_card) {
            this.is_green_card = is_green_card;
        }

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public List<String> getTitle_img() {
            return title_img;
        }

        public void setTitle_img(List<String> title_img) {
            this.title_img = title_img;
        }

        public List<String> getDetails_img() {
            return details_img;
        }

        public void setDetails_img(List<String> details_img) {
            this.details_img = details_img;
        }

        public int getShow_status() {
            return show_status;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }
    }
}
