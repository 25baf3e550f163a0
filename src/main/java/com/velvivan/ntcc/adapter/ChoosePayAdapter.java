/*
 * Lists payment options as pairs of a display name and an icon resource, and marks the chosen one
 * with a checked icon. The position starts at -1, so no option is checked until setPosition is
 * called. Each call triggers a full rebind that moves the check mark.
 */
package com.velvivan.ntcc.adapter;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;

import java.util.List;

public class ChoosePayAdapter extends BaseQuickAdapter<Pair<String,Integer>, BaseViewHolder> {

    /**
     * A value of -1 matches no row, so nothing is checked at first.
     */
    private int position = -1;

    public ChoosePayAdapter(int layoutResId, @Nullable List<Pair<String, Integer>> data) {
        super(layoutResId, data);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, Integer> item) {
      // The pair's second element is a drawable resource id for the option icon, and the first
      // element is its label.
      helper.setBackgroundRes(R.id.image,item.second);
      helper.setText(R.id.pay_name,item.first);

      //选中位置
        if (position == helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.status,R.mipmap.ic_check_selected);
        }else {
            helper.setBackgroundRes(R.id.status,R.mipmap.ic_check_normal);
        }

    }
}
