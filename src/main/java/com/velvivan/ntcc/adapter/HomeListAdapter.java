/*
 * Binds one home section made of three promotional images (top, left, right) and a horizontal
 * strip of goods. Each image is loaded with displayImageContent and gets its click handling from
 * HomeUtils.OnClickListener with the matching data entry. The strip is a nested RecyclerView that
 * gets a fresh horizontal LinearLayoutManager and a WeekGoodAdapter over the section's goods on
 * every bind.
 */
package com.velvivan.ntcc.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeBean;
import com.velvivan.ntcc.event.HomeUtils;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

public class HomeListAdapter extends BaseQuickAdapter<HomeBean.home_list, BaseViewHolder> {
    public HomeListAdapter(int layoutResId, @Nullable List<HomeBean.home_list> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeBean.home_list item) {

        ImageView topview = helper.getView(R.id.image01);
        // getData() and each of getTop, getLeft and getRight are dereferenced, so every section
        // needs all three image entries.
        GlideImageLoader.getInstance().displayImageContent(mContext, item.getData().getTop().getUrl(), topview);
        ImageView leftview = helper.getView(R.id.image02);
        GlideImageLoader.getInstance().displayImageContent(mContext, item.getData().getLeft().getUrl(), leftview);

        ImageView rightview = helper.getView(R.id.image03);
        GlideImageLoader.getInstance().displayImageContent(mContext, item.getData().getRight().getUrl(), rightview);
        RecyclerView recyclerView = helper.getView(R.id.home_item_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //linearLayoutManager 横向展示
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter is made per bind, so a recycled row shows the goods of the section now
        // bound rather than the previous one.
        recyclerView.setAdapter(new WeekGoodAdapter(R.layout.item_day_selected_good, item.getData().getGoods()));
        recyclerView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        HomeUtils.OnClickListener(mContext, topview, item.getData().getTop());
        HomeUtils.OnClickListener(mContext, leftview, item.getData().getLeft());
        HomeUtils.OnClickListener(mContext, rightview, item.getData().getRight());
    }



}
