package com.velvivan.ntcc.vip;

import com.velvivan.ntcc.BaseActivity;

public class GreenVipGoodsCategory extends BaseActivity {
}
