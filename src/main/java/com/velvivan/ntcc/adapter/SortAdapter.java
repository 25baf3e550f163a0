/*
 * Lists categories with one row highlighted: the row whose layout position equals checkedPosition
 * gets the accent text colour, a visible indicator line and a white background. Every other row
 * gets the default colour, a hidden line and a transparent background. checkedPosition starts at
 * 0, so the first row is highlighted until setCheckedPosition is called.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.GategoryVo;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<GategoryVo.DataBean.ListBean, BaseViewHolder> {

    private int checkedPosition;

    public SortAdapter(int layoutResId, @Nullable List<GategoryVo.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GategoryVo.DataBean.ListBean item) {

        TextView tvSort = helper.getView(R.id.tv_sort);
        tvSort.setText(item.getName());

        // This compares the RecyclerView layout position, not an index into the data list.
        if (helper.getLayoutPosition() == checkedPosition) {
            tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_02A44F));
            helper.setVisible(R.id.line_type, true);
            helper.setBackgroundColor(R.id.linear_layout, 0xFFFFFFFF);
        } else {
            tvSort.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            helper.setVisible(R.id.line_type, false);
            helper.setBackgroundColor(R.id.linear_layout, 0x00000000);
        }
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // Every row is rebound, so the previously highlighted row loses its highlight as the new
        // one gains it.
        notifyDataSetChanged();
    }
}
