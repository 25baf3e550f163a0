/*
 * Supplies one block of a vlayout DelegateAdapter page: icon-and-title tiles whose arrangement
 * comes from the LayoutHelper passed in, which is handed back to the delegate unchanged. Rows are
 * inflated from item_order_status. Binding is split between the two hooks: onBindViewHolder only
 * sets VirtualLayoutManager layout params, and onBindViewHolderWithOffset fills the icon and title
 * from data_list by position.
 */
package com.velvivan.ntcc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

public class HomeMainAdapter extends DelegateAdapter.Adapter<HomeMainAdapter.MainViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Fixed at construction from data_list.size() and returned as the item count; it is not
     * recomputed from the list afterward.
     */
    private int mCount = 0;
    private List<HomeData> data_list;


    public HomeMainAdapter(Context context, LayoutHelper layoutHelper,List<HomeData> data_list) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = data_list.size();
        this.data_list=data_list;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_order_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Items in a VirtualLayoutManager carry its own LayoutParams type; these make each tile
        // full width with its height taken from the content.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onBindViewHolderWithOffset(@NonNull MainViewHolder holder, int position, int offsetTotal) {
        // position indexes data_list directly, so the positions passed here line up with list
        // order across the mCount items.
        GlideImageLoader.getInstance().displayImage(mContext, data_list.get(position).getIcon(), holder.image);
        holder.name.setText(data_list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mCount;
    }


    static class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView image;

        public MainViewHolder(View itemView) {
            super(itemView);
            // name and image are looked up once per holder, so later binds reuse the references
            // without searching the view tree again.
            this.name = (TextView) itemView.findViewById(R.id.name);
            this.image = itemView.findViewById(R.id.image);
        }
    }
}
