/*
 * Lists day labels as plain strings and highlights one selected position. The highlighted row gets
 * green text on the window colour, and every other row gets grey text on white. Selection defaults
 * to 0, so the first day is highlighted before any call to setSelection.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;

import java.util.List;

public class ChooseDayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * Holds an adapter position rather than an item. It starts at 0, which highlights the first
     * row.
     */
    private int selection;

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        // A full rebind is needed because both the previously selected row and the new one must
        // change their colours.
        notifyDataSetChanged();
    }

    public ChooseDayAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView time = helper.getView(R.id.time);
        time.setText(item);

        // The selection is matched against the adapter position. Both the colour and the
        // background are set in each branch so recycled rows lose an old highlight.
        if (selection == helper.getAdapterPosition()){
            time.setTextColor(ContextCompat.getColor(mContext,R.color.color_02C761));
        }else {
            time.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
        }

        if (selection == helper.getAdapterPosition()){
            time.setBackgroundResource(R.color.window_color);
        }else {
            time.setBackgroundResource(R.color.white);
        }



    }
}
