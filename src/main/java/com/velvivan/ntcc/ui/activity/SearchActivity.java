/*
 * Searches goods by keyword and keeps a list of recent searches stored in Hawk under
 * "search_history". The search button and a tap on a history chip both go through search().
 * search() moves the keyword to the front of the history, saves the list, and requests the first
 * page of matching goods for the current address and the stored "caisuda" value. Results replace
 * the goods list, and LoadSir switches to an empty-state view when nothing comes back. A tap on a
 * child view inside a result row adds that item to the cart.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.hawk.Hawk;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.ClassifyDetailAdapter;
import com.velvivan.ntcc.adapter.GoodsVo;
import com.velvivan.ntcc.adapter.HistoryAdapter;
import com.velvivan.ntcc.call.GoodsEmptyCallback;
import com.velvivan.ntcc.db.SearchHistory;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.BaseTotalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品：关键词搜索，搜索历史存在本机（Hawk search_history）
 */
public class SearchActivity extends BaseActivity {

    private EditText keyword;
    private HistoryAdapter historyAdapter;
    private ClassifyDetailAdapter goodsAdapter;
    /**
     * Wraps the goods RecyclerView so it can show either the list or the GoodsEmptyCallback view.
     */
    private LoadService loadService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initToolBar((TitleBar) findViewById(R.id.title), "搜索", "");
        keyword = findViewById(R.id.keyword);
        // Typed text is trimmed first, so whitespace-only input becomes empty and search() ignores
        // it.
        findViewById(R.id.search).setOnClickListener(v -> search(keyword.getText().toString().trim()));
        RecyclerView history = findViewById(R.id.history);
        history.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter holds the list read from Hawk, and search() edits that same list in place
        // before writing it back.
        historyAdapter = new HistoryAdapter(R.layout.item_history, Hawk.get("search_history", new ArrayList<>()));
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            keyword.setText(historyAdapter.getData().get(position).getName());
            // A history name goes through search() unchanged; it was saved from input that was
            // already trimmed.
            search(keyword.getText().toString());
        });
        history.setAdapter(historyAdapter);
        RecyclerView goodsList = findViewById(R.id.goods_list);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new ClassifyDetailAdapter(R.layout.item_classify_detail, new ArrayList<>());
        // The add-to-cart call uses the item's id, the "add" action and the same stored caisuda
        // value (0 when absent) that the search request uses.
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> Util.addCart(this, goodsAdapter.getData().get(position).getId(), "add", Hawk.get("caisuda", 0)));
        goodsList.setAdapter(goodsAdapter);
        loadService = LoadSir.getDefault().register(goodsList);
    }

    private void search(String name) {
        if (name.isEmpty()) {
            return;
        }
        //搜索历史：最近的在前
        List<SearchHistory> list = historyAdapter.getData();
        // Walking backwards keeps the indexes still to be checked valid after a removal. This
        // drops every earlier copy of the keyword: with [a, b, a], searching "a" removes indexes 2
        // and 0, giving [b], and the insert below gives [a, b].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals(name)) {
                list.remove(i);
            }
        }
        list.add(0, new SearchHistory(name));
        // The list is saved with no size limit, so it grows by one entry for each distinct
        // keyword.
        Hawk.put("search_history", list);
        historyAdapter.notifyDataSetChanged();
        // Only page 1 is requested; this screen loads no further pages.
        IHttpService.getInstance().getCategoryGoods(Util.getAddress_id(), 1, name, "", Hawk.get("caisuda", 0), new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<BaseTotalEntity<GoodsVo>> entity = JSONObject.parseObject(result, new TypeReference<BaseEntity<BaseTotalEntity<GoodsVo>>>() {
                });
                if (entity.getCode() == 1) {
                    // setNewData replaces the previous results instead of appending to them.
                    goodsAdapter.setNewData(entity.getData().getData());
                    // The check runs on the adapter's data after the swap, so an empty result
                    // shows the empty-state view.
                    if (goodsAdapter.getData().isEmpty()) {
                        loadService.showCallback(GoodsEmptyCallback.class);
                    } else {
                        loadService.showSuccess();
                    }
                } else {
                    ToastUtils.show(entity.getMsg());
                }
            }

            @Override
            public void requestError(String errorMsg) {
            }
        });
    }
}
