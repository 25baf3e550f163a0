/*
 * Shows goods cards with the regular price, an optional green-card price, a struck-through
 * original price, an add-to-cart icon and a tap-through to the detail screen. getItemCount draws
 * at most the first three items unless setShowAll(true) was called, while the full data stays in
 * mData.
 */
package com.velvivan.ntcc.vip.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.GoodsVo;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class GreenProductAdapter extends BaseQuickAdapter<GoodsVo, BaseViewHolder> {
    /**
     * False by default, so a new adapter shows at most three items.
     */
    private boolean showAll = false;
    public GreenProductAdapter(int layoutResId, @Nullable List<GoodsVo> data) {
        super(layoutResId, data);
    }

    /**
     * Does not notify the adapter itself. The caller has to refresh the list for the new count to
     * be drawn.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsVo item) {
        helper.setText(R.id.name,item.getName());

        ImageView imageView = helper.getView(R.id.goods_img);
        GlideImageLoader.getInstance().displayImage(mContext, item.getThumb(), imageView);
        TextView price = helper.getView(R.id.price);
        Spans spanned = Spans.builder()
                .text("¥", 11, ContextCompat.getColor(mContext, R.color.color_EA4C24))
                .text(item.getPrice(), 15, ContextCompat.getColor(mContext, R.color.color_EA4C24))
                .text("/" + item.getUnit(), 11, ContextCompat.getColor(mContext, R.color.home_text_color))
                .build();
        TextView greenPrice = helper.getView(R.id.green_price);
        price.setText(spanned);
        // Only an is_green_card of 1 shows the green price. Any other value hides the view with
        // GONE, so it takes no space.
        if (item.getIs_green_card()==1){
            greenPrice.setVisibility(View.VISIBLE);
            greenPrice.setText(Spans.builder()
                    .text("¥", 11, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .text(item.getGreen_card_price(), 15,ContextCompat.getColor(mContext, R.color.color_02C761))
                    .text("/" + item.getUnit(), 11, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .build());
        }else
            greenPrice.setVisibility(View.GONE);


        ImageView addCart = helper.getView(R.id.add_cart);
        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one product through the shared Util helper with "add" and 0. Any reply is
                // handled inside that helper.
                Util.addCart(mContext, item.getId(), "add", 0);
            }
        });
        helper.setText(R.id.sub,item.getDetails());
        // A tap anywhere on the card opens GoodsDetailActivity with the item id as the "goods_id"
        // extra.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", item.getId());
                mContext.startActivity(intent);
            }
        });
        TextView originalPrice = helper.getView(R.id.original_price);
        // setFlags replaces all paint flags with just strike-through and anti-alias.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Compares the price strings as text, so "12" and "12.0" count as different and both are
        // shown.
        if (!item.getPrice().equals(item.getOriginal_price())) {
            originalPrice.setVisibility(View.VISIBLE);
            originalPrice.setText("￥" + item.getOriginal_price());
        } else {
            originalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Five items give 3, two items give 2, and with showAll set five items give 5.
     */
    @Override
    public int getItemCount() {
        if (showAll){
            return mData.size();
        }

        return mData.size()<3?mData.size():3;
    }
}
