/*
 * Binds each HomeBaseBean to a row by writing its name into the row's name view; BaseQuickAdapter
 * inflates the given layout and calls convert once per item.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeBaseBean;

import java.util.List;

public class HomeEntranceAdapter extends BaseQuickAdapter<HomeBaseBean, BaseViewHolder> {

    public HomeEntranceAdapter(int layoutResId, @Nullable List<HomeBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBaseBean item) {

        helper.setText(R.id.name, item.getName());
    }
}
