/*
 * Adds one list of BannerListVo entries to BaseBean; getData returns that same list reference, or
 * null until setData is called.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class BannerVo extends BaseBean {

    private List<BannerListVo> data;



    public List<BannerListVo> getData() {
        return data;
    }

    public void setData(List<BannerListVo> data) {
        this.data = data;
    }
}
