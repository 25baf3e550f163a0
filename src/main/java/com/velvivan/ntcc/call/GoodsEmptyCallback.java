/*
 * LoadSir state callback whose view is inflated from the goods_empty layout.
 */
package com.velvivan.ntcc.call;

import com.kingja.loadsir.callback.Callback;
import com.velvivan.ntcc.R;

public class GoodsEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.goods_empty;
    }
}
