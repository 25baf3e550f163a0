/*
 * Shows a value between minus and plus cells; value is the only state, and both the minus tap and
 * the caller's setValue or addNumber update it together with the text.
 */
package com.velvivan.ntcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量选择：减号直接减一（不小于 0）并回调新值；
 * 加号只回调请求的新值（当前值+1），显示由调用方 addNumber() 或 setValue() 更新，便于先做上限检查
 */
public class NumberPickView extends LinearLayout {

    public interface OnButtonClickListener {
        void onButtonSubClick(View view, int value);

        void onButtonAddClick(View view, int value);
    }

    private final TextView btnSub;
    private final TextView tvValue;
    private final TextView btnAdd;
    /**
     * Starts at 0 and mirrors the text in tvValue; setValue accepts any int, negatives included,
     * as only the minus tap stops at zero.
     */
    private int value;
    private OnButtonClickListener listener;

    public NumberPickView(Context context) {
        this(context, null);
    }

    public NumberPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnSub = cell("-");
        tvValue = cell("0");
        btnAdd = cell("+");
        btnSub.setOnClickListener(v -> {
            // At 0 a minus tap neither changes the value nor calls the listener; at 3 it shows 2
            // and reports 2.
            if (value <= 0) return;
            setValue(value - 1);
            if (listener != null) listener.onButtonSubClick(v, value);
        });
        btnAdd.setOnClickListener(v -> {
            // The value is not changed here: at 3 the listener receives 4 while 3 stays shown
            // until addNumber or setValue is called.
            if (listener != null) listener.onButtonAddClick(v, value + 1);
        });
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv);
        return tv;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void addNumber() {
        setValue(value + 1);
    }

    /**
     * Returns this so calls can be chained.
     */
    public NumberPickView setValue(int value) {
        this.value = value;
        tvValue.setText(String.valueOf(value));
        return this;
    }

    public TextView getBtn_add() {
        return btnAdd;
    }
}
