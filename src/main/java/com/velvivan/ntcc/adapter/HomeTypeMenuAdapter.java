/*
 * Builds the home feed from typed sections, with each HomeChildVo choosing one of seven layouts by
 * its item type. The constructor registers layouts for types 0 to 6. convert switches on the same
 * type and mostly fills a nested RecyclerView with a child adapter over the section's data_list,
 * while floor headers and three-image rows bind directly. Taps on promotional items go through
 * onActivtiClick, which turns the jump target into an activity and, for the share page, checks the
 * stored login first.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeChildVo;
import com.velvivan.ntcc.bean.HomeData;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.util.GridSpacingItemDecoration1;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

public class HomeTypeMenuAdapter extends BaseMultiItemQuickAdapter<HomeChildVo, BaseViewHolder> {

    public HomeTypeMenuAdapter(List<HomeChildVo> data) {
        super(data);
        // BaseMultiItemQuickAdapter picks each row's layout from getItemType, so these type
        // numbers must match the cases handled in convert.
        this.addItemType(0, R.layout.item_function_entry);
        this.addItemType(1, R.layout.item_floor_base);//楼层
        this.addItemType(2, R.layout.item_activity_row_list);//活动列表(一行一个)
        this.addItemType(3, R.layout.item_activity_column_list);
        this.addItemType(4, R.layout.item_activity_3);
        this.addItemType(5, R.layout.item_activity_2);
        this.addItemType(6, R.layout.goods_column_list);//商品列表


    }

    @Override
    protected void convert(BaseViewHolder helper, HomeChildVo item) {
        // Shared by the cases that host a nested list; each case looks it up by its own view id.
        RecyclerView recyclerView;
        switch (item.getItemType()) {
            case 0:
                recyclerView = helper.getView(R.id.type_list);
                // Four columns of HomeAdapter tiles, so tapping a tile uses HomeAdapter's own
                // routing rather than onActivtiClick.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(gridLayoutManager);
                HomeAdapter homeTypeAdapter = new HomeAdapter(R.layout.item_order_status, item.getData_list());
                recyclerView.setAdapter(homeTypeAdapter);
                break;
            case 1:
                // A floor header shows its title, and its "more" link routes through
                // onActivtiClick with the header's own HomeData.
                helper.setText(R.id.name, item.getData().getTitle());
                TextView more = helper.getView(R.id.more);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onActivtiClick(item.getData());
                    }
                });
                break;
            case 2:
                recyclerView = helper.getView(R.id.activity_list);
                // Vertical list of activities using ActivityAdapter.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                ActivityAdapter activityAdapter = new ActivityAdapter(R.layout.item_activity_row, item.getData_list());
                recyclerView.setAdapter(activityAdapter);
                break;
            case 3:
                recyclerView = helper.getView(R.id.activity_list);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                // Horizontal scroll of activities using ActivityHorizontalAdapter.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                ActivityHorizontalAdapter activityHorizontalAdapter = new ActivityHorizontalAdapter(R.layout.item_activity_horizontal, item.getData_list());
                recyclerView.setAdapter(activityHorizontalAdapter);
                break;
            case 4:
                ImageView one = helper.getView(R.id.image01);
                ImageView two = helper.getView(R.id.image02);
                ImageView three = helper.getView(R.id.image03);
                // Indexes 0, 1 and 2 are read without checks, so a type-4 section needs at least
                // three entries in data_list. Each image opens its own entry when tapped.
                GlideImageLoader.getInstance().displayImageContent1(mContext, item.getData_list().get(0).getImg_url(), one);
                GlideImageLoader.getInstance().displayImageContent1(mContext, item.getData_list().get(1).getImg_url(), two);
                GlideImageLoader.getInstance().displayImageContent1(mContext, item.getData_list().get(2).getImg_url(), three);
                one.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActivtiClick(item.getData_list().get(0));
                    }
                });
                two.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActivtiClick(item.getData_list().get(1));
                    }
                });
                three.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActivtiClick(item.getData_list().get(2));
                    }
                });
                break;
            case 5:
                recyclerView = helper.getView(R.id.activity_list);
                // Two-column grid of activities using ActivityAdapter2.
                GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 2);
                recyclerView.setLayoutManager(gridLayoutManager2);
                // convert runs again whenever the holder is recycled onto another section. The
                // count check stops a second GridSpacingItemDecoration from being added, which
                // would otherwise stack another 10dp of spacing on every rebind.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration1(2, DensityUtil.dp2px(10), true));
                }
                ActivityAdapter2 activityAdapter2 = new ActivityAdapter2(R.layout.item_activity2, item.getData_list());
                recyclerView.setAdapter(activityAdapter2);
                break;
            case 6:
                recyclerView = helper.getView(R.id.activity_list);
                LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext);
                //linearLayoutManager 横向展示
                linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager3);
                // Type-6 goods reuse HomeGoodAdapter, so add-to-cart and detail navigation come
                // from that adapter.
                HomeGoodAdapter homeGoodAdapter = new HomeGoodAdapter(R.layout.item_day_selected_good, item.getData_list());
                recyclerView.setAdapter(homeGoodAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a tapped HomeData: a jump_type of "inner" opens an app screen chosen by
     * target_page_type, and anything else opens target_url in WebViewActivity. Compared with
     * HomeAdapter's click routing, it adds the "share" target.
     */
    private void onActivtiClick(HomeData item) {
        if (item.getJump_type().equals("inner")) {
            if (item.getTarget_page_type().equals("goods")) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", item.getTarget_page_params().getGoods_id());
                mContext.startActivity(intent);
            } else if (item.getTarget_page_type().equals("share")) {
                // Hawk returns the object stored under user_info, or null when nothing is stored.
                // Null sends the user to LoginActivity instead of the share page.
                UserInfo userInfo = Hawk.get("user_info");
                if(userInfo!=null){
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    // The share page URL carries page 1, the stored user's token and device_type
                    // android as query parameters.
                    intent.putExtra("url", "https://shop.example/home/share/listinfo?page=1&token=" + userInfo.getData().getToken()+ "&device_type=android");
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            } else {
                // Any other inner target is treated as a category and opens GoodsTypeActivity with
                // category_id.
                Intent intent = new Intent(mContext, GoodsTypeActivity.class);
                intent.putExtra("category_id", item.getTarget_page_params().getCategory_id());
                mContext.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", item.getTarget_url());
            mContext.startActivity(intent);
        }
    }
}
