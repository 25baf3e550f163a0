/*
 * Holds a list of address entries under common. The entry type common is Serializable, so a single
 * entry can go into an Intent or a Bundle. AddressList itself is not Serializable.
 */
package com.velvivan.ntcc.bean;

import java.io.Serializable;
import java.util.List;

public class AddressList {

    /**
     * The field has the same name as its element type. Java keeps the two apart, so getCommon
     * returns a List of common. Null when never set.
     */
    private List<common> common;

    public List<common> getCommon() {
        return common;
    }

    public void setCommon(List<common> common) {
        this.common = common;
    }

    /**
     * Plain address data with getters and setters. area_id and map_id are Strings and are not
     * checked.
     */
    public static class common implements Serializable {

        private String id;
        private String area_id;
        private String map_id;
        private String name;
        private String mobile;
        private String area;
        private String housingestate;
        private String address;
        /**
         * is_default and status are ints that read 0 until set. No other values are checked here.
         */
        private int is_default;
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getMap_id() {
            return map_id;
        }

        public void setMap_id(String map_id) {
            this.map_id = map_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHousingestate() {
            return housingestate;
        }

        public void setHousingestate(String housingestate) {
            this.housingestate = housingestate;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
