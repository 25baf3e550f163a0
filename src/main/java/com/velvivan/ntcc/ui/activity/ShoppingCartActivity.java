/*
 * Hosts the shopping cart screen by placing a NewShoppingCartFragment into R.id.container under a
 * "购物车" title bar.
 */
package com.velvivan.ntcc.ui.activity;

import android.os.Bundle;

import com.hjq.bar.TitleBar;
import com.velvivan.ntcc.BaseActivity;
import com.velvivan.ntcc.R;
import com.velvivan.ntcc.ui.fragment.NewShoppingCartFragment;

/**
 * 购物车：承载 NewShoppingCartFragment，标题栏带删除（tv_delete）
 */
public class ShoppingCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        initToolBar((TitleBar) findViewById(R.id.title), "购物车", "");
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second cart.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NewShoppingCartFragment()).commit();
        }
    }
}
