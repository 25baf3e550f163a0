/*
 * Shows withdrawal records in a paged list. getRecord asks for records after a given id, and each
 * successful reply moves lastId to the id of the last record, which load-more passes back as the
 * next cursor. Pull-to-refresh resets the cursor to 0, and the reply then replaces the list
 * instead of appending to it. The adapter is created on the first successful reply.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.WithDrawAdapter;
import com.velvivan.ntcc.bean.BaseVo;
import com.velvivan.ntcc.bean.WithDrawList;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.ItemDecorationDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class WithDrawListActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private WithDrawAdapter withDrawAdapter;
    /**
     * The id of the last loaded record. 0 means start from the newest.
     */
    private int lastId = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_list);
        ButterKnife.bind(this);
        initToolBar(title, "提现记录", "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDecorationDivider(this, RecyclerView.VERTICAL, 1
                , ContextCompat.getColor(this, R.color.window_color)));
        // The first page is requested before the listeners are attached, with lastId still 0.
        getRecord(lastId);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lastId = 0;
                getRecord(lastId);
                // finishRefresh is called as soon as the request is sent, not when its reply
                // arrives, so the indicator closes before the list changes.
                refreshLayout.finishRefresh();
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If the previous response was empty, lastId is unchanged and the same id is
                // requested again.
                getRecord(lastId);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void getRecord(int last_id) {
        IHttpService.getInstance().getWithDrawList(last_id, new HttpHandler() {
            @Override
            public void requestSuccess(String response) {
                BaseVo<List<WithDrawList>> vo = JSONObject.parseObject(response, new TypeReference<BaseVo<List<WithDrawList>>>() {
                });
                // A reply with any code other than 1 leaves the list and lastId as they were.
                if (vo.getCode() == 1) {
                    List<WithDrawList> dataList = vo.getData();
                    // An empty list leaves lastId unchanged. For example, records with ids 50 down
                    // to 41 set lastId to 41.
                    if (dataList.size() > 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                    }
                    // The first successful reply creates the adapter with its list, whatever id
                    // was requested; later replies reuse that adapter.
                    if (withDrawAdapter == null) {
                        withDrawAdapter = new WithDrawAdapter(R.layout.item_with_draw, dataList);
                        recyclerView.setAdapter(withDrawAdapter);
                    } else {
                        // Decides on the requested id, not on the field already moved above: a
                        // refresh with 0 replaces the data, while a load-more with lastId 41
                        // appends the next records after the current ones.
                        if (last_id == 0) {
                            withDrawAdapter.setNewData(dataList);
                        } else {
                            withDrawAdapter.addData(dataList);
                        }
                    }
                }
            }

            @Override
            public void requestError(String message) {

            }
        });
    }

}
