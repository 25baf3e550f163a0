/*
 * Lists the delivery options offered when filling in an order, showing only each option's name,
 * with no click handling of its own.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.SubmitOrderEntity;

import java.util.List;

//填写订单的配送方式
public class DeliveryMethodAdapter extends BaseQuickAdapter<SubmitOrderEntity.delivery_way, BaseViewHolder> {
    public DeliveryMethodAdapter(int layoutResId, @Nullable List<SubmitOrderEntity.delivery_way> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitOrderEntity.delivery_way item) {

        helper.setText(R.id.name,item.getName());
    }
}
