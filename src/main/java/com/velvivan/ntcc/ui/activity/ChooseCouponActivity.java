/*
 * Shows the coupons the server reports as usable for the goods of the SubmitOrderEntity passed
 * under submitOrderVo, and returns the one the user taps. A tap posts that coupon on the default
 * Bus and finishes, so the subscriber receives the choice.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.CouponAdapter;
import com.velvivan.ntcc.bean.CouponVo;
import com.velvivan.ntcc.bean.SubmitOrderEntity;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

import java.util.ArrayList;

/**
 * 选择优惠券：本单可用的优惠券，点选后经 Bus 发回订单确认
 */
public class ChooseCouponActivity extends BaseActivity {

    private CouponAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initToolBar((TitleBar) findViewById(R.id.title), "选择优惠券", "");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty, and the string "1" is handed to CouponAdapter unchanged.
        couponAdapter = new CouponAdapter(R.layout.item_coupon, new ArrayList<>(), "1");
        recyclerView.setAdapter(couponAdapter);
        couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bus.getDefault().post(couponAdapter.getData().get(position));
                finish();
            }
        });
        // The extra has to be present: its goods are read for the request straight away, with no
        // null check on the way.
        SubmitOrderEntity submitOrderVo = (SubmitOrderEntity) getIntent().getSerializableExtra("submitOrderVo");
        //可用优惠券
        IHttpService.getInstance().chooseCoupon(submitOrderVo.getGoods(), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                CouponVo couponVo = JSONObject.parseObject(result, CouponVo.class);
                if (couponVo.getCode() == 1) {
                    // The coupon list sits one level deeper, under data.data of the parsed
                    // response.
                    couponAdapter.setNewData(couponVo.getData().getData());
                } else {
                    // For a code other than 1 the server's msg is shown and the list stays empty.
                    // A request error shows nothing.
                    ToastUtils.show(couponVo.getMsg());
                }
            }

            @Override
            public void requestError(String error) {
            }
        });
    }
}
