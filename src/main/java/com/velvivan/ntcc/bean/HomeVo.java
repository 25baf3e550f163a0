/*
 * Home response: BaseBean's code and msg plus the list of HomeChildVo sections, which is null when
 * unset.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class HomeVo extends BaseBean {

    private List<HomeChildVo> data;

    public List<HomeChildVo> getData() {
        return data;
    }

    public void setData(List<HomeChildVo> data) {
        this.data = data;
    }
}
