/*
 * Adds nothing to GridSpacingItemDecoration; it passes all three arguments through unchanged.
 */
package com.velvivan.ntcc.util;

/**
 * 首页活动网格用，间距规则同 GridSpacingItemDecoration
 */
public class GridSpacingItemDecoration1 extends GridSpacingItemDecoration {

    public GridSpacingItemDecoration1(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
