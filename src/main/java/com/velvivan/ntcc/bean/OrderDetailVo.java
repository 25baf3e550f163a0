/*
 * Carries an order's id, total and goods list, and can be passed through an Android Parcel.
 * writeToParcel and the Parcel constructor move the three fields in one fixed order. The goods
 * entries are handled by OrderGoodsVo's own parcel code.
 */
package com.velvivan.ntcc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderDetailVo implements Parcelable {

    private String id;
    private double total;
    private List<OrderGoodsVo> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public List<OrderGoodsVo> getGoods() {
        return goods;
    }

    public void setGoods(List<OrderGoodsVo> goods) {
        this.goods = goods;
    }

    public OrderDetailVo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering one side without
     * the other corrupts every later field.
     */
    protected OrderDetailVo(Parcel in) {
        this.id = in.readString();
        this.total = in.readDouble();
        // The goods list is rebuilt through OrderGoodsVo.CREATOR, the counterpart of
        // writeTypedList below.
        this.goods = in.createTypedArrayList(OrderGoodsVo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.total);
        dest.writeTypedList(this.goods);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<OrderDetailVo> CREATOR = new Creator<OrderDetailVo>() {
        @Override
        public OrderDetailVo createFromParcel(Parcel source) {
            return new OrderDetailVo(source);
        }

        @Override
        public OrderDetailVo[] newArray(int size) {
            return new OrderDetailVo[size];
        }
    };
}
