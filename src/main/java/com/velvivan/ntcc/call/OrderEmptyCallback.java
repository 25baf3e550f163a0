/*
 * LoadSir state callback whose view is inflated from the order_empty layout.
 */
package com.velvivan.ntcc.call;

import com.kingja.loadsir.callback.Callback;
import com.velvivan.ntcc.R;

public class OrderEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.order_empty;
    }
}
