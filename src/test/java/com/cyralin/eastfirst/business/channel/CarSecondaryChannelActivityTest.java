/*
 * Follows a secondary car channel from a car channel's header to its own page, and subscribes it
 * there. The test builds CarChannelAdapter over a single SUV entry in a plain host activity,
 * clicks its row and takes the started intent. It then launches CarSecondaryChannelActivity with
 * that intent. It relies on ChannelManager's shared local channel list: two channels are seeded
 * first, and the title bar's subscribe action must append a third. tearDown empties that list so
 * the next test starts from none.
 */
package com.cyralin.eastfirst.business.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.carchannel.bean.ChannelSecondaryBean;
import com.cyralin.eastfirst.business.channel.carchannel.view.activity.CarSecondaryChannelActivity;
import com.cyralin.eastfirst.business.channel.carchannel.view.adapter.CarChannelAdapter;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarSecondaryChannelActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        // the channel cache is written on a worker thread from the live list
        Thread.sleep(500);
        // ChannelManager is a single instance shared by every test in this JVM, so its list is
        // emptied only after the worker write has had time to finish.
        ChannelManager.getInstance().getLocalChannels().clear();
    }

    @Test
    public void aSecondaryCarChannelShowsItsNewsAndIsSubscribedFromItsTitleBar() throws Exception {
        // the user keeps the car channel, whose header lists its secondary channels
        ChannelManager.getInstance().getLocalChannels().add(UserSteps.channel("toutiao", "Top"));
        ChannelManager.getInstance().getLocalChannels().add(UserSteps.channel("qiche", "Cars"));
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelSecondaryBean suv = new ChannelSecondaryBean();
        suv.setName("SUV");
        suv.setType("qichesuv");
        List<ChannelSecondaryBean> secondary = new ArrayList<>();
        secondary.add(suv);
        CarChannelAdapter adapter = new CarChannelAdapter(secondary, feed);
        // A FrameLayout built on the host activity serves as parent, and view type 0 is the only
        // one the single-entry list needs. Binding position 0 gives the row the SUV entry before
        // it is clicked.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(feed), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        Intent started = shadowOf(feed).getNextStartedActivity();
        assertEquals(CarSecondaryChannelActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(CarSecondaryChannelActivity.class);
        CarSecondaryChannelActivity activity = Robolectric.buildActivity(CarSecondaryChannelActivity.class, started).setup().get();
        // Runs the tasks posted during setup, so the title text and the news fragment are in place
        // before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("SUV", ((TextView) activity.findViewById(R.id.tv_titleBarWidget_titelText)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frag_video) instanceof NewsFragment);

        Thread.sleep(1100);
        activity.findViewById(R.id.ll_widgetTitleBar_right).performClick();
        List<TitleInfo> kept = ChannelManager.getInstance().getLocalChannels();
        // The two seeded channels plus the subscribed one make three. The new type is expected at
        // index 2, after the seeded ones, so subscribing appends rather than inserts.
        assertEquals(3, kept.size());
        assertEquals("qichesuv", kept.get(2).getType());
        // Once the channel is subscribed, the same control offers cancelling, shown by the app's
        // cancel string.
        assertEquals(activity.getString(R.string.cancel), ((TextView) activity.findViewById(R.id.tv_subscribe)).getText().toString());
    }
}
