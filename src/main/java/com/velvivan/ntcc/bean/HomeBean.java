/*
 * Holds one nested snapshot made of eight fields: five single sections typed by inner classes
 * (address, advertisement, today_flash_sale, special_zone, weekly_promotion) and three lists
 * (home_list, banner, entrance), with the inner classes in turn pointing to HomeBaseBean and
 * HomeGoodsBean entries. Each getter returns exactly the reference its setter stored, so lists are
 * shared rather than copied, and anything never set reads as null while int fields read as 0.
 * Every inner class is non-static, so each instance is tied to an enclosing HomeBean (and homelist
 * to an enclosing home_list) and must be created through that outer object.
 */
package com.velvivan.ntcc.bean;

import java.util.List;

public class HomeBean {

    /**
     * The field and its type are both named address; the accessors below spell the type as
     * HomeBean.address, which names this same inner class.
     */
    private address address;
    private advertisement advertisement;
    private today_flash_sale today_flash_sale;
    private special_zone special_zone;
    private weekly_promotion weekly_promotion;
    /**
     * Unlike banner and entrance, these elements use the inner home_list type, each carrying its
     * own nested homelist block plus five jump fields.
     */
    private List<home_list> home_list;
    /**
     * banner and entrance share the HomeBaseBean element type, so the same item handling can read
     * either list; both stay null until set, so callers must check before iterating.
     */
    private List<HomeBaseBean> banner;
    private List<HomeBaseBean> entrance;

    public HomeBean.address getAddress() {
        return address;
    }

    public void setAddress(HomeBean.address address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself; adding or removing items through the result changes this
     * bean's banner as well.
     */
    public List<HomeBaseBean> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBaseBean> banner) {
        this.banner = banner;
    }

    public List<HomeBaseBean> getEntrance() {
        return entrance;
    }

    public void setEntrance(List<HomeBaseBean> entrance) {
        this.entrance = entrance;
    }

