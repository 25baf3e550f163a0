/*
 * Lists coupons on a product's detail screen, showing only each coupon's info text in the name
 * view.
 */
package com.velvivan.ntcc.vip.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.vip.entity.VipCoupon;

import java.util.List;

public class ProductDetailCouponAdapter extends BaseQuickAdapter<VipCoupon, BaseViewHolder> {
    public ProductDetailCouponAdapter(int layoutResId, @Nullable List<VipCoupon> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCoupon item) {
        // Only the info text is bound. The amount, term date and claim state are not written to
        // the row.
        helper.setText(R.id.name,item.getInfo());

    }
}
