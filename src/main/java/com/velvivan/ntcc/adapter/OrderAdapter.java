/*
 * Binds each order row in a list: a status label, two action buttons whose text and visibility
 * depend on the order status and any refund, a nested list of the order's goods, and a formatted
 * total. convert maps the status string to the label and the buttons. When the order carries a
 * refund, convert hands off to getRefund, which then overrides the label and the first button.
 * Taps on the two buttons go through the base adapter's child-click mechanism. A tap on the row or
 * on the nested goods list starts OrderDetailActivity with the order id under "order_id".
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.OrderVo;
import com.velvivan.ntcc.ui.activity.OrderDetailActivity;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;
import com.zrq.spanbuilder.TextStyle;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderVo, BaseViewHolder> {

    public OrderAdapter(int layoutResId, @Nullable List<OrderVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderVo item) {
        helper.setText(R.id.order_no, "订单号:" + item.getId());
        // menu_01 and menu_02 are registered as child-click views, so taps on them reach the
        // OnItemChildClickListener the host sets on this adapter instead of the row click below.
        RadiusTextView first = helper.getView(R.id.menu_01);
        RadiusTextView second = helper.getView(R.id.menu_02);
        helper.addOnClickListener(R.id.menu_01);
        TextView mOrderStatus = helper.getView(R.id.order_status);
        helper.addOnClickListener(R.id.menu_02);
        // Rows are recycled, so each branch sets both buttons' visibility explicitly. The default
        // branch sets nothing, so an unlisted status string such as "7" keeps the label, texts and
        // visibility from the order this view last showed.
        switch (item.getStatus()) {
            case "1":
                mOrderStatus.setText("待支付");
                first.setText("取消订单");
                second.setText("去支付");
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                break;
            case "2":
                mOrderStatus.setText("待配送");
                first.setText("申请退款");
                // With a refund, the order state label ("待配送", awaiting delivery) is replaced by
                // the refund state, and the second button is hidden whatever the refund status is.
                if (item.getRefund() != null) {
                    getRefund(item, mOrderStatus, first);
                    second.setVisibility(View.GONE);
                } else {
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.GONE);
                }

                break;
            case "3":
                mOrderStatus.setText("配送中");
                first.setText("申请退款");
                second.setText("确认收货");
                if (item.getRefund() != null) {
                    getRefund(item, mOrderStatus, first);
                    second.setVisibility(View.GONE);
                } else {
                    first.setVisibility(View.VISIBLE);
                    second.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses "4" and "6" never set the first button's text here; only getRefund's "取消退款"
            // (cancel refund) branches give it text, and otherwise it is hidden.
            case "4":
                mOrderStatus.setText("配送完成");
                if (item.getRefund() != null) {
                    getRefund(item, mOrderStatus, first);
                    second.setVisibility(View.GONE);
                } else {
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                }
                break;
            // A cancelled order ("订单取消") hides both buttons, so the "再来一单" (order again) text is
            // set but not shown.
            case "5":
                mOrderStatus.setText("订单取消");
                first.setText("再来一单");
                second.setVisibility(View.GONE);
                first.setVisibility(View.GONE);
                break;
            case "6":
                mOrderStatus.setText("已取货");
                if (item.getRefund() != null) {
                    getRefund(item, mOrderStatus, first);
                    second.setVisibility(View.GONE);
                } else {
                    first.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Each bind creates a new layout manager and OrderGoodsAdapter for the nested list, so a
        // recycled row always shows the goods of its current order.
        RecyclerView mRecyclerView = helper.getView(R.id.goods_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The total reads "合计:" (total) followed by the string from Util.decimalFormatMoney, both
        // at size 13 in black, with BOLD added after the amount segment.
        CharSequence text = Spans.builder()
                .text("合计:", 13, Color.BLACK)
                .text(
                Util.decimalFormatMoney(item.getTotal()), 13, Color.BLACK)
                .style(TextStyle.BOLD)
                .build();
        helper.setText(R.id.total, text);
        mRecyclerView.setAdapter(new OrderGoodsAdapter(R.layout.item_order_goods, item.getGoods()));
        // The listener captures this bind's item through the final parameter, so it is replaced on
        // every bind and always opens the order the row currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("order_id", item.getId());
                mContext.startActivity(intent);
            }
        });
        // The nested goods list swallows item clicks, so a tap on it also opens the order detail
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This fires on any ACTION_UP, so lifting a finger after a drag on the goods list
                // also opens the detail. Returning false leaves the event to the RecyclerView, so
                // scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_id", item.getId());
                    mContext.startActivity(intent);
                }
                return false;
            }
        });
    }

    // Shows the refund state in place of the order state and adjusts the first menu button
    private void getRefund(OrderVo item, TextView mOrderStatus, RadiusTextView first) {
        // This is only called after the caller has checked that getRefund() is non-null. Refund
        // status "2" (awaiting review) and "0" (rejected) show a "取消退款" button. Statuses "1", "3"
        // and "4" hide it. Any other value leaves the label and button as the caller set them.
        switch (item.getRefund().getStatus()) {
            case "2":
                mOrderStatus.setText("等待审核");
                first.setText("取消退款");
                first.setVisibility(View.VISIBLE);
                break;
            case "1":
                mOrderStatus.setText("退款完成");
                first.setVisibility(View.GONE);
                break;
            case "0":
                mOrderStatus.setText("审核不通过");
                first.setText("取消退款");
                first.setVisibility(View.VISIBLE);
                break;
            case "3":
                mOrderStatus.setText("等待退款");
                first.setVisibility(View.GONE);
                break;
            case "4":
                mOrderStatus.setText("取消退款申请");
                first.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
