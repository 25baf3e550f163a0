/*
 * LoadSir state callback that differs from PartnerEmptyCallback only by inflating empty_partner_1.
 */
package com.velvivan.ntcc.call;

import com.kingja.loadsir.callback.Callback;
import com.velvivan.ntcc.R;

public class PartnerEmptyCallback1 extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.empty_partner_1;
    }
}
