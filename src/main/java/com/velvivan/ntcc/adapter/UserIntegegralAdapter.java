/*
 * Shows one points history row: a signed total whose sign and colour come from type, and beneath
 * it a two-line label with a description and the formatted date.
 */
package com.velvivan.ntcc.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.UserIntegegraVo;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class UserIntegegralAdapter extends BaseQuickAdapter<UserIntegegraVo, BaseViewHolder> {
    public UserIntegegralAdapter(int layoutResId, @Nullable List<UserIntegegraVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserIntegegraVo item) {
        TextView value = helper.getView(R.id.value);
        String desc = "";
        //  type	1.+积分  0.-积分
        if (item.getType() == 0) {
            value.setText("-" + item.getTotal());
            value.setTextColor(Color.parseColor("#D0021B")); //红色
            desc = "使用消耗";
        } else {
            value.setText("+" + item.getTotal());
            value.setTextColor(ContextCompat.getColor(mContext, R.color.color_02C761)); //绿色
            desc = "消费获得";
        }
        //key
        helper.setText(R.id.key, Spans.builder()
                .text(desc + "\n", 15, Color.BLACK)
                .text(Util.longToString(item.getCreate_time(), "yyyy.MM.dd"), 11, ContextCompat.getColor(mContext, R.color.color_999999))
                .build());
    }
}
