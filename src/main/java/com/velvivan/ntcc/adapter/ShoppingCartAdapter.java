/*
 * Binds each cart entry to a draggable list row showing name, spec, price with a struck-through
 * original price, a quantity stepper and tag labels. The checkbox and the stepper both change the
 * entry in place, then post the whole backing list on the default Bus so subscribers can work from
 * its current state. Stepper clicks go through addCart. addCart asks the server first, and only on
 * a code 1 reply does it change the stored count, update the stepper and, at zero, remove the row.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.bean.ShopCart;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.view.NumberButton;
import com.zrq.spanbuilder.Spans;

import java.util.List;

public class ShoppingCartAdapter extends BaseItemDraggableAdapter<ShopCart.cart, BaseViewHolder> {

    public ShoppingCartAdapter(List<ShopCart.cart> data) {
        super(R.layout.item_goods_cart, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCart.cart item) {
        //商品名称
        helper.setText(R.id.name, item.getName());
        //规格
        helper.setText(R.id.sub, "规格：" + item.getSpec() + "/" + item.getUnit());
        // The stepper is reset from the stored count on every bind, because a recycled row would
        // otherwise keep the number of the entry it showed before.
        NumberButton button = helper.getView(R.id.number_button);
        button.setNumber(item.getNumber());

        ImageView goods_img = helper.getView(R.id.goods_img);
        GlideImageLoader.getInstance().displayImage(mContext, item.getThumb(), goods_img);
        //现价
        helper.setText(R.id.price, Spans.builder()
                .text(Util.decimalFormatMoney(item.getPrice().doubleValue()), 15, ContextCompat.getColor(mContext, R.color.color_D0021B))
                .text("/份", 13, ContextCompat.getColor(mContext, R.color.color_999999))
                .build());

        //原价
        TextView original_price = helper.getView(R.id.original_price);
        // setFlags replaces the whole flag set, so strike-through and anti-aliasing must be given
        // together in this one call.
        original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The original price appears only when it is not equal to the current price by equals.
        // Otherwise it is set to GONE, so a recycled row never keeps an earlier entry's old price.
        if (!item.getPrice().equals(item.getOriginal_price())) {
            original_price.setVisibility(View.VISIBLE);
            original_price.setText("￥" + item.getOriginal_price() + "");
        } else {
            original_price.setVisibility(View.GONE);
        }

        //选择框
        CheckBox cb_selected = helper.getView(R.id.cb_selected);
        // The listener is attached before setChecked below, so a bind that flips the box's state
        // fires it. It writes the entry's own value back and posts the list once more.
        cb_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selection lives on the entry rather than the view, so it survives scrolling and
                // is read back when the row is bound again.
                item.setSelecet(isChecked);
                Bus.getDefault().post(mData);
            }
        });
        cb_selected.setChecked(item.isSelecet());
        //加减器
        button.setOnAddMinusListener(new NumberButton.onAddMinus() {
            @Override
            public void onAddListener() {
                // The adapter position is read at click time, not bind time, so it reflects the
                // row's current place.
                addCart(button, item, "add", helper.getAdapterPosition());
            }

            @Override
            public void onMinusListener() {
                addCart(button, item, "minus", helper.getAdapterPosition());
            }
        });

        //图标
        LinearLayout ll_tag = helper.getView(R.id.ll_tag);

        // All tags go into a fresh inner LinearLayout, horizontal by default. ll_tag is emptied
        // before this holder is added, so rebinding never stacks tags from an earlier entry.
        LinearLayout ll_tag_item = new LinearLayout(mContext);
        for (String str : item.getTag()) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(str);
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.tag_bg));
            // Padding here is in pixels, while the text size below is in sp.
            textView.setPadding(3, -1, 3, -1);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_EA4C24));
            textView.setTextSize(11);
            //LinearLayout.LayoutParams是父容器, 子控件, .布局参数
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // An 8-pixel right margin separates neighbouring tags.
            layoutParams.setMargins(0, 0, 8, 0);
            textView.setLayoutParams(layoutParams);

            ll_tag_item.addView(textView);
        }
        ll_tag.removeAllViews();
        ll_tag.addView(ll_tag_item);

    }

    /**
     * type is "add" or "minus". The local count changes only after the server answers with code 1.
     * index is the adapter position taken when the button was clicked; the row to remove is looked
     * up again when the answer comes, since rows removed meanwhile (or a header) shift positions.
     */
    private void addCart(NumberButton button, ShopCart.cart item, String type, int index) {
        // The server call names the goods, the direction and the current address id; the local
        // count stays unchanged until requestSuccess runs.
        IHttpService.getInstance().addCart(item.getId(), type, Util.getAddress_id(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseBean baseBean = JSONObject.parseObject(result, BaseBean.class);
                // Code 1 applies the change, 10001 opens the login screen, and any other code
                // restores the stepper to the stored count.
                if (baseBean.getCode() == 1) {
                    int number = 0;
                    if (type.equals("add")) {
                        // For example, a stored count of 2 becomes 3 on add, and a count of 1
                        // becomes 0 on minus, which triggers removal below.
                        number = item.getNumber() + 1;
                        item.setNumber(number);
                    } else {
                        number = item.getNumber() - 1;
                        item.setNumber(number);
                    }
                    // At zero this item's row is removed, then all rows are rebound so bound
                    // positions stay in step.
                    if (number == 0) {
                        remove(mData.indexOf(item));
                        notifyDataSetChanged();
                    }
                    button.setNumber(number);
                    // The list is posted after removal, so subscribers see it without the removed
                    // entry.
                    Bus.getDefault().post(mData);

                } else if (baseBean.getCode() == 10001) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The stepper may already show the clicked value; setting it to the unchanged
                    // stored count undoes that.
                    button.setNumber(item.getNumber());
                }
                // The server's message is toasted after every reply, including the login case.
                ToastUtils.show(baseBean.getMsg());
            }

            @Override
            public void requestError(String error) {

            }
        });
    }
}
