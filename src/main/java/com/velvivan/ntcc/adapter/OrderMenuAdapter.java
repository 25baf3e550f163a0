/*
 * Shows menu entries from label/icon pairs: item.first is the label, and item.second is a drawable
 * resource id set as the image view's background.
 */
package com.velvivan.ntcc.adapter;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;

import java.util.List;

public class OrderMenuAdapter extends BaseQuickAdapter<Pair<String, Integer>, BaseViewHolder> {

    public OrderMenuAdapter(int layoutResId, @Nullable List<Pair<String, Integer>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, Integer> item) {
        helper.setText(R.id.name, item.first);
        helper.setBackgroundRes(R.id.image, item.second);
    }
}
