package com.velvivan.ntcc.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.annotation.BGABadge;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 集中声明需要支持 BadgeView 的 View 类型<br/>
 */
@BGABadge({View.class, ImageView.class, TextView.class, RadioButton.class, LinearLayout.class, FrameLayout.class, RelativeLayout.class, FloatingActionButton.class})
public class BGABadgeInit {
}
