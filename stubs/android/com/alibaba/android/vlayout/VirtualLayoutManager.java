// Stand-in for vlayout's VirtualLayoutManager, on androidx RecyclerView: a grid whose span count
// DelegateAdapter sets so that every section gets the columns of its LayoutHelper.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
