/*
 * Binds benefit rows with an image, titles, an optional savings span and a free-delivery count
 * line. The count line's wording depends on whether the user cached in Hawk under "mine_user_info"
 * has is_green_card equal to 1. The tip view's setting depends only on whether the row is first.
 */
package com.velvivan.ntcc.vip.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.MineUserInfo;
import com.velvivan.ntcc.vip.entity.EquityEntity;
import com.orhanobut.hawk.Hawk;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class EquityAdapter extends BaseQuickAdapter<EquityEntity, BaseViewHolder> {

    public EquityAdapter(int layoutResId, @Nullable List<EquityEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EquityEntity item) {

        // True only for layout position 0, and false for every other row.
        boolean tip = helper.getLayoutPosition()==0;
        helper.setGone(R.id.tip,tip);
        helper.setBackgroundRes(R.id.image,item.getImageRecourse());
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.sub_title,item.getSubTitle());
        helper.setVisible(R.id.price,item.isShow());
        TextView times = helper.getView(R.id.times);
        // The price view ends up visible only when isShow is true and money is non-empty. This
        // replaces the setVisible call just above.
        if (item.isShow()){
            if (!TextUtils.isEmpty(item.getMoney())){
                helper.setVisible(R.id.price,true);
            }else {
                helper.setVisible(R.id.price,false);
            }
        }else {
            helper.setVisible(R.id.price,false);
        }
        // Built even when the view is hidden. A null money value becomes the text "null" here but
        // stays hidden, since isEmpty(null) is true.
        Spans price = Spans.builder()
                .text("¥",10, Color.parseColor("#FFF7DA"))
                .text(item.getMoney()+"\n",16, Color.parseColor("#FFF7DA"))
                .text("预计可省",10, Color.parseColor("#FFF7DA"))
                .build();
        helper.setText(R.id.price,price);


        //绿卡信息
        MineUserInfo info = Hawk.get("mine_user_info");
        // With no cached user, the times view keeps whatever text and visibility it had from its
        // last bind.
        if (info != null ){
            Spans time = null;
            // Green-card holders see the count used this month out of the total. Other users see
            // the monthly allowance. INVISIBLE keeps the view's space in the layout.
            if (info.getData().getUserinfo().getIs_green_card()==1){
                   if (item.getTime()!=null){
                       time = Spans.builder()
                               .text("本月已享受免费配送",10,Color.WHITE)
                               .text(item.getGreen_card_free_delivery_times()+"",20,Color.WHITE)
                               .text("次(共"+item.getTime()+"次)",10,Color.WHITE)
                               .build();
                       times.setVisibility(View.VISIBLE);
                   }else {
                       times.setVisibility(View.INVISIBLE);
                   }

            }else {
                if (item.getTime()!=null){
                    time = Spans.builder()
                            .text("免费配送",10,Color.WHITE)
                            .text(item.getTime(),20,Color.WHITE)
                            .text("次/月",10,Color.WHITE)
                            .build();
                    times.setVisibility(View.VISIBLE);
                }else {
                    times.setVisibility(View.INVISIBLE);
                }
            }
            // time stays null when getTime is null, which clears the text of the now invisible
            // view.
            times.setText(time);
        }


    }
}
