package com.velvivan.ntcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TabHost;

import com.velvivan.ntcc.index.IndexFragment;

import org.junit.Test;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void startsWithFourTabsAndTheHomeTab() {
        AppDriver app = start();
        TabHost tabs = app.activity.findViewById(R.id.tabMenu);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertEquals("tabIndex", tabs.getCurrentTabTag());
        assertTrue(app.activity.getFragmentManager().findFragmentByTag("IndexFragment") instanceof IndexFragment);
        assertTrue(app.texts().containsAll(java.util.List.of("首页", "热销", "购物车", "我的", "新鲜蔬菜")));
    }
}
