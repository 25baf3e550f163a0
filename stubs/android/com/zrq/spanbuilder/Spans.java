// Stand-in for spanbuilder's Spans: styled text built piece by piece; size, colour, style, strike-through
// and underline apply to the last text added.
package com.zrq.spanbuilder;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class Spans extends SpannableStringBuilder {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final Spans spans = new Spans();
        private int start;

        public Builder text(CharSequence text) {
            start = spans.length();
            spans.append(text);
            return this;
        }

        public Builder text(CharSequence text, int sizeSp, int color) {
            text(text);
            span(new AbsoluteSizeSpan(sizeSp, true));
            return span(new ForegroundColorSpan(color));
        }

        public Builder style(TextStyle style) {
            return span(new StyleSpan(style.typeface));
        }

        public Builder deleteLine() {
            return span(new StrikethroughSpan());
        }

        public Builder underLine() {
            return span(new UnderlineSpan());
        }

        public Spans build() {
            return spans;
        }

        private Builder span(Object what) {
            spans.setSpan(what, start, spans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
