/*
 * Adapter for a list of strings whose convert writes no item data, so each row stays as inflated
 * from the layout.
 */
package com.velvivan.ntcc.vip.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoryGirdAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CategoryGirdAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
