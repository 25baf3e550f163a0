/*
 * Binds food categories into a list; each row shows a category name and its image, loaded through
 * the shared GlideImageLoader instance.
 */
package com.velvivan.ntcc.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.GategoryVo;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

/**
 * 食材分类适配器
 */
public class FoodTypeAdapter extends BaseQuickAdapter<GategoryVo.DataBean.ListBean, BaseViewHolder> {

    public FoodTypeAdapter(int layoutResId, @Nullable List<GategoryVo.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GategoryVo.DataBean.ListBean item) {

        helper.setText(R.id.name,item.getName());

        ImageView image = helper.getView(R.id.goods_img);
        // The image loads into the goods_img view of the row being bound.
        GlideImageLoader.getInstance().displayImage(mContext, item.getImg(), image);
    }


}
