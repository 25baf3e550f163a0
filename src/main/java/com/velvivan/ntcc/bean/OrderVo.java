/*
 * Models an order with an id, status text, an int type, a total, its goods and an optional refund
 * record. The whole tree can be parcelled for Android. Goods go through OrderGoodsVo.CREATOR, and
 * the refund is written as a nested Parcelable through the RefundBean class. Field order in
 * writeToParcel and in the Parcel constructor must match.
 */
package com.velvivan.ntcc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class OrderVo implements Parcelable {

    private String id;
    private String status;
    /**
     * This class gives the int type no fixed meaning, while status is kept as a string.
     */
    private int type;
    private double total;
    private List<OrderGoodsVo> goods;
    /**
     * Null when an order has no refund; writeParcelable and readParcelable carry a null through as
     * null.
     */
    private RefundBean refund;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public RefundBean getRefund() {
        return refund;
    }

    public void setRefund(RefundBean refund) {
        this.refund = refund;
    }

    public OrderVo() {
    }

    protected OrderVo(Parcel in) {
        this.id = in.readString();
        this.status = in.readString();
        this.type = in.readInt();
        this.total = in.readDouble();
        this.goods = in.createTypedArrayList(OrderGoodsVo.CREATOR);
        // readParcelable needs a class loader that can load RefundBean, because writeParcelable
        // records the concrete class name before the fields.
        this.refund = in.readParcelable(RefundBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.status);
        dest.writeInt(this.type);
        dest.writeDouble(this.total);
        dest.writeTypedList(this.goods);
        // The flags are forwarded so the nested RefundBean receives the same write flags as this
        // order.
        dest.writeParcelable(this.refund, flags);
    }

    public static final Creator<OrderVo> CREATOR = new Creator<OrderVo>() {
        @Override
        public OrderVo createFromParcel(Parcel source) {
            return new OrderVo(source);
        }

        @Override
        public OrderVo[] newArray(int size) {
            return new OrderVo[size];
        }
    };

    /**
     * Refund details nested in an order: an id and a status string, parcelled in that order.
     */
    public static class RefundBean implements Parcelable {

        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public RefundBean() {
        }

        /**
         * Reads id and then status, matching writeToParcel below.
         */
        protected RefundBean(Parcel in) {
            this.id = in.readString();
            this.status = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.status);
        }

        public static final Creator<RefundBean> CREATOR = new Creator<RefundBean>() {
            @Override
            public RefundBean createFromParcel(Parcel source) {
                return new RefundBean(source);
            }

            @Override
            public RefundBean[] newArray(int size) {
                return new RefundBean[size];
            }
        };
    }
}
