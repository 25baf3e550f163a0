/*
 * Lists time options from TimeTypeVo names and colours the selected one green and all others grey.
 * Selection defaults to 0, so the first option starts highlighted. setSelection rebinds every row
 * so the old and new highlights both update. Unlike the day list, the background is the window
 * colour for every row.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.TimeTypeVo;

import java.util.List;

public class ChooseTimeAdapter extends BaseQuickAdapter<TimeTypeVo, BaseViewHolder> {


    /**
     * Holds an adapter position. It starts at 0, so the first option is highlighted before any
     * selection.
     */
    private int selection;

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    public ChooseTimeAdapter(int layoutResId, @Nullable List<TimeTypeVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeTypeVo item) {
        TextView time = helper.getView(R.id.time);
        time.setText(item.getName());

        // The text colour is set in both branches so a recycled row does not keep a previous green
        // highlight.
        if (selection == helper.getAdapterPosition()){
            time.setTextColor(ContextCompat.getColor(mContext,R.color.color_02C761));
        }else {
            time.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
        }

        // The same background is applied whatever the selection, so only the text colour marks the
        // chosen row.
        time.setBackgroundResource(R.color.window_color);


    }
}
