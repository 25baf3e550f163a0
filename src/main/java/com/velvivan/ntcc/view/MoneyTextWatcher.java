/*
 * Corrects the amount after each edit, applying at most one fix per pass; editing the Editable
 * runs the watcher again, so fixes chain, e.g. ".123" becomes ".12" and then "0.12".
 */
package com.velvivan.ntcc.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，"." 开头补 0，去掉多余的前导 0
 */
public class MoneyTextWatcher implements TextWatcher {

    private final EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // "12.345" has the dot at 2 and length 6, so 6 - 2 = 4 > 3 and everything from index 5 is
        // cut, leaving "12.34".
        if (dot >= 0 && text.length() - dot > 3) {
            s.delete(dot + 3, s.length());
        } else if (dot == 0) {
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        } else {
            // Nothing changed, so the caret is not moved.
            return;
        }
        // 修正后光标放到末尾
        editText.setSelection(s.length());
    }
}
