/*
 * Fills one income record row with an avatar, nickname, mobile number, date, earned amount, order
 * total, an optional refund and the rebate tier. Money fields are divided by 100.0 before display.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.IncomeListVo;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class IncomeRecordAdapter extends BaseQuickAdapter<IncomeListVo, BaseViewHolder> {

    public IncomeRecordAdapter(int layoutResId, @Nullable List<IncomeListVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeListVo item) {
        CircleImageView header = helper.getView(R.id.header);
        GlideImageLoader.getInstance().displayImage(mContext, item.getAvatar(), header);
        helper.setText(R.id.nick_name, item.getUser_nickname());
        helper.setText(R.id.mobile, item.getMobile());
        // create_time is formatted by Util.longToString with the pattern yyyy.MM.dd.
        helper.setText(R.id.time, Util.longToString(item.getCreate_time(), "yyyy.MM.dd"));
        // For example, a total of 1250 displays as "+12.5" and 1200 displays as "+12.0".
        helper.setText(R.id.price, "+" + item.getTotal() / 100.0);
        helper.setText(R.id.amount, "订单总额:" + item.getOrder_total() / 100.0);
        // The refund line shows only when a refund exists; otherwise it is cleared, so a recycled
        // row does not keep an earlier record's refund.
        if (item.getRefund_total() > 0.0) {
            helper.setText(R.id.refund_total, "退款金额:" + item.getRefund_total() / 100.0);
        } else {
            helper.setText(R.id.refund_total, "");
        }
        // For example, level 2 with a rebate of 5 reads "2级分销:5%".
        helper.setText(R.id.rebate, item.getLevel() + "级分销:" + item.getRebate() + "%");
    }
}
