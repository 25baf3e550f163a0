/*
 * Lists payment options as pairs of a label and a drawable resource id, and marks one chosen row
 * with the selected check image.
 */
package com.velvivan.ntcc.vip.adapter;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;

import java.util.List;

public class ChoosePayAdapter extends BaseQuickAdapter<Pair<String,Integer>, BaseViewHolder> {
    /**
     * Adapter position of the chosen option. It starts at 0, so the first option is marked before
     * any choice is made.
     */
    private int position = 0;

    public ChoosePayAdapter(int layoutResId, @Nullable List<Pair<String,Integer>> data) {
        super(layoutResId, data);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Rebinds all rows so the old choice is unmarked and the new one marked.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, Integer> item) {
        helper.setBackgroundRes(R.id.image,item.second);
        helper.setText(R.id.pay_name,item.first);
        // Compared with the adapter position, so a value outside the data marks no row at all.
        if (position == helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.status,R.mipmap.ic_check_selected);
        }else
            helper.setBackgroundRes(R.id.status,R.mipmap.ic_check_normal);
    }
}
