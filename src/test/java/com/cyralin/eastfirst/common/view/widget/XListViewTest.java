/*
 * Builds an XListView over a two-item adapter, with a listener that counts onRefresh and
 * onLoadMore calls. It checks that autoRefresh fires once until stopRefresh, and that footer taps
 * load more only when pull-load is enabled, once per load. setLoadMoreHint stops further loads
 * until pull-load is enabled again.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ArrayAdapter;

import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    private XListView listView;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        listView = new XListView(RuntimeEnvironment.getApplication());
        listView.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    /**
     * The footer's click target is the parent of xlistview_footer_hint.
     */
    private void tapFooter() {
        ((View) listView.findViewById(R.id.xlistview_footer_hint).getParent()).performClick();
    }

    @Test
    public void autoRefreshRefreshesOnceUntilStopped() {
        listView.autoRefresh();
        // A second autoRefresh while one is running must not refresh again.
        listView.autoRefresh();
        assertEquals(1, refreshes);
        assertTrue(listView.isPullRefreshing());

        listView.stopRefresh();
        assertFalse(listView.isPullRefreshing());
        listView.autoRefresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void loadMoreNeedsPullLoadAndStopsAtTheNoMoreHint() {
        // Before setPullLoadEnable, a footer tap loads nothing.
        tapFooter();
        assertEquals(0, loads);

        listView.setPullLoadEnable(true);
        tapFooter();
        // Nothing stops the first load, so this second tap must not start another.
        tapFooter();
        assertEquals(1, loads);

        // After this hint is set, taps load nothing until pull-load is enabled again.
        listView.setLoadMoreHint("no more");
        tapFooter();
        assertEquals(1, loads);

        listView.setPullLoadEnable(true);
        tapFooter();
        assertEquals(2, loads);
    }
}
