/*
 * Shows recharge amount choices as single-selection cards. Each card lists the amount and the
 * credited sum including the award. The card whose adapter position equals mPosition gets the
 * highlight background, text and stroke colors, and the others get neutral ones.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.RechargeVo;

import java.util.List;

public class RechargeAmountAdapter extends BaseQuickAdapter<RechargeVo, BaseViewHolder> {
    /**
     * This is the index of the selected card. Starting at 0 means the first amount is highlighted
     * before the user picks one.
     */
    private int mPosition = 0;

    public RechargeAmountAdapter(int layoutResId, @Nullable List<RechargeVo> data) {
        super(layoutResId, data);
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * This rebinds all rows so the previously selected card loses its highlight.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeVo item) {
        RadiusLinearLayout layout = helper.getView(R.id.layout);
        TextView amount = helper.getView(R.id.amount);
        helper.setText(R.id.amount,item.getValue() + "元");
        // The parentheses make value and award combine before joining the "到账" (credited) prefix;
        // for numeric fields, value 100 with award 20 gives "到账120元".
        helper.setText(R.id.total,"到账" + (item.getValue() + item.getAward()) + "元");
        // Both branches set the background, text color and stroke, so a recycled card never keeps
        // another position's highlight.
        if (mPosition == helper.getAdapterPosition()){
            layout.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_26EA4C24));
            amount.setTextColor(ContextCompat.getColor(mContext,R.color.color_EA4C24));
            layout.getDelegate().setStrokeColor(ContextCompat.getColor(mContext,R.color.color_EA4C24));
        }else {
            layout.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            amount.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
            layout.getDelegate().setStrokeColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }
    }
}
