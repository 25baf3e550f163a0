/*
 * Lists payment methods as a single-choice list. Each row shows a name, subtitle and icon, and its
 * radio image reflects whether the row's adapter position equals the stored selection.
 */
package com.velvivan.ntcc.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.PayVo;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<PayVo, BaseViewHolder> {
    /**
     * This is the selected adapter position. -1 means none, so no row matches and every radio
     * shows unselected until setPosition is called.
     */
    private int position = -1;

    public PayAdapter(int layoutResId, @Nullable List<PayVo> data) {
        super(layoutResId, data);
    }

    public int getPosition() {
        return position;
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection's radio clears and the new one
     * is set.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PayVo item) {
        helper.setText(R.id.name,item.getName());
        helper.setText(R.id.name_sub,item.getSubName());
        helper.setBackgroundRes(R.id.image_recourse,item.getPayIcon());
        ImageView imageView = helper.getView(R.id.status);
        if (position == helper.getAdapterPosition()) {
            imageView.setBackgroundResource(R.mipmap.ic_radio_selected);
        } else {
            imageView.setBackgroundResource(R.mipmap.ic_radio_un_selected);
        }
    }
}
