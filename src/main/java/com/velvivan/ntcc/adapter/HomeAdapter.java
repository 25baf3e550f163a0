/*
 * Shows home entry tiles as an icon plus a title and turns a tap into navigation. convert sets the
 * text and loads the icon through the shared GlideImageLoader instance. It then attaches a click
 * listener that captures the bound item, so each rebind replaces the listener with one for the
 * current item. The listener picks one of three activities from the item's jump type and target
 * page type.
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

public class HomeAdapter extends BaseQuickAdapter<HomeData, BaseViewHolder> {
    public HomeAdapter(int layoutResId, @Nullable List<HomeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeData item) {

        helper.setText(R.id.name, item.getTitle());
        ImageView imageView=helper.getView(R.id.image);
        GlideImageLoader.getInstance().displayImage(mContext, item.getIcon(), imageView);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // jump_type is compared with equals on the getter's result, so it must be
                // non-null. Any value other than "inner" opens WebViewActivity with target_url.
                if (item.getJump_type().equals("inner")) {
                    if (item.getTarget_page_type().equals("goods")) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("goods_id", item.getTarget_page_params().getGoods_id());
                        mContext.startActivity(intent);
                    } else {
                        // Every inner target other than "goods" is treated as a category page and
                        // passes category_id.
                        Intent intent = new Intent(mContext, GoodsTypeActivity.class);
                        intent.putExtra("category_id", item.getTarget_page_params().getCategory_id());
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", item.getTarget_url());
                    mContext.startActivity(intent);
                }
            }
        });

    }

}
