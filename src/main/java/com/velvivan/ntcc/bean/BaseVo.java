/*
 * Adds a generic data payload to BaseBean's code and msg, so one class serves any payload type.
 */
package com.velvivan.ntcc.bean;

public class BaseVo<T> extends BaseBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
