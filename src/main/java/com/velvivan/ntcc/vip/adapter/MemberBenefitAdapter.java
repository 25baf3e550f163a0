/*
 * Binds benefit tiles by copying each entity's title, subtitle and image resource into the row,
 * with no click handling or state of its own.
 */
package com.velvivan.ntcc.vip.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.vip.entity.MemberBenefitEntity;

import java.util.List;

public class MemberBenefitAdapter extends BaseQuickAdapter<MemberBenefitEntity, BaseViewHolder> {
    public MemberBenefitAdapter(int layoutResId, @Nullable List<MemberBenefitEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberBenefitEntity item) {
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.sub_title,item.getSubTitle());
        // The image resource id held by the entity is applied as the view's background, not as an
        // ImageView source.
        helper.setBackgroundRes(R.id.member_recourse,item.getImageRecourse());
    }
}
