/*
 * Supplies a vlayout block of home-page goods, one row per HomeData in the list given at
 * construction. Each row shows the name, a red price with a grey unit, and the first title image.
 * When the goods can be bought, an add-cart button calls Util.addCart for one unit. Tapping the
 * row opens GoodsDetailActivity with the goods id. Layout params are set in onBindViewHolder and
 * content in onBindViewHolderWithOffset.
 */
package com.velvivan.ntcc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.Util;
import com.zrq.spanbuilder.Spans;

import java.util.List;

/**
 * 首页商品适配器
 */

public class GoodsColumnAdapter extends DelegateAdapter.Adapter<GoodsColumnAdapter.MainViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Read from data_list.size() once in the constructor, so later changes to the list do not
     * change the row count.
     */
    private int mCount = 0;
    private List<HomeData> data_list;

    public GoodsColumnAdapter(Context context, LayoutHelper layoutHelper, List<HomeData> data_list) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mCount = data_list.size();
        this.data_list = data_list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {  //返回一个LayoutHelper来控制我们的列表展示
        return mLayoutHelper;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_day_selected_good, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onBindViewHolderWithOffset(MainViewHolder holder, final int position, int offsetTotal) {
        // position counts rows within this block, so it indexes data_list directly; offsetTotal is
        // the position in the whole vlayout list.
        holder.name.setText(data_list.get(position).getName());

        // Produces, for example, "￥9.9/盒" for price "9.9" and unit "盒", with the price drawn
        // larger than the unit.
        Spans spans = Spans.builder()
                .text("￥" + data_list.get(position).getPrice(), 12, ContextCompat.getColor(mContext, R.color.color_D0021B))
                .text("/" + data_list.get(position).getUnit(), 10, ContextCompat.getColor(mContext, R.color.color_999999))
                .build();
        holder.price.setText(spans);
        // Only the first title image is shown, so each item needs at least one.
        GlideImageLoader.getInstance().displayImage(mContext, data_list.get(position).getTitle_img().get(0), holder.image);
        // Rebound on each bind so a recycled row adds its current item.
        holder.add_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends action "add" with quantity 1 for this row's goods id.
                Util.addCart(mContext, data_list.get(position).getId(), "add", 1);
            }
        });

        // Only canBuy == 1 shows the button. INVISIBLE, unlike GONE, keeps the button's space in
        // the layout.
        if (data_list.get(position).getCanBuy() == 1) {
            holder.add_cart.setVisibility(View.VISIBLE);
        } else {
            holder.add_cart.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", data_list.get(position).getId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * Holds the four views looked up once when the row is inflated.
     */
    static class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView image;
        private TextView price;
        private ImageView add_cart;

        public MainViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.goods_img);
            price = (TextView) itemView.findViewById(R.id.price);
            add_cart = (ImageView) itemView.findViewById(R.id.add_cart);
        }
    }
}
