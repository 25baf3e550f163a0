package com.velvivan.ntcc;

import android.widget.TabHost;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric replaces some widgets with fakes: TabHost's tabs have no views and switch no content, and
 * ViewAnimator (the home banner's ViewFlipper) divides by zero when it flips with no pages yet. These
 * empty shadows (registered in robolectric.properties) put the framework's own widgets back.
 */
public class RealWidgets {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }
}
