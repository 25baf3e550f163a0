/*
 * Holds one withdrawal record: an int id, a long create_time, an int total and an int status, with
 * plain getters and setters and no validation.
 */
package com.velvivan.ntcc.bean;

public class WithDrawList {

    private int id;
    private long create_time;
    /**
     * total is an int, so it carries no fractional part.
     */
    private int total;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
