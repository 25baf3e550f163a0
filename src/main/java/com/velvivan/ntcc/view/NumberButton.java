/*
 * Builds a minus, count and plus cell in code as one horizontal row and forwards taps on the outer
 * cells to a single listener that the caller sets.
 */
package com.velvivan.ntcc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购物车加减器：减号、数量、加号。按钮只通知监听，数量由调用方 setNumber 更新
 */
public class NumberButton extends LinearLayout {

    public interface onAddMinus {
        void onAddListener();

        void onMinusListener();
    }

    private final TextView count;
    private onAddMinus listener;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Cells appear left to right in the order cell is called, since each is appended to this
        // layout.
        TextView minus = cell("-");
        count = cell("0");
        TextView add = cell("+");
        minus.setOnClickListener(v -> {
            // With no listener set a tap does nothing, and the count shown is not changed here
            // either way.
            if (listener != null) listener.onMinusListener();
        });
        add.setOnClickListener(v -> {
            if (listener != null) listener.onAddListener();
        });
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        // Eight density-independent pixels turned into pixels and truncated, e.g. 24 px at density
        // 3.0.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, 0, pad, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        addView(tv);
        return tv;
    }

    public void setNumber(int number) {
        count.setText(String.valueOf(number));
    }

    public void setOnAddMinusListener(onAddMinus listener) {
        this.listener = listener;
    }
}
