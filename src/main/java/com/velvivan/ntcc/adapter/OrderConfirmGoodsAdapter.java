/*
 * Binds goods rows on the order confirmation screen: the image through GlideImageLoader, name,
 * spec, a unit price derived from the original price, the quantity with its unit, and a total
 * amount.
 */
package com.velvivan.ntcc.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.SubmitOrderEntity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;

import java.util.List;

public class OrderConfirmGoodsAdapter extends BaseQuickAdapter<SubmitOrderEntity.goods, BaseViewHolder> {

    public OrderConfirmGoodsAdapter(int layoutResId, @Nullable List<SubmitOrderEntity.goods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitOrderEntity.goods item) {
        ImageView imageView = helper.getView(R.id.goods_img);
        GlideImageLoader.getInstance().displayImage(mContext, item.getThumb(), imageView);
        helper.setText(R.id.name, item.getName());
        helper.setText(R.id.sub, "规格:" + item.getSpec());
        // The unit price is the original price divided by the quantity, e.g. original 30 for 3
        // items shows 10 in Util.decimalFormatMoney's format. The unit string follows the number
        // directly.
        helper.setText(R.id.price, "单价:" + Util.decimalFormatMoney(item.getOriginal_price() / item.getNumber()) +
                "数量:" + item.getNumber() + item.getUnit());
        // A positive price shows the original price as the total; zero or a negative price shows
        // the price itself.
        if (item.getPrice() > 0){
            helper.setText(R.id.total_amount,Util.decimalFormatMoney(item.getOriginal_price()));
        }else {
            helper.setText(R.id.total_amount,Util.decimalFormatMoney(item.getPrice()));
        }

    }
}
