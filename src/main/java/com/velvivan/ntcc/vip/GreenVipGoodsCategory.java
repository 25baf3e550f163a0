/*
 * Lists goods in a page titled by its toolbar: the list starts empty with the adapter in show-all
 * mode, one goods request is sent for the saved address, and a successful reply replaces the list
 * contents.
 */
package com.velvivan.ntcc.vip;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.GoodsVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.adapter.GreenProductAdapter;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.BaseTotalEntity;

import java.util.ArrayList;

/**
 * 绿卡商品：全部绿卡专享价商品
 */
public class GreenVipGoodsCategory extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_vip_goods);
        initToolBar((TitleBar) findViewById(R.id.title), "绿卡专享价", "");
        RecyclerView list = findViewById(R.id.list);
        // Created with an empty list so the page renders at once; the reply later swaps in its
        // data.
        GreenProductAdapter adapter = new GreenProductAdapter(R.layout.item_green_product, new ArrayList<>());
        adapter.setShowAll(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        IHttpService.getInstance().getCategoryGoods(Util.getAddress_id(), 1, "", "", 1, new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                // The anonymous TypeReference subclass keeps the nested generic type, so fastjson
                // builds GoodsVo items inside BaseTotalEntity inside BaseEntity rather than plain
                // JSON objects.
                BaseEntity<BaseTotalEntity<GoodsVo>> entity = JSONObject.parseObject(result, new TypeReference<BaseEntity<BaseTotalEntity<GoodsVo>>>() {
                });
                // Code 1 is the success value here; any other code shows the server's msg and
                // leaves the list empty.
                if (entity.getCode() == 1) {
                    adapter.setNewData(entity.getData().getData());
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }

            // A failed request leaves the list empty and shows nothing.
            @Override
            public void requestError(String errorMsg) {
            }
        });
    }
}
