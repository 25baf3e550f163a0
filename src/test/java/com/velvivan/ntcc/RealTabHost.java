package com.velvivan.ntcc;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric replaces TabHost with a fake whose tabs have no views and switch no content. These
 * empty shadows (registered in robolectric.properties) put the framework's own TabHost back.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
