/*
 * Shows one banner image per home entry and sends a tap to a screen chosen by jump_type and
 * target_page_type. The choices are a goods detail screen, the share page in a web view for a
 * logged-in user, a category screen, or a web view of target_url. Login state is the "user_info"
 * value stored in Hawk.
 */
package com.velvivan.ntcc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.bean.HomeBaseBean;
import com.velvivan.ntcc.bean.UserInfo;
import com.velvivan.ntcc.ui.activity.GoodsDetailActivity;
import com.velvivan.ntcc.ui.activity.GoodsTypeActivity;
import com.velvivan.ntcc.ui.activity.LoginActivity;
import com.velvivan.ntcc.ui.activity.WebViewActivity;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class SpecialZoneAdapter extends BaseQuickAdapter<HomeBaseBean, BaseViewHolder> {

    public SpecialZoneAdapter(int layoutResId, @Nullable List<HomeBaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBaseBean item) {
        ImageView cover_image = helper.getView(R.id.image);
        GlideImageLoader.getInstance().displayImageContent(
                mContext, item.getUrl(), cover_image);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //jump_type 跳转类型  1原生 其他 H5web
                if (item.getJump_type() == 1) {

                    if (item.getTarget_page_type().equals("goods")) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        // target_id is converted to a String before it is put under "goods_id".
                        intent.putExtra("goods_id", String.valueOf(item.getTarget_id()));
                        mContext.startActivity(intent);

                    } else if(item.getTarget_page_type().equals("share")){
                        //拉新任务
                        UserInfo userInfo = Hawk.get("user_info");
                        // The user is read from Hawk at click time, so a login made after the row
                        // was bound still counts; with no stored user, the login screen opens
                        // instead.
                        if (userInfo != null) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            // The share page URL carries the user's token and device_type=android
                            // as query parameters.
                            intent.putExtra("url", "https://shop.example/home/share/listinfo?page=1&token="+userInfo.getData().getToken()+"&device_type=android");
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    } else {
                        // Any page type other than "goods" or "share" falls through to the
                        // category screen, with target_id passed as "category_id".
                        Intent intent = new Intent(mContext, GoodsTypeActivity.class);
                        intent.putExtra("category_id", item.getTarget_id());
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", item.getTarget_url());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
