/*
 * Response that holds a HomeBean payload under data, alongside BaseBean's code and msg.
 */
package com.velvivan.ntcc.bean;

public class HomeNewBean extends BaseBean {

    private HomeBean data;

    public HomeBean getData() {
        return data;
    }

    public void setData(HomeBean data) {
        this.data = data;
    }
}
