/*
 * Renders a home product card with its name, image, styled price, an add-to-cart button and a
 * tap-through to the product detail page. convert builds the price from two spans and loads the
 * first title image. It wires both listeners to the bound item, and canBuy decides whether the
 * cart button is visible.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class HomeGoodAdapter extends BaseQuickAdapter<HomeData, BaseViewHolder> {
    public HomeGoodAdapter(int layoutResId, @Nullable List<HomeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeData item) {

        helper.setText(R.id.name, item.getName());
        ImageView imageView=helper.getView(R.id.goods_img);
        // The price is two spans: a price of 9.9 and a unit of "kg" give "￥9.9" at size 12 in
        // color_D0021B, followed by "/kg" at size 10 in color_999999.
        helper.setText(R.id.price, Spans.builder()
                .text("￥" + item.getPrice(), 12, ContextCompat.getColor(mContext, R.color.color_D0021B))
                .text("/" + item.getUnit(), 10, ContextCompat.getColor(mContext, R.color.color_999999))
                .build());
        // Only the first entry of title_img is used, so the list must hold at least one image.
        GlideImageLoader.getInstance().displayImage(mContext, item.getTitle_img().get(0), imageView);
        ImageView addCart = helper.getView(R.id.add_cart);
        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.addCart(mContext, item.getId(), "add", 0);
            }
        });
        if (item.getCanBuy() == 1) {
            addCart.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so cards with and without the
            // button keep the same layout.
            addCart.setVisibility(View.INVISIBLE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", item.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
