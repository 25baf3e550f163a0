/*
 * Shows preset remark options as chips with one selected. The selected chip gets a width-1 stroke,
 * a tinted background and white text. All others get no stroke, a light gray background and gray
 * text.
 */
package com.velvivan.ntcc.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.RemarkVo;

import java.util.List;

public class RemarkAdapter extends BaseQuickAdapter<RemarkVo, BaseViewHolder> {

    /**
     * This is the selected position. Starting at 0 means the first remark is highlighted before
     * any choice is made.
     */
    private int mPosition = 0;

    public RemarkAdapter(int layoutResId, @Nullable List<RemarkVo> data) {
        super(layoutResId, data);
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * This rebinds every row so only the new position is drawn as selected.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkVo item) {
        RadiusTextView mTextView = helper.getView(R.id.name);
        mTextView.setText(item.getName());
        if (mPosition == helper.getAdapterPosition()) {
            mTextView.getDelegate().setStrokeWidth(1);
            mTextView.getDelegate().setStrokeColor(ContextCompat.getColor(mContext, R.color.color_02A44F));
            mTextView.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_15_02C761));
            mTextView.setTextColor(Color.WHITE);
        } else {
            // The stroke color stays as the selected branch last set it. A zero stroke width keeps
            // it from showing on unselected chips.
            mTextView.getDelegate().setStrokeWidth(0);
            mTextView.getDelegate().setBackgroundColor(Color.parseColor("#F5F5F5"));
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
        }
    }
}
