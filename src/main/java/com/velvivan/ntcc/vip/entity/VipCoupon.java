/*
 * Extends CouponsVo with an ishave flag and four text fields: type name, term date, info and
 * introduction. All of them are plain strings filled through setters and are not interpreted here.
 * Field names keep their underscore form, so property names derived from the accessors match it.
 */
package com.velvivan.ntcc.vip.entity;

import com.velvivan.ntcc.bean.CouponsVo;

public class VipCoupon extends CouponsVo {
    /**
     * An int flag whose values are not interpreted in this class.
     */
    private int ishave;
    public int getIshave() {
        return ishave;
    }

    public void setIshave(int ishave) {
        this.ishave = ishave;
    }

    private String type_name;
    private String term_date;
    private String info;
    private String introduction;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTerm_date() {
        return term_date;
    }

    public void setTerm_date(String term_date) {
        this.term_date = term_date;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
