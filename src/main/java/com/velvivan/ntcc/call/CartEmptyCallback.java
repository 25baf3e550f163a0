/*
 * LoadSir state callback whose view is inflated from the cart_empty layout.
 */
package com.velvivan.ntcc.call;

import com.kingja.loadsir.callback.Callback;
import com.velvivan.ntcc.R;

public class CartEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.cart_empty;
    }
}
