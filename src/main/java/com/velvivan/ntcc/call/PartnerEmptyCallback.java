/*
 * LoadSir state callback whose view is inflated from the empty_partner layout resource.
 */
package com.velvivan.ntcc.call;

import com.kingja.loadsir.callback.Callback;
import com.velvivan.ntcc.R;

public class PartnerEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.empty_partner;
    }
}
