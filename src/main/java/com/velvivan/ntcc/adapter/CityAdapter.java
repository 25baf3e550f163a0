/*
 * Lists city names and shades the background of the selected one, tracked as a position that
 * starts at -1. setmPosition stores the new position and rebinds all rows so the previous shading
 * is cleared. The selected row gets the color_666666 background and every other row gets white.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.CityVo;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityVo, BaseViewHolder> {

    /**
     * A value of -1 matches no row, so no city is shaded until setmPosition is called.
     */
    private int mPosition = -1;


    public CityAdapter(int layoutResId, @Nullable List<CityVo> data) {
        super(layoutResId, data);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CityVo item) {
        helper.setText(R.id.name,item.getName());
        // The selection is compared with the layout position, unlike the other selection adapters,
        // which use the adapter position. The two can differ briefly while adapter updates are
        // pending.
        if (mPosition == helper.getLayoutPosition()){
            helper.setBackgroundColor(R.id.name, ContextCompat.getColor(mContext,R.color.color_666666));
        }else {
            helper.setBackgroundColor(R.id.name, ContextCompat.getColor(mContext,R.color.white));
        }
    }
}
