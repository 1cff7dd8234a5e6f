package com.cyralin.eastfirst.business.offdownload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OffLineDownloadActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ChannelManager.getInstance().getLocalChannels().clear();
    }

    private static TitleInfo channel(String type, String name) {
        TitleInfo info = new TitleInfo();
        info.setType(type);
        info.setName(name);
        info.setColumntype(0);
        return info;
    }

    @Test
    public void theUsersChannelsAreListedAndATapPicksOneForDownload() throws Exception {
        // the channels the user keeps, as the channel list left them
        ChannelManager.getInstance().getLocalChannels().add(channel("toutiao", "Top"));
        ChannelManager.getInstance().getLocalChannels().add(channel("yule", "Entertainment"));
        Thread.sleep(1100);
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_download_mode).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OffLineReadActivity.class.getName(), started.getComponent().getClassName());
        RunningTask.onTop(OffLineReadActivity.class);
        OffLineReadActivity read = Robolectric.buildActivity(OffLineReadActivity.class, started).setup().get();
        Thread.sleep(1100);
        read.findViewById(R.id.layout_download).performClick();
        started = shadowOf(read).getNextStartedActivity();
        assertEquals(OffLineDownloadActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(OffLineDownloadActivity.class);
        OffLineDownloadActivity activity = Robolectric.buildActivity(OffLineDownloadActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        save(activity, "target/screen-offline-download.png");
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Entertainment", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.performClick();
        assertEquals(1, context.getSharedPreferences("eastnews_offline_download_setting", Context.MODE_PRIVATE).getInt("yule", 0));
    }

    private static void save(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
