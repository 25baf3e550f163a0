/*
 * Binds partner rows with a round avatar loaded through GlideImageLoader, the nickname, the mobile
 * number and the join date.
 */
package com.velvivan.ntcc.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.ParentPartnerVo;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PartnerAdapter extends BaseQuickAdapter<ParentPartnerVo, BaseViewHolder> {

    public PartnerAdapter(int layoutResId, @Nullable List<ParentPartnerVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentPartnerVo item) {
        CircleImageView avatar = helper.getView(R.id.avatar);
        GlideImageLoader.getInstance().displayImage(mContext,item.getAvatar(),avatar);
        helper.setText(R.id.user_nickname,item.getUser_nickname());
        helper.setText(R.id.mobile,item.getMobile());
        // create_time is formatted by Util.longToString with the pattern yyyy.MM.dd and followed
        // by "加入" (joined).
        helper.setText(R.id.create_time, Util.longToString(item.getCreate_time(),"yyyy.MM.dd") + "加入");
    }
}
