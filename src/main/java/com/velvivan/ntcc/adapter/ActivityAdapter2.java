/*
 * Binds the same HomeData promotion entries as the full-width banner adapter, sized for a
 * two-column grid. In convert(), each image is given half the screen width minus a fixed spacing
 * margin, and the height follows the entry's proportions. The image is then loaded through
 * GlideImageLoader. The click routing matches the full-width adapter: inner goods, inner share
 * (web page or login depending on the stored user_info), inner category, and outside web link.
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
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class ActivityAdapter2 extends BaseQuickAdapter<HomeData, BaseViewHolder> {


    public ActivityAdapter2(int layoutResId, @Nullable List<HomeData> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeData item) {
        ImageView image = helper.getView(R.id.image);

        //获取屏幕宽高
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Each cell gets half the screen width minus 1.5 times 10 dp, which leaves room for the
        // gaps around two columns. For example, at 1080 px and a density of 3, dp2px(10) is 30,
        // giving 540 - 45 = 495 px. The double result is truncated to int.
        int widthPixels = (int) ((metrics.widthPixels / 2) - (DensityUtil.dp2px(10) * 1.5));
        // The height keeps the entry's aspect ratio from the width just computed. For example, 495
        // px with a 4:3 proportion gives 495*3/4 = 371. A width proportion of 0 throws
        // ArithmeticException.
        int height = widthPixels * item.getHeight_proportion() / item.getWidth_proportion();
        //动态修改活动图片高宽
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = height;
        // The size is reassigned on every bind so a recycled cell does not keep another entry's
        // dimensions.
        image.setLayoutParams(layoutParams);

        GlideImageLoader.getInstance().displayImage(mContext, item.getImg_url(), image);

        //活动条目点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                            // The stored token is placed in the query string, which ties the share
                            // list page to the logged-in account.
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
