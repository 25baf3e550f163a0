package com.velvivan.ntcc.ui;

import com.velvivan.ntcc.BaseActivity;

public class ChooseHousingestateActivity extends BaseActivity {
}
