/*
 * GroupedAdapter gives three rows the group ids 1, 1 and 2, with a fresh TextView as each header.
 * The test asks the adapter that XStickyListHeadersView installs for each row's view and counts
 * that view's children. A row that starts a new group has two (header and item); a row that
 * continues the previous group has one.
 */
package com.cyralin.eastfirst.common.view.widget.stickylistheaders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XStickyListHeadersViewTest {

    static class GroupedAdapter extends ArrayAdapter<String> implements StickyListHeadersAdapter {
        /**
         * Indexed by row position, so it needs an entry for each of the three rows.
         */
        private final long[] groups;

        GroupedAdapter(long[] groups) {
            super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                    new String[]{"a", "b", "c"});
            this.groups = groups;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            return new TextView(getContext());
        }

        @Override
        public long getHeaderId(int position) {
            return groups[position];
        }
    }

    @Test
    public void onlyTheFirstRowOfEachGroupCarriesTheGroupTitle() {
        XStickyListHeadersView listView = new XStickyListHeadersView(RuntimeEnvironment.getApplication());
        listView.setAdapter(new GroupedAdapter(new long[]{1, 1, 2}));
        // The installed adapter counts the list's header views first, so row n sits at headers +
        // n.
        int headers = listView.getHeaderViewsCount();

        // Row 0 (id 1) starts a group, so it has two children; row 1 repeats id 1 and has one; row
        // 2 changes to id 2 and has two again.
        assertEquals(2, ((ViewGroup) listView.getAdapter().getView(headers, null, listView)).getChildCount());
        assertEquals(1, ((ViewGroup) listView.getAdapter().getView(headers + 1, null, listView)).getChildCount());
        assertEquals(2, ((ViewGroup) listView.getAdapter().getView(headers + 2, null, listView)).getChildCount());
    }
}
