/*
 * Describes one ordered item: name, spec, unit price, quantity and a list of image strings. It
 * supports Android parcelling, so lists of it can travel inside OrderDetailVo and OrderVo. The
 * Parcel constructor and writeToParcel must keep the same five-field order.
 */
package com.velvivan.ntcc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderGoodsVo implements Parcelable {

    private String name;
    private String spec;
    private double price;
    /**
     * No line total is derived here; price and number stay separate values.
     */
    private int number;
    private List<String> title_img;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<String> getTitle_img() {
        return title_img;
    }

    public void setTitle_img(List<String> title_img) {
        this.title_img = title_img;
    }

    public OrderGoodsVo() {
    }

    /**
     * Mirrors writeToParcel: string, string, double, int, then the string list, in that order.
     */
    protected OrderGoodsVo(Parcel in) {
        this.name = in.readString();
        this.spec = in.readString();
        this.price = in.readDouble();
        this.number = in.readInt();
        this.title_img = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.spec);
        dest.writeDouble(this.price);
        dest.writeInt(this.number);
        // Written last, so the matching createStringArrayList call must also stay last in the
        // constructor.
        dest.writeStringList(this.title_img);
    }

    /**
     * Required by the Parcelable contract; it is also what OrderDetailVo and OrderVo pass to
     * createTypedArrayList.
     */
    public static final Creator<OrderGoodsVo> CREATOR = new Creator<OrderGoodsVo>() {
        @Override
        public OrderGoodsVo createFromParcel(Parcel source) {
            return new OrderGoodsVo(source);
        }

        @Override
        public OrderGoodsVo[] newArray(int size) {
            return new OrderGoodsVo[size];
        }
    };
}
