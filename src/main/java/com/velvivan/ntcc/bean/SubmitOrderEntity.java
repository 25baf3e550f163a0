/*
 * Holds the data for confirming an order: the purchased and free goods, the delivery address,
 * price figures, and the choices of delivery time and delivery way. Every nested type also
 * implements Serializable, because default Java serialization throws NotSerializableException on
 * any reachable field whose type does not. None of them declares serialVersionUID. The runtime
 * therefore computes one from the class shape, and adding or renaming a field makes earlier
 * serialized copies unreadable.
 */
package com.velvivan.ntcc.bean;

import java.io.Serializable;
import java.util.List;

public class SubmitOrderEntity implements Serializable {

    /**
     * goods and free_goods share the nested goods type, so the same code can read both lists.
     */
    private List<goods> goods;
    private List<goods> free_goods;
    /**
     * Both the field and its lowercase nested type are named address. Java keeps type names and
     * variable names apart, so this declaration and setAddress still compile.
     */
    private address address;
    /**
     * The four price figures are doubles that default to 0.0, and none of them is derived from the
     * others here.
     */
    private double original_price;
    private double discount;
    private double delivery_price;
    private double discount_price;
    /**
     * Unlike the other money values this one is a String, so it must be parsed before any
     * arithmetic.
     */
    private String green_card_save_money;
    /**
     * Each DeliveryTimeBean holds its own list of TimeBean entries, which makes a two-level
     * choice: first an outer entry, then one of its inner entries.
     */
    private List<DeliveryTimeBean> delivery_time;
    /**
     * Each entry pairs a type string with a name and a num string.
     */
    private List<delivery_way> delivery_way;

    public List<goods> getGoods() {
        return goods;
    }

    public void setGoods(List<goods> goods) {
        this.goods = goods;
    }

    public List<goods> getFree_goods() {
        return free_goods;
    }

    public void setFree_goods(List<goods> free_goods) {
        this.free_goods = free_goods;
    }

    public address getAddress() {
        return address;
    }

    public void setAddress(address address) {
        this.address = address;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getDelivery_price() {
        return delivery_price;
    }

    public void setDelivery_price(double delivery_price) {
        this.delivery_price = delivery_price;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public String getGreen_card_save_money() {
        return green_card_save_money;
    }

    public void setGreen_card_save_money(String green_card_save_money) {
        this.green_card_save_money = green_card_save_money;
    }

    public List<DeliveryTimeBean> getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(List<DeliveryTimeBean> delivery_time) {
        this.delivery_time = delivery_time;
    }

    public List<delivery_way> getDelivery_way() {
        return delivery_way;
    }

    public void setDelivery_way(List<delivery_way> delivery_way) {
        this.delivery_way = delivery_way;
    }

    /**
     * One line item: id and display strings, an int quantity, and both the original and the
     * current unit price as doubles.
     */
    public static class goods implements Serializable {

        private String id;
        private String name;
        private String thumb;
        private String spec;
        private String unit;
        private int number;
        private double original_price;
        private double price;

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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public double getOriginal_price() {
            return original_price;
        }

        public void setOriginal_price(double original_price) {
            this.original_price = original_price;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }

    /**
     * A delivery address as four strings. Inside this class, address names a String field, not the
     * enclosing type.
     */
    public static class address implements Serializable {

        private String id;
        private String area;
        private String housingestate;
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHousingestate() {
            return housingestate;
        }

        public void setHousingestate(String housingestate) {
            this.housingestate = housingestate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    public static class delivery_way implements Serializable {

        private String type;
        private String name;
        /**
         * num is kept as a string, not as a number.
         */
        private String num;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * An outer delivery-time entry holding a name, an int value and the nested TimeBean list.
     */
    public static class DeliveryTimeBean implements Serializable {

        private String name;
        /**
         * This class gives value no fixed meaning; it is separate from the display name.
         */
        private int value;
        private List<TimeBean> time;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public void setTime(List<TimeBean> time) {
            this.time = time;
        }
    }

    /**
     * An inner entry of DeliveryTimeBean.time: a name and an int value, which are null and 0 when
     * unset.
     */
    public static class TimeBean implements Serializable {

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
