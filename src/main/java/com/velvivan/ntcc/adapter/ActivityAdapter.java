/*
 * Binds home-page promotion entries (HomeData) to full-width banner rows and routes taps by each
 * entry's jump settings. convert() reads the screen width, scales the image's layout params to the
 * entry's width and height proportions, then loads the picture through GlideImageLoader. The click
 * listener opens one of four screens. An "inner" jump with a "goods" target opens goods detail,
 * "share" opens a web page or login, and any other target opens a category. Any jump type other
 * than "inner" opens the entry's target_url in WebViewActivity.
 */
package com.velvivan.ntcc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<HomeData, BaseViewHolder> {


    public ActivityAdapter(int layoutResId, @Nullable List<HomeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeData item) {
        // Layout params are rewritten on every bind because rows are recycled, so a reused view
        // must not keep the previous entry's size.
        ImageView image = helper.getView(R.id.image);

        //获取屏幕宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // Multiplying before dividing keeps integer precision. For example, a 1080 px screen with
        // proportions 16:9 gives 1080*9/16 = 607 (607.5 truncated). A width proportion of 0 throws
        // ArithmeticException here.
        int height = widthPixels * item.getHeight_proportion() / item.getWidth_proportion();
        //动态修改活动图片高宽
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = height;
        image.setLayoutParams(layoutParams);

        GlideImageLoader.getInstance().displayImage(mContext, item.getImg_url(), image);

        //活动条目点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string literal is compared against the item's value, so a null jump_type
                // throws NullPointerException instead of falling into the else branch.
                if (item.getJump_type().equals("inner")){
                    //站内跳转
                    if (item.getTarget_page_type().equals("goods")){
                        //点击商品
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("goods_id",item.getTarget_page_params().getGoods_id());
                        mContext.startActivity(intent);
                    }else if (item.getTarget_page_type().equals("share")){
                        //点击分享赚钱
                        UserInfo userInfo = Hawk.get("user_info");
                        if (userInfo != null){
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            // The session token and device type are appended as query parameters,
                            // so the web page is loaded already tied to the stored login.
                            intent.putExtra("url","https://app.shop.example/home/share/listinfo?page=1&token="+userInfo.getData().getToken()+"&device_type=android");
                            mContext.startActivity(intent);
                        }else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }else {
                        //分类
                        Intent intent = new Intent(mContext, GoodsTypeActivity.class);
                        intent.putExtra("category_id",item.getTarget_page_params().getCategory_id());
                        mContext.startActivity(intent);
                    }
                }else {
                    //站外跳转
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url",item.getTarget_url());
                    mContext.startActivity(intent);
                }
            }
        });




    }


}
