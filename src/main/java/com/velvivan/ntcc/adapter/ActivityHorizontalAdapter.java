/*
 * Binds HomeData promotion images for a horizontal strip, leaving each image at its layout size
 * and loading it with displayImageContent1. A tap routes by the entry's jump settings. An "inner"
 * jump with a "goods" target opens goods detail, any other inner target opens the category screen,
 * and a non-inner jump opens target_url in WebViewActivity.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

public class ActivityHorizontalAdapter extends BaseQuickAdapter<HomeData, BaseViewHolder> {


    public ActivityHorizontalAdapter(int layoutResId, @Nullable List<HomeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeData item) {
        ImageView image = helper.getView(R.id.image);


        // No layout params are changed here, so image size comes entirely from the item layout,
        // unlike the banner adapters that scale each row to the screen.
        GlideImageLoader.getInstance().displayImageContent1(mContext,item.getImg_url(),image);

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
