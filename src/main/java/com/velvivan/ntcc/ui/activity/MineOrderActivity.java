package com.velvivan.ntcc.ui.activity;

import com.velvivan.ntcc.BaseActivity;

public class MineOrderActivity extends BaseActivity {
}
