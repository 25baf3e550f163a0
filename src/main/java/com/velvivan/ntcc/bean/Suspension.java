/*
 * A response wrapper that extends BaseBean and carries a DataBean payload of two strings,
 * suspension and background. getData returns null if the payload was never set.
 */
package com.velvivan.ntcc.bean;

public class Suspension extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a Suspension instance.
     */
    public static class DataBean {

        private String suspension;
        private String background;

        public String getSuspension() {
            return suspension;
        }

        public void setSuspension(String suspension) {
            this.suspension = suspension;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }
    }
}
