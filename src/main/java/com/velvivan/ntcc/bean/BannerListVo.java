/*
 * Plain holder for a banner: image url, jump type, target url, target page type and target id, all
 * Strings with getters and setters. It has no logic, so choosing between target_url and the page
 * fields is left to callers.
 */
package com.velvivan.ntcc.bean;

public class BannerListVo {

    private String url;
    /**
     * jump_type is a String here, while HomeBaseBean holds jump_type as an int.
     */
    private String jump_type;
    private String target_url;
    private String target_page_type;
    private String target_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getTarget_page_type() {
        return target_page_type;
    }

    public void setTarget_page_type(String target_page_type) {
        this.target_page_type = target_page_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }
}
