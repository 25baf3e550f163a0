/*
 * Binds each free-greens cart row with its image, name, a price span ending in a struck-through
 * marking price, a sold-out marker, a checkbox image and a quantity picker. A checkbox tap posts
 * the item on the event bus and then toggles its selected flag, which adds it to or removes it
 * from the shared selected list. The quantities of every item in the adapter data are summed by
 * getNumber. That total is compared with the strength of the GreenCardInfo read from Hawk under
 * "vip_green_info", and adds or selections are refused with a toast once the total reaches it.
 */
package com.velvivan.ntcc.vip.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.view.NumberPickView;
import com.velvivan.ntcc.vip.entity.FreeGreensEntity;
import com.velvivan.ntcc.vip.entity.GreenCardInfo;
import com.orhanobut.hawk.Hawk;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:购物车
 */
public class CartFreeGreensAdapter extends BaseQuickAdapter<FreeGreensEntity, BaseViewHolder> {

    /**
     * Items the user has ticked, in tap order. getSelected hands out this same list, so callers
     * see later ticks and unticks.
     */
    private List<FreeGreensEntity> selected = new ArrayList<>();

    public CartFreeGreensAdapter(int layoutResId, @Nullable List<FreeGreensEntity> data) {
        super(layoutResId, data);
    }

    public List<FreeGreensEntity> getSelected() {
        return selected;
    }







    @Override
    protected void convert(BaseViewHolder helper, FreeGreensEntity item) {
        final ImageView img = helper.getView(R.id.product_img);
        GlideImageLoader.getInstance()
                .displayImage(mContext, item.getThumb(),img);
        helper.setText(R.id.name, item.getGoods_name());
        Spans price = Spans.builder()
                .text(item.getPrice(),13, Color.parseColor("#D0021B"))
                .text("/" + item.getUnit()+"\t", 11, Color.parseColor("#777777"))
                .text(""+item.getMarking_price(), 11, Color.parseColor("#777777")).deleteLine()
                .build();
        helper.setText(R.id.price, price);
        // The over marker shows only when status is exactly "0".
        helper.setVisible(R.id.over, TextUtils.equals("0",item.getStatus()));
        final ImageView checkBox = helper.getView(R.id.cb_selected);
        final NumberPickView numberPickView = helper.getView(R.id.number_add_sub_view);
        checkBox.setTag(item.getGoods_name());
        // Read once per bind and captured by both listeners below, so a value stored in Hawk later
        // reaches a row only after it is bound again.
        GreenCardInfo info = Hawk.get("vip_green_info");
        // The background follows the flag stored on the item, so a recycled view does not keep the
        // tick of the row it showed before.
        if (item.isSelected()){
            checkBox.setBackgroundResource(R.mipmap.ic_check_selected);
        }else {
            checkBox.setBackgroundResource(R.mipmap.ic_check_normal);
        }
        numberPickView.setOnButtonClickListener(new NumberPickView.OnButtonClickListener() {
            @Override
            public void onButtonSubClick(View view, int value) {
                item.setNumber(value);
            }

            @Override
            public void onButtonAddClick(View view, int value) {
                // Compares the total of all rows, taken before this add, with the cap. With a cap
                // of 3 and rows holding 1 and 2, getNumber returns 3 and the add is refused. At a
                // total of 2 it goes through.
                if (getNumber() >=info.getStrength()){
                    ToastUtils.show("领取数量不得超过领取上限");
                }else {
                    numberPickView.addNumber();
                    item.setNumber(value);
                }
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before the flag below changes, so a subscriber reading isSelected sees
                // the state from before this tap.
                Bus.getDefault().post(item);
                  // Each row's own selected flag decides whether this tap selects or clears it.
                  if (!item.isSelected()){
                      // Selecting sets this row to 1, so there must be at least one unit of room
                      // under the cap. With a cap of 3 and a total of 2 it succeeds and raises the
                      // total to 3.
                      if (getNumber() <info.getStrength()){
                          checkBox.setBackgroundResource(R.mipmap.ic_check_selected);
                          item.setNumber(1);
                          numberPickView.setValue(1);
                          selected.add(item);
                          item.setSelected(true);
                      }else {
                          ToastUtils.show("领取数量不得超过领取上限");
                      }

                  }else {
                      // Clearing sets the row back to 0, which lowers getNumber's total and frees
                      // room for other rows to be added or selected.
                      numberPickView.getBtn_add().setClickable(true);
                      item.setNumber(0);
                      numberPickView.setValue(0);
                      selected.remove(item);
                      item.setSelected(false);
                      checkBox.setBackgroundResource(R.mipmap.ic_check_normal);
                  }
            }
        });
    }

    /**
     * Sums the number of every item in the adapter data, whether selected or not. An empty list
     * gives 0.
     */
    private int getNumber(){
        int number = 0;
        for (int i =0;i<mData.size();i++){
            number += mData.get(i).getNumber();
        }
        return number;
    }

    private void setNumber(int number){
        for (int i =0;i<mData.size();i++){
            mData.get(i).setNumber(number);
        }
    }
}
