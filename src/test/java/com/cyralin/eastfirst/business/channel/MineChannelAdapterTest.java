/*
 * Checks that MineChannelAdapter.onItemMove reorders the list it was given, in place, while the
 * first channel never moves. Five channels are built with lower-case types. The adapter receives
 * the list, the type "headlines" of the first channel, and a drag listener that does nothing,
 * since no drag is started.
 */
package com.cyralin.eastfirst.business.channel;

import android.support.v7.widget.RecyclerView;

import com.cyralin.eastfirst.business.channel.newschannel.view.adapter.MineChannelAdapter;
import com.cyralin.eastfirst.business.channel.newschannel.view.touch.OnStartDragListener;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Editing "my channels": a drag reorders the list, and the first channel stays where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class MineChannelAdapterTest {

    @Test
    public void dragReordersChannelsButNotTheFirst() {
        List<TitleInfo> channels = new ArrayList<>();
        for (String name : new String[]{"Headlines", "Local", "Sports", "Tech", "Cars"}) {
            TitleInfo channel = new TitleInfo();
            channel.setName(name);
            channel.setType(name.toLowerCase());
            channels.add(channel);
        }
        MineChannelAdapter adapter = new MineChannelAdapter(RuntimeEnvironment.application, channels, "headlines",
                new OnStartDragListener() {
                    @Override
                    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    }
                });
        // Starting from Headlines, Local, Sports, Tech, Cars, moving 4 to 2 gives Headlines,
        // Local, Cars, Sports, Tech.
        adapter.onItemMove(4, 2);
        // Moving 3 to 0 would put Sports first. The checks expect Headlines still at 0 and Sports
        // still at 3, so a move onto the first place changes nothing.
        adapter.onItemMove(3, 0);

        // The asserts read the test's own list, so the adapter is expected to reorder that list
        // and not a copy.
        assertEquals("Headlines", channels.get(0).getName());
        assertEquals("Cars", channels.get(2).getName());
        assertEquals("Sports", channels.get(3).getName());
        assertEquals("Tech", channels.get(4).getName());
    }
}
