/*
 * Coupon response: BaseBean's code and msg plus a DataBeanX whose own data field holds the coupon
 * list. Callers reach the list with getData().getData(), and either step returns null when unset.
 * Each DataBean is one coupon with plain getters and setters and no logic.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class CouponVo extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Wrapper level between the response and the list; the list is its only field.
     */
    public static class DataBeanX {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One coupon. threshold and strength are Strings, carried as text without parsing.
         */
        public static class DataBean {

            private String id;
            private String name;
            private String introduction;
            /**
             * An int that is 0 when unset; nothing here maps it to a kind of coupon.
             */
            private int type;
            private String threshold;
            private String strength;
            /**
             * start_time and end_time are longs stored as given. No unit is assumed, and no order
             * between the two is checked.
             */
            private long start_time;
            private long end_time;
            /**
             * A double that is 0.0 when never set. It is stored without rounding, so it may hold a
             * fraction.
             */
            private double off;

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

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getThreshold() {
                return threshold;
            }

            public void setThreshold(String threshold) {
                this.threshold = threshold;
            }

            public String getStrength() {
                return strength;
            }

            public void setStrength(String strength) {
                this.strength = strength;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public double getOff() {
                return off;
            }

            public void setOff(double off) {
                this.off = off;
            }
        }
    }
}
