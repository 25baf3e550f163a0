/*
 * Shows menu entries as a name and an image loaded from the entry's url. Taps on the image, not on
 * the whole row, are handled by HomeUtils.OnClickListener with the bound entry.
 */
package com.velvivan.ntcc.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeBaseBean;
import com.velvivan.ntcc.event.HomeUtils;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

public class MenuAdapter extends BaseQuickAdapter<HomeBaseBean, BaseViewHolder> {

    public MenuAdapter(int layoutResId, @Nullable List<HomeBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBaseBean item) {

        helper.setText(R.id.name, item.getName());
        ImageView imageView=helper.getView(R.id.image);
        GlideImageLoader.getInstance().displayImage(mContext, item.getUrl(), imageView);
        // The listener is set on every bind, so a recycled image view acts for the entry it now
        // shows.
        HomeUtils.OnClickListener(mContext,imageView,item);
    }
}