    public HomeBean.advertisement getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(HomeBean.advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public HomeBean.today_flash_sale getToday_flash_sale() {
        return today_flash_sale;
    }

    public void setToday_flash_sale(HomeBean.today_flash_sale today_flash_sale) {
        this.today_flash_sale = today_flash_sale;
    }

    public HomeBean.special_zone getSpecial_zone() {
        return special_zone;
    }

    public void setSpecial_zone(HomeBean.special_zone special_zone) {
        this.special_zone = special_zone;
    }

    public HomeBean.weekly_promotion getWeekly_promotion() {
        return weekly_promotion;
    }

    public void setWeekly_promotion(HomeBean.weekly_promotion weekly_promotion) {
        this.weekly_promotion = weekly_promotion;
    }

    public List<HomeBean.home_list> getHome_list() {
        return home_list;
    }

    public void setHome_list(List<HomeBean.home_list> home_list) {
        this.home_list = home_list;
    }

    /**
     * Non-static, so code outside HomeBean creates it as homeBean.new address(); each instance
     * keeps an implicit reference to that HomeBean.
     */
    public class address {

        /**
         * id is a String while user_id, area_id and store_id are ints, so an unset id reads as
         * null but the three ints read as 0, which looks the same as an explicit 0.
         */
        private String id;
        private int user_id;
        private int area_id;
        private int store_id;
        private String name;
        private String mobile;
        private String map_id;
        private String area;
        private String housingestate;
        /**
         * This String field shares its name with the enclosing class address; inside the class,
         * address in an expression means this field, and getAddress returns it, not the outer
         * HomeBean.address object.
         */
        private String address;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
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

        public String getMap_id() {
            return map_id;
        }

        public void setMap_id(String map_id) {
            this.map_id = map_id;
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
    }


    /**
     * Groups two single HomeBaseBean slots, top and bottom, rather than a list; either may be null
     * on its own.
     */
    public class advertisement {

        private HomeBaseBean advertisement_home_entrance_top;
        private HomeBaseBean advertisement_home_entrance_bottom;

        public HomeBaseBean getAdvertisement_home_entrance_top() {
            return advertisement_home_entrance_top;
        }

        public void setAdvertisement_home_entrance_top(HomeBaseBean advertisement_home_entrance_top) {
            this.advertisement_home_entrance_top = advertisement_home_entrance_top;
        }

        public HomeBaseBean getAdvertisement_home_entrance_bottom() {
            return advertisement_home_entrance_bottom;
        }

        public void setAdvertisement_home_entrance_bottom(HomeBaseBean advertisement_home_entrance_bottom) {
            this.advertisement_home_entrance_bottom = advertisement_home_entrance_bottom;
        }
    }

    /**
     * Fixed two-slot section: left and right, each a single HomeBaseBean, with no list.
     */
    public class today_flash_sale {

        private HomeBaseBean left;
        private HomeBaseBean right;

        public HomeBaseBean getLeft() {
            return left;
        }

        public void setLeft(HomeBaseBean left) {
            this.left = left;
        }

        public HomeBaseBean getRight() {
            return right;
        }

        public void setRight(HomeBaseBean right) {
            this.right = right;
        }
    }

    /**
     * Mixes three fixed slots with a list, so a consumer reads left, right_top and right_bottom by
     * name and iterates list for the rest; the list may be null or empty independently of the
     * slots.
     */
    public class special_zone {

        private HomeBaseBean left;
        private HomeBaseBean right_top;
        private HomeBaseBean right_bottom;
        private List<HomeBaseBean> list;

        public HomeBaseBean getLeft() {
            return left;
        }

        public void setLeft(HomeBaseBean left) {
            this.left = left;
        }

        public HomeBaseBean getRight_top() {
            return right_top;
        }

        public void setRight_top(HomeBaseBean right_top) {
            this.right_top = right_top;
        }

        public HomeBaseBean getRight_bottom() {
            return right_bottom;
        }

        public void setRight_bottom(HomeBaseBean right_bottom) {
            this.right_bottom = right_bottom;
        }

        public List<HomeBaseBean> getList() {
            return list;
        }

        public void setList(List<HomeBaseBean> list) {
            this.list = list;
        }

    }

    /**
     * Carries the same five jump fields as home_list (url, jump_type, target_url,
     * target_page_type, target_id) but holds HomeGoodsBean entries directly in data instead of
     * through a nested block.
     */
    public class weekly_promotion {

        private String url;
        /**
         * An int, so if never set it reads as 0; nothing in this class maps its values to
         * meanings, that is left to callers.
         */
        private int jump_type;
        private String target_url;
        private String target_page_type;
        private String target_id;
        private List<HomeGoodsBean> data;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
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

        public List<HomeGoodsBean> getData() {
            return data;
        }

        public void setData(List<HomeGoodsBean> data) {
            this.data = data;
        }


    }


    /**
     * Element type of HomeBean's home_list; its data field is the inner homelist, nested one level
     * deeper, so building one needs an existing item, as in item.new homelist().
     */
    public class home_list {

        private homelist data;
        private String url;
        private int jump_type;
        private String target_url;
        private String target_page_type;
        private String target_id;

        public homelist getData() {
            return data;
        }

        public void setData(homelist data) {
            this.data = data;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getJump_type() {
            return jump_type;
        }

        public void setJump_type(int jump_type) {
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

        /**
         * Doubly inner: a homelist keeps an implicit link to its home_list, which in turn links to
         * a HomeBean, so both outer objects must exist before a homelist can be built.
         */
        public class homelist {

            private HomeBaseBean top;
            private HomeBaseBean left;
            private HomeBaseBean right;
            /**
             * goods is the only list here; top, left and right are single HomeBaseBean slots, the
             * same slot-plus-list shape as special_zone.
             */
            private List<HomeGoodsBean> goods;

            public HomeBaseBean getTop() {
                return top;
            }

            public void setTop(HomeBaseBean top) {
                this.top = top;
            }

            public HomeBaseBean getLeft() {
                return left;
            }

            public void setLeft(HomeBaseBean left) {
                this.left = left;
            }

            public HomeBaseBean getRight() {
                return right;
            }

            public void setRight(HomeBaseBean right) {
                this.right = right;
            }

            public List<HomeGoodsBean> getGoods() {
                return goods;
            }

            public void setGoods(List<HomeGoodsBean> goods) {
                this.goods = goods;
            }


        }
    }
}
