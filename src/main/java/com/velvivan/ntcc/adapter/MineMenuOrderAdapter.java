/*
 * Binds menu rows on the "mine" page: a name, a right-hand subtitle, and a drawable from the
 * item's resource id set as the background of image_recourse.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.MineOrderVo;

import java.util.List;

public class MineMenuOrderAdapter extends BaseQuickAdapter<MineOrderVo, BaseViewHolder> {


    public MineMenuOrderAdapter(int layoutResId, @Nullable List<MineOrderVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineOrderVo item) {
        helper.setText(R.id.name, item.getName());
        helper.setBackgroundRes(R.id.image_recourse, item.getImageRecourse());
        helper.setText(R.id.right_sub,item.getSub());
    }
}
