/*
 * Shows the user's orders as seven swipeable tabs, with one OrderFragment for each status title.
 * Each fragment receives its tab index as the string argument "orderType", so "全部" gets "0" and
 * "已取货" gets "6". The "position" extra chooses the tab that opens first and defaults to 0.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.adapter.MyFragmentPagerAdapter;
import com.velvivan.ntcc.ui.fragment.OrderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单：按订单状态分页签（0 全部，1-6 各状态），position 为打开的页签
 */
public class MineOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        initToolBar((TitleBar) findViewById(R.id.title), "我的订单", "");
        List<String> titles = new ArrayList<>(Arrays.asList("全部", "待支付", "待配送", "配送中", "配送完成", "订单取消", "已取货"));
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            OrderFragment orderFragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // The index is the only link between a title and its status, so reordering the titles
            // changes which orderType each tab sends.
            bundle.putString("orderType", String.valueOf(i));
            orderFragment.setArguments(bundle);
            fragments.add(orderFragment);
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        SlidingTabLayout tab = findViewById(R.id.tab);
        tab.setViewPager(viewPager);
        // This must run after setViewPager so the tab layout has pages to select.
        tab.setCurrentTab(getIntent().getIntExtra("position", 0));
    }
}
