/*
 * Binds a goods card with name, price per unit, thumbnail, an optional green-card price, an
 * add-to-cart button and a tap that opens the goods detail. The cart button hands the request to
 * Util.addCart, so no result handling takes place in this adapter.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeGoodsBean;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class WeekGoodAdapter extends BaseQuickAdapter<HomeGoodsBean, BaseViewHolder> {

    public WeekGoodAdapter(int layoutResId, @Nullable List<HomeGoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGoodsBean item) {
        helper.setText(R.id.name, item.getName());
        ImageView goods_img = helper.getView(R.id.goods_img);
        // The price span joins "￥" and the price with "/" and the unit; for example, price 12.5
        // and unit "kg" show "￥12.5/kg".
        helper.setText(R.id.price, Spans.builder()
                .text("￥" + item.getPrice(), 12, ContextCompat.getColor(mContext, R.color.color_D0021B))
                .text("/" + item.getUnit(), 10, ContextCompat.getColor(mContext, R.color.color_999999))
                .build());

        GlideImageLoader.getInstance().displayImageContent(mContext, item.getThumb(), goods_img);

        //绿卡价
        TextView green_price = helper.getView(R.id.green_price);

        //加购
        ImageView add_cart = helper.getView(R.id.add_cart);
        // The green-card price appears only when the flag equals 1; otherwise it is set to GONE,
        // so a recycled row never keeps an earlier entry's price.
        if (item.getIs_green_card() == 1) {
            green_price.setVisibility(View.VISIBLE);
            green_price.setText(Spans.builder()
                    .text("¥", 10, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .text(item.getGreen_card_price(), 10, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .text("/" + item.getUnit(), 10, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .build());

        } else {
            green_price.setVisibility(View.GONE);
        }
        add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id, "add" and 0 are passed to Util.addCart, which does the request and
                // anything that follows it.
                Util.addCart(mContext, item.getId(), "add", 0);
            }
        });
        // The button is made visible on every bind, whatever state the recycled view was left in.
        add_cart.setVisibility(View.VISIBLE);


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                // The id is passed under "goods_id" exactly as the bean returns it.
                intent.putExtra("goods_id", item.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
