/*
 * Shows charity menu entries, setting each row's name text and using the entry's resource id as
 * the image background.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.CharitableMenuVo;

import java.util.List;

public class CharitableMenuAdapter extends BaseQuickAdapter<CharitableMenuVo, BaseViewHolder> {


    public CharitableMenuAdapter(int layoutResId, @Nullable List<CharitableMenuVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharitableMenuVo item) {
        helper.setText(R.id.name,item.getName());
        // The resource id from getRecourse is used as the background, so it must be a valid
        // drawable or colour resource.
        helper.setBackgroundRes(R.id.image,item.getRecourse());


    }
}
