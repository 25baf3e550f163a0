// Stand-in for the SuperTextView library (com.allen.library): a row with a left text (and a second
// line under it), a centred text and a right text that may carry an icon.
package com.allen.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SuperTextView extends RelativeLayout {

    private final TextView leftView;
    private final TextView leftBottomView;
    private final TextView centerView;
    private final TextView rightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * The library's XML attributes for texts and icons are not read here, so only the setters fill
     * the row.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.VERTICAL);
        leftView = new TextView(context);
        leftBottomView = new TextView(context);
        leftBottomView.setVisibility(View.GONE);
        left.addView(leftView);
        left.addView(leftBottomView);
        addView(left, rule(ALIGN_PARENT_LEFT));
        centerView = new TextView(context);
        addView(centerView, rule(CENTER_HORIZONTAL));
        rightView = new TextView(context);
        rightView.setCompoundDrawablePadding(padding / 3);
        addView(rightView, rule(ALIGN_PARENT_RIGHT));
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public SuperTextView setLeftBottomString(CharSequence text) {
        leftBottomView.setText(text);
        leftBottomView.setVisibility(View.VISIBLE);
        return this;
    }

    public SuperTextView setCenterString(CharSequence text) {
        centerView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public SuperTextView setLeftTextIsBold(boolean bold) {
        leftView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        return this;
    }

    public SuperTextView setRightTextColor(int color) {
        rightView.setTextColor(color);
        return this;
    }

    private static LayoutParams rule(int verb) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(verb);
        params.addRule(CENTER_VERTICAL);
        return params;
    }
}
