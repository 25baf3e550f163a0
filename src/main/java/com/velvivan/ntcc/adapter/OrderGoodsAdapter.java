/*
 * Binds one goods line of an order; OrderAdapter uses it for each row's nested list. It shows the
 * name, spec, unit price with portion count, line total, and the first title image.
 */
package com.velvivan.ntcc.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.OrderGoodsVo;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;

import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderGoodsVo, BaseViewHolder> {

    public OrderGoodsAdapter(int layoutResId, @Nullable List<OrderGoodsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsVo item) {
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.sub, item.getSpec());
        // getPrice holds the line total, so the unit price is the price divided by the number,
        // e.g. 24 over 2 shows 12. The count is followed by "份" (portions).
        helper.setText(R.id.price, "单价:" + Util.decimalFormatMoney(item.getPrice() / item.getNumber()) + "\t\t\t数量:" + item.getNumber() + "份");
        helper.setText(R.id.total_amount, Util.decimalFormatMoney(item.getPrice()));
        ImageView imageView = helper.getView(R.id.goods_img);
        // Only the first entry of getTitle_img is loaded, and get(0) throws on an empty list, so
        // each goods item needs at least one image.
        GlideImageLoader.getInstance().displayImage(mContext, item.getTitle_img().get(0), imageView);
    }
}
