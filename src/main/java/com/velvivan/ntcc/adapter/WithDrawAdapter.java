/*
 * Shows one withdrawal record: the creation time, the amount with a leading plus, and a status
 * label whose text and colour depend on the status code.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.WithDrawList;
import com.velvivan.ntcc.util.Util;

import java.util.List;

public class WithDrawAdapter extends BaseQuickAdapter<WithDrawList, BaseViewHolder> {
    public WithDrawAdapter(int layoutResId, @Nullable List<WithDrawList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawList item) {
        helper.setText(R.id.time, Util.longToString(item.getCreate_time(), "yyyy.MM.dd HH:mm:ss"));
        // total is divided by 100.0, so the result is fractional; for example, 1250 shows "+12.5"
        // and 1200 shows "+12.0".
        helper.setText(R.id.amount, "+" + item.getTotal() / 100.0);
        TextView status = helper.getView(R.id.status);
        String status_str = "";
        // Codes 0 to 3 each set a text and a colour. Any other code leaves the text empty and does
        // not touch the colour.
        switch (item.getStatus()) {
            case 0:  //失败
                status_str = "审核失败";
                status.setTextColor(ContextCompat.getColor(mContext, R.color.color_D0021B));
                break;
            case 1: // 已完成
                status_str = "已完成";
                status.setTextColor(ContextCompat.getColor(mContext, R.color.login_color));
                break;
            case 2:  //等待审核
                status_str = "等待审核";
                status.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF8136));
                break;
            // Code 3 uses the same orange as code 2 but a different label.
            case 3:
                status_str = "等待转账";
                status.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF8136));
                break;
        }
        status.setText(status_str);
    }
}
