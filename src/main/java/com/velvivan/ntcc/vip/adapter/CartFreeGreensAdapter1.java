/*
 * Binds free-greens cart rows whose quantity picker syncs each change with the server and whose
 * CheckBox feeds a selected list. Each add or subtract click first stores the picker's value on
 * the item. It then sends getFreeGreens for that single id with "ordinary" and "add" or "minus",
 * and posts the item on the event bus only when the request succeeds. The isSelected flag, changed
 * through setSelected, is applied to every row's checkbox on the next bind, and that change fires
 * the listener that fills or empties the selected list.
 */
package com.velvivan.ntcc.vip.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.view.NumberPickView;
import com.velvivan.ntcc.vip.entity.FreeGreensEntity;
import com.zrq.spanbuilder.Spans;

import java.util.ArrayList;
import java.util.List;

public class CartFreeGreensAdapter1 extends BaseQuickAdapter<FreeGreensEntity, BaseViewHolder> {

    /**
     * Changed only by checkbox change events. getSelected returns this same list rather than a
     * snapshot.
     */
    private List<FreeGreensEntity> selected = new ArrayList<>();
    /**
     * Applied to every row's checkbox at bind time, so it acts as a select-all or clear-all
     * switch.
     */
    private boolean isSelected = false;

    public CartFreeGreensAdapter1(int layoutResId, @Nullable List<FreeGreensEntity> data) {
        super(layoutResId, data);
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        // Rebinds all rows so the new flag reaches each visible checkbox.
        notifyDataSetChanged();
    }

    public List<FreeGreensEntity> getSelected() {
        return selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FreeGreensEntity item) {
        final ImageView img = helper.getView(R.id.product_img);
        GlideImageLoader.getInstance()
                .displayImage(mContext, item.getThumb(),img);
        helper.setText(R.id.name, item.getName());
        Spans price = Spans.builder()
                .text( item.getPrice(),13, Color.parseColor("#D0021B"))
                .text("/" + item.getUnit()+"\t", 11, Color.parseColor("#777777"))
                .text(""+item.getMarking_price(), 11, Color.parseColor("#777777")).deleteLine()
                .build();
        helper.setText(R.id.price, price);
        final CheckBox checkBox = helper.getView(R.id.cb_selected);
        NumberPickView numberPickView = helper.getView(R.id.number_add_sub_view);
        // Shows the item's stored count, so a recycled picker does not keep the previous row's
        // value.
        numberPickView.setValue(item.getNumber());
        numberPickView.setOnButtonClickListener(new NumberPickView.OnButtonClickListener() {
            @Override
            public void onButtonSubClick(View view, int value) {
                // The item keeps the new number whatever the request's outcome. Only a successful
                // reply posts the bus event.
                item.setNumber(value);
                final List<String> one = new ArrayList<>();
                one.add(item.getId());
                IHttpService.getInstance().getFreeGreens(one, "ordinary", "minus", new HttpHandler() {
                    @Override
                    public void requestSuccess(String result) {
                        Bus.getDefault().post(item);
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
            }

            @Override
            public void onButtonAddClick(View view, int value) {
                item.setNumber(value);
                final List<String> one = new ArrayList<>();
                one.add(item.getId());
                IHttpService.getInstance().getFreeGreens(one, "ordinary", "add", new HttpHandler() {
                    @Override
                    public void requestSuccess(String result) {
                        Bus.getDefault().post(item);
                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ArrayList.add does not check for duplicates, so checking the same item twice
                // stores it twice. remove takes out one occurrence.
                if (isChecked){
                    selected.add(item);
                }else
                    selected.remove(item);
            }
        });
        // Set after this row's listener replaces the one a recycled view still has, so a change
        // here adds or removes this row's item, not the item the view showed before.
        checkBox.setChecked(isSelected);
    }
}
