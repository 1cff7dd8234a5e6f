/*
 * Puts two channels into ChannelManager's shared local list, then walks from the mine tab to the
 * offline reading screen and on to the download screen. At each step it reads the intent that was
 * started and builds that activity itself. It checks that the download list shows the two channels
 * in the order they were added, and that tapping one writes 1 under that channel's code in shared
 * preferences. tearDown empties the list again because it belongs to a singleton that outlives
 * each test.
 */
package com.cyralin.eastfirst.business.offdownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OffLineDownloadActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Without this, the seeded channels would remain in the singleton and change the lists
        // seen by later tests.
        ChannelManager.getInstance().getLocalChannels().clear();
    }

    @Test
    public void theUsersChannelsAreListedAndATapPicksOneForDownload() throws Exception {
        // the channels the user keeps, as the channel list left them
        ChannelManager.getInstance().getLocalChannels().add(UserSteps.channel("toutiao", "Top"));
        ChannelManager.getInstance().getLocalChannels().add(UserSteps.channel("yule", "Entertainment"));
        Thread.sleep(1100);
        MainActivity main = RunningTask.mineTab();
        UserSteps.touch(UserSteps.withText(main.findViewById(R.id.rl_download_mode), "Offline download"));
        // The touch only records the start of OffLineReadActivity; the test reads that intent and
        // builds the activity from it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OffLineReadActivity.class.getName(), started.getComponent().getClassName());
        RunningTask.onTop(OffLineReadActivity.class);
        // Building from the recorded intent keeps any extras the mine tab put on it.
        OffLineReadActivity read = Robolectric.buildActivity(OffLineReadActivity.class, started).setup().get();
        Thread.sleep(1100);
        UserSteps.touch(UserSteps.withText(read.findViewById(R.id.layout_download), "Download"));
        // The intent is replaced here by the one the reading screen recorded for the download
        // screen.
        started = shadowOf(read).getNextStartedActivity();
        assertEquals(OffLineDownloadActivity.class.getName(), started.getComponent().getClassName());

        OffLineDownloadActivity activity = RunningTask.open(started);
        RunningTask.save(activity, "target/screen-offline-download.png");
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Two rows, one for each seeded channel, with nothing else added.
        assertEquals(2, list.getAdapter().getCount());
        // Child 1 is the second row, "Entertainment", which matches the order in which the
        // channels were added.
        assertEquals("Entertainment", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        UserSteps.touch(UserSteps.withText(list, "Entertainment"));
        // The preference is keyed by the channel code "yule" rather than by its display name; the
        // default of 0 makes the assertion fail if the tap wrote nothing.
        assertEquals(1, context.getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE).getInt("yule", 0));
    }
}
