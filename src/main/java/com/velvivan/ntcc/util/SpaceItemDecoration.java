/*
 * Passes left, top, right and bottom straight to SpacesItemDecoration and adds no behaviour of its
 * own.
 */
package com.velvivan.ntcc.util;

import com.velvivan.ntcc.view.SpacesItemDecoration;

/**
 * 每个 item 四周的间距，同 view.SpacesItemDecoration
 */
public class SpaceItemDecoration extends SpacesItemDecoration {

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
