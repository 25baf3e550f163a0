/*
 * Supplies a vlayout block of mCount identical rows, each inflated from item_floor_base and
 * showing the title of the single HomeData given at construction. The LayoutHelper passed in
 * decides how the block is arranged.
 */
package com.velvivan.ntcc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;

/**
 * 首页楼层模块适配器
 */
public class FloorBaseAdapter extends DelegateAdapter.Adapter<FloorBaseAdapter.BaseFlower> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Fixed at construction. The data has no per-row content, so every row shows the same title.
     */
    private int mCount = 0;

    private HomeData data;

    public FloorBaseAdapter(Context context, LayoutHelper layoutHelper, int count, HomeData data){
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = count;
        this.data = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {  //返回一个LayoutHelper来控制我们的列表展示
        return mLayoutHelper;
    }

    @Override
    @NonNull
    public BaseFlower onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseFlower(LayoutInflater.from(mContext).inflate(R.layout.item_floor_base, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseFlower holder, int position) {

        // Rows get VirtualLayoutManager's own LayoutParams, full width with wrapped height, as
        // that layout manager expects.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseFlower holder, int position, int offsetTotal) {

        // Position is ignored because all rows read the same title.
        holder.name.setText(data.getTitle());
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public class BaseFlower extends RecyclerView.ViewHolder{

        private TextView name;

        public BaseFlower(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
