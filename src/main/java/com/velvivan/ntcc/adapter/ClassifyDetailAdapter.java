/*
 * Binds one goods entry per row of a category's goods list: name, thumbnail, details, a styled
 * price, an optional green-card price, a struck-through original price when it differs, and a row
 * of tag labels built in code. Tapping the row opens GoodsDetailActivity with the goods id. The
 * add-cart button is only registered as a child click for the adapter's listener to handle. Every
 * optional view is set both ways on each bind because rows are recycled.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.zrq.spanbuilder.Spans;

import java.util.List;

/**
 * 分类详情
 */
public class ClassifyDetailAdapter extends BaseQuickAdapter<GoodsVo, BaseViewHolder> {

    public ClassifyDetailAdapter(int layoutResId, @Nullable List<GoodsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsVo item) {

        helper.setText(R.id.name, item.getName());
        // Registers add_cart for the adapter's item-child-click callback; no cart action happens
        // here.
        helper.addOnClickListener(R.id.add_cart);

        ImageView image = helper.getView(R.id.goods_img);
        GlideImageLoader.getInstance().displayImage(mContext, item.getThumb(), image);

        TextView price = helper.getView(R.id.price);

        // Builds text such as "¥12.5/斤" from price "12.5" and unit "斤", with the number drawn
        // larger than the currency sign and the unit.
        Spans spans = Spans.builder()
                .text("¥", 11, ContextCompat.getColor(mContext, R.color.color_EA4C24)).text(item.getPrice(), 15, ContextCompat.getColor(mContext, R.color.color_EA4C24))
                .text("/" + item.getUnit(), 11, ContextCompat.getColor(mContext, R.color.home_text_color))
                .build();
        TextView green_price = helper.getView(R.id.green_price);

        price.setText(spans);

        //如果是绿卡商品，显示绿卡价格
        if (item.getIs_green_card() == 1) {
            green_price.setVisibility(View.VISIBLE);
            Spans green_span = Spans.builder()
                    .text("¥", 11, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .text(item.getGreen_card_price(), 15, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .text("/" + item.getUnit(), 11, ContextCompat.getColor(mContext, R.color.color_02C761))
                    .build();
            green_price.setText(green_span);
        } else {
            green_price.setVisibility(View.GONE);
        }

        helper.setText(R.id.sub, item.getDetails());

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", item.getId());
                mContext.startActivity(intent);
            }
        });

        TextView original_price = helper.getView(R.id.original_price);
        // setFlags replaces the paint's flags with these two, which gives the struck-through look.
        original_price.getPaint().setFlags(Paint.HINTING_ON|Paint.STRIKE_THRU_TEXT_FLAG);
        //划线显示原价,如果原价和实际价格一样，只显示实际价格
        if (!item.getPrice().equals(item.getOriginal_price())){
            original_price.setVisibility(View.VISIBLE);
            original_price.setText("￥"+item.getOriginal_price());
        }else {
            original_price.setVisibility(View.GONE);
        }

        LinearLayout ll_tag=helper.getView(R.id.ll_tag);
        // A fresh horizontal LinearLayout (the default orientation) holds this item's tags. Each
        // tag is a TextView with the tag background, red text and an 8-pixel right margin.
        LinearLayout container=new LinearLayout(mContext);
        for (String s : item.getTag()) {
            TextView tv=new TextView(mContext);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(s);
            tv.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg));
            tv.setPadding(3,-1,3,-1);
            tv.setTextColor(mContext.getResources().getColor(R.color.color_EA4C24));
            tv.setTextSize(11f);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            // These margins and the padding above are pixel values, not dp.
            layoutParams.setMargins(0, 0, 8, 0);

            tv.setLayoutParams(layoutParams);
            container.addView(tv);
        }
        // Clearing first stops tags from an earlier item in a recycled row from piling up.
        ll_tag.removeAllViews();
        ll_tag.addView(container);


    }


}
