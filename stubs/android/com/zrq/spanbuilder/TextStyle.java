// Stand-in for spanbuilder's text styles (see Spans).
package com.zrq.spanbuilder;

import android.graphics.Typeface;

public enum TextStyle {
    BOLD(Typeface.BOLD);

    final int typeface;

    TextStyle(int typeface) {
        this.typeface = typeface;
    }
}
