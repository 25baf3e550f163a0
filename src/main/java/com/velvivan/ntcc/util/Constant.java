/*
 * Holds string constants shared across the app: server base addresses, an app id, a resource
 * folder name and an image path segment, and short names such as "user_info" and "poi_result".
 */
package com.velvivan.ntcc.util;

public class Constant {

    public static final String MOB_PUSH_NORMAL_SCHEME_PLAYLOAD_KEY = "data";
    /**
     * GlideImageLoader appends relative image paths to this base as they are, with no slash added,
     * so such paths must start with "/". The request base below ends with a slash instead.
     */
    public  static final String SERVER_IMAGE_URL="https://new.grocer.example";
    public static final String SERVER_PATH = "https://new.grocer.example/";
    public static final String NEWURL = "https://www.grocer.example/";
    public static final String VIP_GREEN_SERVER_PATH = "https://www.grocer.example/";
      public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //对应文件夹名
    public static final String APP_RESOURCE_ROOT_PATH="caicai";
    public static final String APP_IMAGES_PATH="/image/";

     public  static final  String CAISUDA="caisuda";
     public  static final  String mine_user_info="mine_user_info";
     public  static final  String PUSH_PERMISSION="push_permission";
     public  static final  String user_info="user_info";
     public  static final  String Checked="is_check";
     public  static final  String OrderType="order_type";
    public static final String openId = "openid";

    public static final String POI_RESULT ="poi_result";
    public static final String VIP_GREEN_INFO ="vip_green_info";

    public static final String ADDRESS_ID ="address_id";


}
