/*
 * One home list section. It has a type string and either one HomeData or a list of them, and it
 * serves as a multi-type adapter item.
 */
package com.velvivan.ntcc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class HomeChildVo implements MultiItemEntity {

    private String type;
    private HomeData data;
    private List<HomeData> data_list;
    private int position;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HomeData getData() {
        return data;
    }

    public void setData(HomeData data) {
        this.data = data;
    }

    public List<HomeData> getData_list() {
        return data_list;
    }

    public void setData_list(List<HomeData> data_list) {
        this.data_list = data_list;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The item type comes from position, not from the type string. It is 0 until setPosition is
     * called, so callers set it before an adapter reads it.
     */
    @Override
    public int getItemType() {
        return position;
    }
}
