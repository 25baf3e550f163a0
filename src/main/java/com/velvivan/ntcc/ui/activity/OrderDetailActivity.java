/*
 * Loads one order by the "order_id" extra and fills two lists: the ordered goods and a small info
 * table. The response is parsed as BaseVo<OrderDetailVo>. On code 1 the detail is kept in
 * orderDetail, and the refund button forwards it to OrderRefundActivity as the "orderDetail"
 * extra. Until that request succeeds, taps on refund do nothing.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.OrderGoodsAdapter;
import com.velvivan.ntcc.adapter.OrderInfoAdapter;
import com.velvivan.ntcc.bean.BaseVo;
import com.velvivan.ntcc.bean.OrderDetailVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：商品、订单信息，可申请退款
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Null until the detail request returns code 1, and stays null after a failed or non-1
     * response, which keeps the refund button inert.
     */
    private OrderDetailVo orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initToolBar((TitleBar) findViewById(R.id.title), "订单详情", "");
        RecyclerView goodsList = findViewById(R.id.goods_list);
        RecyclerView infoList = findViewById(R.id.info_list);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        infoList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.refund).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps made before the detail has arrived.
                if (orderDetail != null) {
                    Intent intent = new Intent(OrderDetailActivity.this, OrderRefundActivity.class);
                    intent.putExtra("orderDetail", orderDetail);
                    startActivity(intent);
                }
            }
        });
        showProgress();
        IHttpService.getInstance().getOrderDetail(getIntent().getStringExtra("order_id"), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                hideProgress();
                // The anonymous TypeReference subclass keeps the generic type, so fastjson builds
                // an OrderDetailVo inside data instead of a plain map.
                BaseVo<OrderDetailVo> vo = JSONObject.parseObject(result, new TypeReference<BaseVo<OrderDetailVo>>() {
                });
                if (vo.getCode() == 1) {
                    orderDetail = vo.getData();
                    goodsList.setAdapter(new OrderGoodsAdapter(R.layout.item_order_goods, orderDetail.getGoods()));
                    List<Pair<String, String>> info = new ArrayList<>();
                    // The first pair is a header row with an empty value; rows reach the adapter
                    // in the order they are added here.
                    info.add(new Pair<>("订单信息", ""));
                    info.add(new Pair<>("订单号", orderDetail.getId()));
                    info.add(new Pair<>("实付金额", Util.decimalFormatMoney(orderDetail.getTotal())));
                    infoList.setAdapter(new OrderInfoAdapter(R.layout.item_order_info, info));
                } else {
                    // A non-1 code shows the server message and leaves both lists without
                    // adapters.
                    ToastUtils.show(vo.getMsg());
                }
            }

            @Override
            public void requestError(String error) {
                // A network failure only hides progress; the lists stay empty.
                hideProgress();
            }
        });
    }
}
