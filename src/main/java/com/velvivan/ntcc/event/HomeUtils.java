/*
 * Attaches click handlers to home-screen views, each of which opens an activity. For a
 * HomeBaseBean item, jump type 1 routes by target page type: "goods" opens goods detail, "share"
 * opens a web page or the login screen, and any other page type opens a category list. Any other
 * jump type opens the item's external URL in the web view. The weekly promotion overload always
 * opens the VIP goods category screen.
 */
package com.velvivan.ntcc.event;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvivan.ntcc.bean.HomeBaseBean;
import com.velvivan.ntcc.bean.HomeBean;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.vip.GreenVipGoodsCategory;
import com.orhanobut.hawk.Hawk;

public class HomeUtils {

    public static void OnClickListener(Context mContext,View view, HomeBaseBean item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the value 1 means an in-app target; every other jump type goes to the
                // external-link branch below.
                if (item.getJump_type()==1) {//跳转至商品
                    if (item.getTarget_page_type().equals("goods")) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        // The target id is converted to a String for goods_id. By contrast,
                        // category_id below is put with the id's own type, so the two extras are
                        // stored with different types.
                        intent.putExtra("goods_id",String.valueOf( item.getTarget_id()));
                        mContext.startActivity(intent);
                    }else if (item.getTarget_page_type().equals("share"))
                    {
                        // Whether a user_info object is in Hawk storage decides between the share
                        // page and the login screen.
                        UserInfo userInfo = Hawk.get("user_info");
                        if (userInfo != null) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            // The share URL carries the stored user's token as a query parameter,
                            // so the page is opened for that user.
                            intent.putExtra("url", "https://app.example/home/share/listinfo?page=1&token=" + userInfo.getData().getToken() + "&device_type=android");
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                    else {//跳转至分类商品列表
                        Intent intent = new Intent(mContext, GoodsTypeActivity.class);
                        intent.putExtra("category_id",item.getTarget_id());
                        mContext.startActivity(intent);
                    }
                } else {//外链
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url",item.getTarget_url());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    public static void OnClickListener(Context mContext,View view,HomeBean.weekly_promotion weeklypromotion) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, GreenVipGoodsCategory.class);
                mContext.startActivity(intent);
            }
        });
    }
}
