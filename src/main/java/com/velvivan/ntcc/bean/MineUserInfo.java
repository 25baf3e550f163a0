/*
 * User info response: BaseBean's code and msg, then data, then userinfo. The user fields sit at
 * getData().getUserinfo(), and each step returns null when unset. UserinfoBean holds an id, a
 * mobile, an avatar, a green-card flag with an end time, and the account balance.
 */
package com.velvivan.ntcc.bean;

public class MineUserInfo extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Middle level whose only field is userinfo.
         */
        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean {

            private String id;
            private String mobile;
            private String avatar;
            /**
             * An int that is 0 when never set.
             */
            private int is_green_card;
            /**
             * A long stored as given. Nothing here compares it with the current time or checks it
             * against is_green_card.
             */
            private long green_card_end_time;
            /**
             * A String, carried as text without parsing.
             */
            private String account_balance;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getIs_green_card() {
                return is_green_card;
            }

            public void setIs_green_card(int is_green_card) {
                this.is_green_card = is_green_card;
            }

            public long getGreen_card_end_time() {
                return green_card_end_time;
            }

            public void setGreen_card_end_time(long green_card_end_time) {
                this.green_card_end_time = green_card_end_time;
            }

            public String getAccount_balance() {
                return account_balance;
            }

            public void setAccount_balance(String account_balance) {
                this.account_balance = account_balance;
            }
        }
    }
}
