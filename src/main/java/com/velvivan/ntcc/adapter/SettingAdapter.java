/*
 * Binds settings rows from string pairs: item.first is the entry name and item.second is the text
 * shown in the right-hand sub view.
 */
package com.velvivan.ntcc.adapter;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public SettingAdapter(int layoutResId, @Nullable List<Pair<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
        helper.setText(R.id.name, item.first);
        helper.setText(R.id.right_sub, item.second);
    }
}
