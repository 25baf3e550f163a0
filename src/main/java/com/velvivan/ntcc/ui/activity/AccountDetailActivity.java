/*
 * Shows the balance change log page by page: page 1 loads on open, pulling down resets to page 1,
 * and pulling up asks for the next page. getBalanceLog takes the page number as a parameter, and
 * its success handler uses that value to decide whether the reply replaces the list (page 1) or is
 * appended. A reply with a code other than 1, or a request error, changes nothing on screen.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.BalanceLogsAdapter;
import com.velvivan.ntcc.bean.BalanceLogsVo;
import com.velvivan.ntcc.bean.BaseVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细：余额变动记录，下拉刷新、上拉加载
 */
public class AccountDetailActivity extends BaseActivity {

    private BalanceLogsAdapter balanceLogsAdapter;
    /**
     * Next page to request: it starts at 1, refresh resets it, and load-more increases it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_list);
        initToolBar((TitleBar) findViewById(R.id.title), "账户明细", "");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        balanceLogsAdapter = new BalanceLogsAdapter(R.layout.item_balance_log, new ArrayList<>());
        recyclerView.setAdapter(balanceLogsAdapter);
        SmartRefreshLayout smartLayout = findViewById(R.id.smart_layout);
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getBalanceLog(page);
                // finishRefresh is called right after getBalanceLog returns, without waiting for
                // requestSuccess, so the indicator closes independently of the reply.
                refreshLayout.finishRefresh();
            }
        });
        smartLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is increased before the request: after the first load it becomes 2, and
                // that reply is appended. A failed load still leaves page advanced, so the next
                // pull asks for 3.
                page++;
                getBalanceLog(page);
                refreshLayout.finishLoadMore();
            }
        });
        getBalanceLog(page);
    }

    //余额明细
    private void getBalanceLog(int page) {
        IHttpService.getInstance().getBalanceLog(page, new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseVo<List<BalanceLogsVo>> vo = JSONObject.parseObject(result, new TypeReference<BaseVo<List<BalanceLogsVo>>>() {
                });
                if (vo.getCode() == 1) {
                    // This page is the method parameter, not the field, so a refresh reply for
                    // page 1 always replaces the list, even if load-more has since moved the field
                    // on.
                    if (page == 1) {
                        balanceLogsAdapter.setNewData(vo.getData());
                    } else {
                        balanceLogsAdapter.addData(vo.getData());
                    }
                }
            }

            @Override
            public void requestError(String error) {
            }
        });
    }
}
