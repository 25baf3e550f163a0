// Stand-in for vlayout's GridLayoutHelper (see VirtualLayoutManager): items in spanCount columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int spanCount;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * itemCount and the gaps are ignored; vlayout spaces cells by vGap and hGap.
     */
    public GridLayoutHelper(int spanCount, int itemCount, int vGap, int hGap) {
        this(spanCount);
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }
}
