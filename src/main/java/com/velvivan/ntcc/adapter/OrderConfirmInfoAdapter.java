/*
 * Shows label/value rows of order confirmation info by putting the item's name in the key view and
 * its key field in the value view.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.OrderConfirmInfo;

import java.util.List;

public class OrderConfirmInfoAdapter extends BaseQuickAdapter<OrderConfirmInfo, BaseViewHolder> {

    public OrderConfirmInfoAdapter(int layoutResId, @Nullable List<OrderConfirmInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmInfo item) {
        // The names cross over here: getName fills R.id.key and getKey fills R.id.value.
        helper.setText(R.id.key, item.getName());
        TextView value = helper.getView(R.id.value);
        value.setText(item.getKey());
    }
}
