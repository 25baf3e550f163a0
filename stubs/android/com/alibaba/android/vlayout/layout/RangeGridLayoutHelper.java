// Stand-in for vlayout's RangeGridLayoutHelper (see VirtualLayoutManager): items in spanCount columns.
package com.alibaba.android.vlayout.layout;

public class RangeGridLayoutHelper extends GridLayoutHelper {

    public RangeGridLayoutHelper(int spanCount) {
        super(spanCount);
    }
}
