/*
 * An EditText that shows a clear icon at its end while it holds text, and empties itself when that
 * icon is tapped. The icon comes from the layout's end or right drawable, with a system close icon
 * as fallback. A TextWatcher toggles the icon after each edit. onTouchEvent treats an ACTION_UP
 * inside the icon's width at the end edge as a clear.
 */
package com.velvivan.ntcc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框：有内容时末尾显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

    private Drawable clear;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局里设置了 drawableEnd/drawableRight 就用它，否则用系统图标
        clear = getCompoundDrawablesRelative()[2];
        // Index 2 of the absolute drawables is the right slot, used when the layout set
        // drawableRight instead of drawableEnd.
        if (clear == null) clear = getCompoundDrawables()[2];
        if (clear == null) {
            clear = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            // A compound drawable needs bounds before it can be drawn; a square the size of one
            // text line keeps the icon in scale with the text.
            clear.setBounds(0, 0, getLineHeight(), getLineHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText(""), so clearing the field also hides
                // the icon.
                showClear(s.length() > 0);
            }
        });
        // Sets the initial icon state for text given in XML, because that text was set before the
        // watcher was added.
        showClear(length() > 0);
    }

    private void showClear(boolean show) {
        Drawable[] d = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and swaps only the end slot.
        setCompoundDrawablesRelative(d[0], d[1], show ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            // The hit zone is as wide as the icon's bounds and is measured inward from the end
            // padding.
            int w = clear.getBounds().width();
            // For example, with width 600, paddingRight 20 and a 40-pixel icon, a release at x of
            // 540 or more clears the field. In right-to-left layouts the end is on the left, so
            // the zone is measured from the left padding.
            boolean hit = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() <= getPaddingLeft() + w
                    : event.getX() >= getWidth() - getPaddingRight() - w;
            if (hit) {
                setText("");
                // Returning true consumes the release, so super does not also handle it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
