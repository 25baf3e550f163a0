/*
 * Binds each search-history entry to a list row by writing its name into the row's name view;
 * BaseQuickAdapter inflates the given layout and calls convert once per bound item.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.db.SearchHistory;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {

    public HistoryAdapter(int layoutResId, @Nullable List<SearchHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {

        helper.setText(R.id.name, item.getName());
    }
}
