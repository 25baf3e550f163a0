/*
 * Shows one category screen: a side list of sibling categories and, for the selected one, its
 * goods, with an add-to-cart child button on each goods row. On open it loads all categories and
 * finds the group whose own id or one of whose sub-categories matches the intent's category_id. It
 * shows that group's name as the title and its sub-categories in the side list, then selects one.
 * choose marks the row and loads that category's goods, replacing the goods list; a tap in the
 * side list calls choose with the tapped row.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.ClassifyDetailAdapter;
import com.velvivan.ntcc.adapter.GoodsVo;
import com.velvivan.ntcc.adapter.SortAdapter;
import com.velvivan.ntcc.bean.GategoryVo;
import com.velvivan.ntcc.http.HttpHandler;
import com.velvivan.ntcc.http.IHttpService;
import com.velvivan.ntcc.util.Util;
import com.velvivan.ntcc.vip.entity.BaseEntity;
import com.velvivan.ntcc.vip.entity.BaseTotalEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品：左边是分类，右边是所选分类的商品
 */
public class GoodsTypeActivity extends BaseActivity {

    private TitleBar title;
    private SortAdapter sortAdapter;
    private ClassifyDetailAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type);
        title = findViewById(R.id.title);
        initToolBar(title, "", "");
        RecyclerView sortList = findViewById(R.id.sort_list);
        sortList.setLayoutManager(new LinearLayoutManager(this));
        sortAdapter = new SortAdapter(R.layout.item_sort, new ArrayList<>());
        sortAdapter.setOnItemClickListener((adapter, view, position) -> choose(position));
        sortList.setAdapter(sortAdapter);
        RecyclerView goodsList = findViewById(R.id.goods_list);
        goodsList.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new ClassifyDetailAdapter(R.layout.item_classify_detail, new ArrayList<>());
        // A child click in any goods row passes that row's id, with "add" and 0, to Util.addCart.
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> Util.addCart(this, goodsAdapter.getData().get(position).getId(), "add", 0));
        goodsList.setAdapter(goodsAdapter);
        getCategory(getIntent().getStringExtra("category_id"));
    }

    //分类：category_id 所在的一级分类下的各分类
    private void getCategory(String categoryId) {
        IHttpService.getInstance().getCategory(new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                GategoryVo gategoryVo = JSONObject.parseObject(result, GategoryVo.class);
                if (gategoryVo.getCode() != 1) {
                    ToastUtils.show(gategoryVo.getMsg());
                    return;
                }
                for (GategoryVo.DataBean dataBean : gategoryVo.getData()) {
                    List<GategoryVo.DataBean.ListBean> list = dataBean.getList();
                    // If the group's own id matches, row 0 is selected; a match inside its list
                    // overrides that. For example, an id at index 2 of the group gives position 2,
                    // and no match gives -1, which skips the group.
                    int position = dataBean.getId().equals(categoryId) ? 0 : -1;
                    // The loop does not stop at the first match, so an id listed twice selects its
                    // last index.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getId().equals(categoryId)) {
                            position = i;
                        }
                    }
                    // Each matching group is applied in turn, so if more than one matches, the
                    // last one's title, list and selection stay on screen.
                    if (position >= 0) {
                        title.setTitle(dataBean.getName());
                        sortAdapter.setNewData(list);
                        choose(position);
                    }
                }
            }

            @Override
            public void requestError(String errorMsg) {
            }
        });
    }

    //所选分类的商品
    private void choose(int position) {
        // The row is marked before the request, so the highlight moves even when loading the goods
        // fails.
        sortAdapter.setCheckedPosition(position);
        // position must index the side list's current data, or get throws. Page 1, the empty
        // string and 0 are fixed for every call.
        IHttpService.getInstance().getCategoryGoods(Util.getAddress_id(), 1, "", sortAdapter.getData().get(position).getId(), 0, new HttpHandler() {
            @Override
            public void requestSuccess(String result) {
                BaseEntity<BaseTotalEntity<GoodsVo>> entity = JSONObject.parseObject(result, new TypeReference<BaseEntity<BaseTotalEntity<GoodsVo>>>() {
                });
                if (entity.getCode() == 1) {
                    // The goods sit under data.data and replace the whole list, so switching
                    // categories never mixes goods from two categories.
                    goodsAdapter.setNewData(entity.getData().getData());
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
