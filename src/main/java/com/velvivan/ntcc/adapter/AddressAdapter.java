/*
 * Binds saved delivery addresses to list rows, showing name, phone, the combined address text and
 * a default-address marker. The edit button is registered as a child click, so taps on it reach
 * the owning screen through the adapter's item-child click listener. When the adapter is built in
 * choose mode, addresses with status 0 are drawn grey and all others in the normal colours.
 * Outside choose mode, text colours are left as the layout sets them.
 */
package com.velvivan.ntcc.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.AddressList;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressList.common, BaseViewHolder> {

    /**
     * Fixed at construction. It decides whether address status affects the text colours.
     */
    private boolean choose;

    public AddressAdapter(int layoutResId,@Nullable List<AddressList.common> data,boolean choose) {
        super(layoutResId, data);
        this.choose = choose;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressList.common item) {
        TextView name = helper.getView(R.id.name);
        name.setText(item.getName());

        TextView mobile = helper.getView(R.id.mobile);
        mobile.setText(item.getMobile());

        TextView address_detail = helper.getView(R.id.address_detail);
        // The area, housing estate and street address are joined with no separator between them.
        address_detail.setText(item.getArea()+item.getHousingestate()+item.getAddress());

        // The click on the editor view is not handled here. It is passed to whatever
        // OnItemChildClickListener the screen sets on this adapter.
        helper.addOnClickListener(R.id.editor);


        if (choose){
            //是否是选择模式
            //如果地址状态是0则设置灰色
            if (item.getStatus() == 0){
                name.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                mobile.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                address_detail.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
            }else {
                name.setTextColor(ContextCompat.getColor(mContext,R.color.home_text_color));
                mobile.setTextColor(ContextCompat.getColor(mContext,R.color.color_777777));
                address_detail.setTextColor(ContextCompat.getColor(mContext,R.color.home_text_color));
            }
        }

        //是否默认地址   1是
        helper.setVisible(R.id.tv_default,item.getIs_default() == 1);



    }
}
