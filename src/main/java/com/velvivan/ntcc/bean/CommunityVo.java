/*
 * Plain holder of a community name, address and map_id, all Strings. map_id has the same name as
 * the field in AddressList.common and is not checked here.
 */
package com.velvivan.ntcc.bean;

public class CommunityVo {

    private String name;
    private String address;
    private String map_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMap_id() {
        return map_id;
    }

    public void setMap_id(String map_id) {
        this.map_id = map_id;
    }
}
