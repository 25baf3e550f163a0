// Stand-in for vlayout's LinearLayoutHelper (see VirtualLayoutManager): one row per item.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    public LinearLayoutHelper(int dividerHeight) {
    }
}
