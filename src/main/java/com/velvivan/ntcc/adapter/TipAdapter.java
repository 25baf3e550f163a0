/*
 * Lists AMap search suggestions, putting each Tip's name and address into two text views of the
 * row layout.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;

import java.util.List;

public class TipAdapter extends BaseQuickAdapter<Tip, BaseViewHolder> {

    public TipAdapter(int layoutResId, @Nullable List<Tip> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Tip item) {
        viewHolder.setText(R.id.online_user_list_item_textview, item.getName());
        viewHolder.setText(R.id.online_user_list_item, item.getAddress());
    }
}
