/*
 * Holds one record with an int type, a total kept as a String and a long create_time. All are
 * mutable and default to 0 or null.
 */
package com.velvivan.ntcc.bean;

public class UserIntegegraVo {

    private int type;
    private String total;
    private long create_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
