/*
 * Renders key/value rows from string pairs, styling the key of the first row differently from the
 * rest.
 */
package com.velvivan.ntcc.adapter;

import android.graphics.Color;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvivan.ntcc.R;
import com.zrq.spanbuilder.Spans;
import com.zrq.spanbuilder.TextStyle;

import java.util.List;

public class OrderInfoAdapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

    public OrderInfoAdapter(int layoutResId, @Nullable List<Pair<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Pair<String, String> item) {
        // Both spans are built from item.first. The key of layout position 0 is bold black at size
        // 13, and every other key is size 12 in home_text_color. The value always shows
        // item.second unstyled.
        CharSequence spans = Spans.builder().text(item.first, 13, Color.BLACK)
                .style(TextStyle.BOLD)
                .build();
        CharSequence second = Spans.builder().text(item.first, 12, ContextCompat.getColor(mContext, R.color.home_text_color))
                .build();
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.key, spans);
        } else {
            helper.setText(R.id.key, second);
        }
        helper.setText(R.id.value, item.second);
    }
}
