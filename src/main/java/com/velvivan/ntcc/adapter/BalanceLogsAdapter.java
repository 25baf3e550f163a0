/*
 * Renders account balance log entries in a SuperTextView, choosing labels, sign and colour from
 * the entry type. Type 0 is a deduction, shown in red with a minus sign and the transaction id.
 * Type 1 is a top-up, shown in green with a plus sign and a subtitle picked from pay_way. Type 2
 * is a refund, shown in green with a plus sign.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.BalanceLogsVo;

import java.util.List;

public class BalanceLogsAdapter extends BaseQuickAdapter<BalanceLogsVo, BaseViewHolder> {


    public BalanceLogsAdapter(int layoutResId, @Nullable List<BalanceLogsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceLogsVo item) {
        SuperTextView superTextView = helper.getView(R.id.super_view);

        //类型 0消费扣款 1 账户充值 2支付退款

        //type 0 消费扣款（红色-） 1 账户充值(绿色+) refund 2 支付退款 （绿色+）  pay_way
        switch (item.getType()){
            case 0:
                // The value is shown as-is with a sign prefixed. For example, a value of 12.50
                // with type 0 displays as "-12.50".
                superTextView.setRightString("-"+item.getValue());
                superTextView.setRightTextColor(ContextCompat.getColor(mContext,R.color.color_D0021B));
                superTextView.setLeftBottomString("订单编号:"+item.getTransaction_id());
                superTextView.setLeftString("消费扣款");

                break;

            case 1:
                superTextView.setRightString("+"+item.getValue());
                superTextView.setRightTextColor(ContextCompat.getColor(mContext,R.color.color_02C761));
                superTextView.setLeftString("账户充值");
                superTextView.setLeftTextIsBold(true);
                try {
                    // A switch on a null String throws NullPointerException. The surrounding catch
                    // swallows it, so a top-up with no pay_way gets no bottom text from this bind.
                    switch (item.getPay_way()){

                        case "WeChat":
                            superTextView.setLeftBottomString("微信在线充值");
                            break;
                        case "Alipay":
                            superTextView.setLeftBottomString("支付宝在线充值");
                            break;
                            // Any non-null pay_way other than "WeChat" or "Alipay", including an
                            // empty string, is labelled as a recharge-card top-up.
                            default:
                                superTextView.setLeftBottomString("充值卡充值");

                    }
                }catch (Exception e){

                }
                break;

            case 2:
                superTextView.setRightString("+"+item.getValue());
                superTextView.setRightTextColor(ContextCompat.getColor(mContext,R.color.color_02C761));
                superTextView.setLeftString("支付退款");
                superTextView.setLeftTextIsBold(true);
                superTextView.setLeftBottomString("钱款原路退回");

                break;
        }


    }
}
