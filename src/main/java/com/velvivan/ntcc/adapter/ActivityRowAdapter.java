/*
 * Supplies one section of a vlayout DelegateAdapter page, showing a row of promotion images from a
 * HomeData list. The LayoutHelper passed in is returned to vlayout to position this section's
 * items. Each view holder inflates item_activity and keeps its image view. Binding only loads the
 * entry's image URL, and no click handling is attached.
 */
package com.velvivan.ntcc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.util.GlideImageLoader;

import java.util.List;

public class ActivityRowAdapter extends DelegateAdapter.Adapter<ActivityRowAdapter.BaseFlower> {

    /**
     * Returned from onCreateLayoutHelper, so the caller's choice of helper decides how vlayout
     * arranges these items.
     */
    private LayoutHelper mLayoutHelper;
    private Context mContext;
    /**
     * Held by reference. getItemCount reads its size on each call, so changes made by the caller
     * show up after the adapter is notified.
     */
    private List<HomeData> data_list;



    public ActivityRowAdapter(Context mContext,LayoutHelper layoutHelper,List<HomeData> data_list){
        this.mLayoutHelper = layoutHelper;
        this.mContext = mContext;
        this.data_list = data_list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @NonNull
    @Override
    public ActivityRowAdapter.BaseFlower onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot set to false, so RecyclerView
        // can attach it itself while the layout params from the parent still apply.
        return new BaseFlower(LayoutInflater.from(mContext).inflate(R.layout.item_activity, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ActivityRowAdapter.BaseFlower holder, int position) {
        // The image is the only data bound. The position indexes data_list directly, so the list
        // must not shrink between notify calls.
        GlideImageLoader.getInstance().displayImageContent1(mContext,data_list.get(position).getImg_url(),holder.image);

    }

    @Override
    public int getItemCount() {
        return data_list.size();
    }

    /**
     * Caches the image view once per inflated row, which avoids a findViewById call on every bind.
     */
    public class BaseFlower extends RecyclerView.ViewHolder{

        private ImageView image;


        public BaseFlower(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
