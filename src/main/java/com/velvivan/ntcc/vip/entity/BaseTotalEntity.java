/*
 * Wraps a list of T; it is the payload type nested inside BaseEntity for list replies.
 */
package com.velvivan.ntcc.vip.entity;

import java.util.List;

public class BaseTotalEntity<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
