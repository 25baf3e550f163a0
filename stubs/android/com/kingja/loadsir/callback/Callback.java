// Stand-in for LoadSir's Callback (see com.kingja.loadsir.core.LoadSir): a state page inflated from
// the layout that onCreateView() names.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    protected abstract int onCreateView();

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null);
    }
}
