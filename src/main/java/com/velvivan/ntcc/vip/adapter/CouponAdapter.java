/*
 * Shows coupons as an amount span with a claim button. A tap sends getCoupon with the coupon id
 * and parses the reply as BaseEntity<String>. When the code is 1 it marks the coupon as held and
 * rebinds the list, and on every successful reply it shows the reply's message as a toast.
 */
package com.velvivan.ntcc.vip.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.VipCoupon;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<VipCoupon, BaseViewHolder> {
    public CouponAdapter(int layoutResId, @Nullable List<VipCoupon> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VipCoupon item) {
        // The newline after strength puts the info text on a second line under the large amount
        // figure.
        Spans price = Spans.builder()
                .text("¥",10, Color.parseColor("#F5A623"))
                .text(item.getStrength()+"\n",34, Color.parseColor("#F5A623"))
                .text(item.getInfo(),12, Color.parseColor("#F5A623"))
                .build();

        helper.setText(R.id.term_date,item.getTerm_date());
        helper.setText(R.id.price,price);
        helper.setText(R.id.introduction,item.getName());
        TextView getCoupon = helper.getView(R.id.get_coupon);
        // An ishave of 1 shows the claimed label, and any other value shows the claim label.
        getCoupon.setText(item.getIshave()==1?"已领取":"立即领取");
        getCoupon.setClickable(item.getIshave()==0);
        getCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is sent as a string by concatenating it with an empty string.
                IHttpService.getInstance().getCoupon(item.getId()+"", new HttpHandler() {
                    @Override
                    public void requestSuccess(String result) {
                       BaseEntity<String> entity = JSONObject.parseObject(result, new TypeReference<BaseEntity<String>>() {
                       });
                       // Code 1 is the only result that flips the local flag and rebinds every row
                       // so the button shows the claimed label. The toast below shows for any
                       // code.
                       if (entity.getCode() ==1){
                           item.setIshave(1);
                           notifyDataSetChanged();
                       }
                       ToastUtils.show(entity.getMsg());
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
            }
        });
    }
}
