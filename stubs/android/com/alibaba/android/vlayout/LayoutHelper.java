// Stand-in for vlayout's LayoutHelper (see VirtualLayoutManager): how many columns a section has.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    public int getSpanCount() {
        return 1;
    }
}
