/*
 * Binds a coupon row. The amount area shows a two-line label that depends on the coupon type,
 * followed by the name, the introduction and a start–end date range. The isUsed string given at
 * construction picks the background and title colour, the same for every row.
 */
package com.velvivan.ntcc.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.CouponVo;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;
import com.zrq.spanbuilder.TextStyle;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponAdapter extends BaseQuickAdapter<CouponVo.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * Compared with "1" on each bind; any other value, such as "0", takes the second style.
     */
    private String isUsed;

    public CouponAdapter(int layoutResId, @Nullable List<CouponVo.DataBeanX.DataBean> data,String isUsed) {
        super(layoutResId, data);
        this.isUsed=isUsed;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponVo.DataBeanX.DataBean item) {

        TextView type= helper.getView(R.id.amount);
        switch (item.getType()){
            case 0:
                // Type 0 reads, for example, "满100" and then "减20" for threshold 100 and strength
                // 20.
                Spans spans= Spans.builder().text("满"+item.getThreshold()+"\n",10,Color.WHITE).text("减"+item.getStrength(),22,(Color.WHITE)).style(TextStyle.BOLD).build();
                type.setText(spans);
                break;
            case 1:
                // Type 1 multiplies the strength by ten, so "0.8" shows as "8.0"; the strength
                // must parse as a number.
                Spans spans1= Spans.builder().text("打折券\n",10,(Color.WHITE)).text(String.valueOf(Double.parseDouble(item.getStrength())*10),22,(Color.WHITE)).style(TextStyle.BOLD).build();
                type.setText(spans1);
                break;
            case 2:
                Spans spans2= Spans.builder().text("现金抵用券\n",10,(Color.WHITE)).text(item.getStrength(),22,(Color.WHITE)).style(TextStyle.BOLD).build();
                type.setText(spans2);
                break;
                // A type outside 0–2 sets no amount text.
                default:
                    break;
        }

        TextView text_title=helper.getView(R.id.name);
        TextView subTitle=helper.getView(R.id.type);
        TextView text_date=helper.getView(R.id.time);

        text_title.setText(item.getName());
        subTitle.setText(item.getIntroduction());
        // Both times are formatted as yyyy.MM.dd and joined with "-".
        text_date.setText(Util.longToString(item.getStart_time(),"yyyy.MM.dd")+"-"+Util.longToString(item.getEnd_time(),"yyyy.MM.dd"));
        if (isUsed.equals("1")){
            type.setBackgroundResource(R.mipmap.ic_coupon);
            text_title.setTextColor(ContextCompat.getColor(mContext,R.color.home_text_color));
        }else {
            type.setBackgroundResource(R.mipmap.ic_coupon_used);
            text_title.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }

    }
}
