/*
 * Binds each VipCoupon to a list row and lets the user claim the coupon from that row. convert
 * fills in the three coupon texts. It then uses the ishave flag to pick one of two looks: a grey,
 * non-clickable claimed look, or a clickable unclaimed look in the home text colour. A tap sends
 * the coupon id to getCoupon. On a reply code of 1 the item is marked as claimed and the whole
 * list is redrawn, so convert paints the row again in its claimed look.
 */
package com.velvivan.ntcc.vip.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.VipCoupon;

import java.util.List;

public class VipCouponAdapter extends BaseQuickAdapter<VipCoupon, BaseViewHolder> {
    /**
     * layoutResId is the layout used for each row, and data may be null, as the annotation allows.
     */
    public VipCouponAdapter(int layoutResId, @Nullable List<VipCoupon> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipCoupon item) {
        helper.setText(R.id.strength,item.getStrength());
        helper.setText(R.id.info,item.getInfo());
        helper.setText(R.id.introduction,item.getIntroduction());
        TextView textView = helper.getView(R.id.get_coupon);
        // Only an ishave value of 1 counts as claimed, and any other value, such as 0, shows the
        // unclaimed look.
        helper.setVisible(R.id.flag,item.getIshave()==1?true:false);
        // Both branches set the clickability, the label and all three colours because row views
        // are reused, so a view that last showed a claimed coupon would otherwise keep its grey
        // text.
        if (item.getIshave()==1){
            textView.setClickable(false);
            textView.setText("已领取");
            helper.setTextColor(R.id.strength, ContextCompat.getColor(mContext,R.color.color_999999));
            helper.setTextColor(R.id.info, ContextCompat.getColor(mContext,R.color.color_999999));
            helper.setTextColor(R.id.introduction, ContextCompat.getColor(mContext,R.color.color_999999));
        }else {
            textView.setClickable(true);
            textView.setText("立即领取");
            helper.setTextColor(R.id.strength, ContextCompat.getColor(mContext,R.color.home_text_color));
            helper.setTextColor(R.id.info, ContextCompat.getColor(mContext,R.color.home_text_color));
            helper.setTextColor(R.id.introduction, ContextCompat.getColor(mContext,R.color.home_text_color));
        }
        // The listener is set on every bind and captures this row's item, so a tap always uses the
        // coupon the row now shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numeric id is turned into text by joining it to an empty string, so an id of
                // 42 becomes "42".
                IHttpService.getInstance().getCoupon(item.getId()+"",new HttpHandler(){
                    @Override
                    public void requestSuccess(String response) {
                        BaseEntity<String> baseEntity = JSONObject.parseObject(response,new TypeReference<BaseEntity<String>>(){});
                        // Only code 1 counts as success, and any other code or a requestError
                        // leaves the item unclaimed, so the row keeps its unclaimed look.
                        if (baseEntity.getCode()==1){
                            item.setIshave(1);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void requestError(String err) {

                    }
                });
            }
        });
    }
}
