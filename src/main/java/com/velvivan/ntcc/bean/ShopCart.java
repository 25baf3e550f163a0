/*
 * Describes a shopping cart as two lists of the same nested cart item type, common and invalid,
 * plus a list of FreeGreensEntity free goods. A cart item carries display and pricing data and a
 * mutable selection flag. Any list is null if it was never set, so callers must check before
 * iterating.
 */
package com.velvivan.ntcc.bean;

import com.velvivan.ntcc.vip.entity.FreeGreensEntity;
import java.util.List;

public class ShopCart {

    /**
     * common and invalid share the cart type, so an item can move between them without conversion.
     */
    private List<cart> common;
    private List<cart> invalid;
    private List<FreeGreensEntity> free_goods;

    public List<cart> getCommon() {
        return common;
    }

    public void setCommon(List<cart> common) {
        this.common = common;
    }

    public List<cart> getInvalid() {
        return invalid;
    }

    public void setInvalid(List<cart> invalid) {
        this.invalid = invalid;
    }

    public List<FreeGreensEntity> getFree_goods() {
        return free_goods;
    }

    public void setFree_goods(List<FreeGreensEntity> free_goods) {
        this.free_goods = free_goods;
    }

    public static class cart {

        private String id;
        private String name;
        private String spec;
        private String unit;
        private String thumb;
        private int number;
        /**
         * Boxed Double, so price and original_price can be null; unboxing a null in arithmetic
         * throws NullPointerException.
         */
        private Double price;
        private Double original_price;
        /**
         * The tag list stays null unless it is set.
         */
        private List<String> tag;
        /**
         * Defaults to false; setSelecet toggles the selection without touching any other field.
         */
        private boolean selecet;
        /**
         * An int whose meaning this class does not define; it defaults to 0.
         */
        private int caisuda;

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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        public Double getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(Double original_price) {
            this.original_price = original_price;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public boolean isSelecet() {
            return selecet;
        }

        public void setSelecet(boolean selecet) {
            this.selecet = selecet;
        }

        public int getCaisuda() {
            return caisuda;
        }

        public void setCaisuda(int caisuda) {
            this.caisuda = caisuda;
        }
    }
}
