/*
 * Lists the user's delivery addresses and, when opened with the choose flag, lets one be picked
 * for an order. The choose flag and the SubmitOrderEntity under id_list both come from the intent.
 * The entity's goods are sent with the address request, and choose makes addresses with status 0
 * ignore taps. A tap posts the address on the default Bus and closes the screen. The row's child
 * view and the add button open EditorAddressActivity, and a BaseBean delivered through the Bus
 * reloads the list.
 */
package com.velvivan.ntcc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.AddressAdapter;
import com.velvivan.ntcc.bean.AddressList;
import com.velvivan.ntcc.bean.BaseBean;
import com.velvivan.ntcc.bean.BaseVo;
import com.velvivan.ntcc.bean.SubmitOrderEntity;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;

import java.util.ArrayList;

/**
 * 收货地址：首页进入为列表，确认订单进入（choose、id_list）为选择；点选的地址经 Bus 送回
 */
public class AddressActivity extends BaseActivity {

    private AddressAdapter addressAdapter;
    private boolean choose;
    private SubmitOrderEntity submitOrderVo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initToolBar((TitleBar) findViewById(R.id.title), "收货地址", "");
        choose = getIntent().getBooleanExtra("choose", false);
        // Null when the intent carries no id_list; getAddressList then sends null for the goods
        // instead of reading them.
        submitOrderVo = (SubmitOrderEntity) getIntent().getSerializableExtra("id_list");

        RecyclerView addressList = findViewById(R.id.address_list);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty; each successful getAddressList replaces its data with the
        // common address list.
        addressAdapter = new AddressAdapter(R.layout.item_address, new ArrayList<>(), choose);
        addressList.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddressList.common vo = addressAdapter.getData().get(position);
                //不在配送范围的地址不能选
                if (choose && vo.getStatus() == 0) {
                    return;
                }
                // Outside choose mode every address is posted, including those with status 0, and
                // the screen closes.
                Bus.getDefault().post(vo);
                finish();
            }
        });
        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AddressActivity.this, EditorAddressActivity.class);
                // The tapped address object goes to the editor under addressVo. The add button
                // below starts the same editor with no extra.
                intent.putExtra("addressVo", addressAdapter.getData().get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddressActivity.this, EditorAddressActivity.class));
            }
        });
        getAddressList();
    }

    //地址保存后刷新
    @BusReceiver
    public void onMainThread(BaseBean bean) {
        // Each BaseBean delivered here triggers a full reload, whatever it contains, so the list
        // picks up saved edits.
        getAddressList();
    }

    private void getAddressList() {
        // Util.getAddress_id() and the empty third argument are passed as they are; goods go along
        // only when an order entity was supplied.
        IHttpService.getInstance().getAddressList(Util.getAddress_id(), submitOrderVo == null ? null : submitOrderVo.getGoods(), "", new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseVo<AddressList> vo = JSONObject.parseObject(result, new TypeReference<BaseVo<AddressList>>() {
                });
                if (vo.getCode() == 1) {
                    addressAdapter.setNewData(vo.getData().getCommon());
                } else {
                    // For a code other than 1 the server's msg is shown and the list is left
                    // unchanged. A request error shows nothing.
                    ToastUtils.show(vo.getMsg());
                }
            }

            @Override
            public void requestError(String result) {
            }
        });
    }
}
