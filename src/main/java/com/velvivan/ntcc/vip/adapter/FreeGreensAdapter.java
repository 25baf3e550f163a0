/*
 * Lists free greens with a claim button. A tap on an item whose receiving_status is not "1" sends
 * getFreeGreens with that item's id, "ordinary" and "add". The reply's message is then shown as a
 * toast and the item is posted on the event bus. The button's text, background colour and the
 * click handler's early return all treat receiving_status "1" as already claimed, while status "0"
 * shows the over marker.
 */
package com.velvivan.ntcc.vip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.aries.ui.view.radius.RadiusTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.GlideImageLoader;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.FreeGreensEntity;

import java.util.ArrayList;
import java.util.List;

public class FreeGreensAdapter extends BaseQuickAdapter<FreeGreensEntity , BaseViewHolder> {



    public FreeGreensAdapter(int layoutResId, @Nullable List<FreeGreensEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FreeGreensEntity item) {
        final ImageView img = helper.getView(R.id.product_img);
        GlideImageLoader.getInstance()
                .displayImage(mContext, item.getThumb(),img);
        helper.setText(R.id.name, item.getGoods_name());
        helper.setText(R.id.price,"¥"+item.getPrice());
        RadiusTextView getGreens = helper.getView(R.id.get_greens);

        //状态
        helper.setVisible(R.id.over, TextUtils.equals("0",item.getStatus()));
        getGreens.setClickable(TextUtils.equals("1",item.getStatus()));
        getGreens.setText(TextUtils.equals("1",item.getReceiving_status())? "已领取":"领取");
        getGreens.setClickable(TextUtils.equals("1",item.getReceiving_status()));
        // Claimed items get the grey background, and all others get the home text colour.
        getGreens.getDelegate().setBackgroundColor(TextUtils.equals("1",item.getReceiving_status())? ContextCompat.getColor(mContext, R.color.color_999999):ContextCompat.getColor(mContext, R.color.home_text_color));
        getGreens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard inside the handler is what stops a repeat request for an item already
                // marked as claimed.
                if (TextUtils.equals("1",item.getReceiving_status())) return;
                List<String> one = new ArrayList<>();
                one.add(item.getId());
                IHttpService.getInstance().getFreeGreens(one, "ordinary", "add", new HttpHandler() {
                    @Override
                    public void requestSuccess(String result) {
                       // The toast and the bus post happen for any parsed reply, whatever its
                       // code. receiving_status is not changed here, so the button changes only
                       // when the data is bound again with a new status.
                       BaseEntity entity = JSONObject.parseObject(result, new TypeReference<BaseEntity<String>>() {
                       });
                       ToastUtils.show(entity.getMsg());
                       Bus.getDefault().post(item);

                    }

                    @Override
                    public void requestError(String msg) {

                    }
                });
            }
        });

    }
}
