/*
 * Runs the whole offline-reading path from the main screen: the mine tab, the reading screen, then
 * the download screen, where Society and Sports are picked. It goes through the mobile-data
 * question twice, cancelling once and then agreeing, and waits for the download to end. It then
 * reopens the download screen to check that the picks were kept and that the pictures switch
 * toggles. Finally it removes the network and checks that the reading list shows the kept stories
 * and that each one opens from its saved page. The reading activity stays open throughout, and
 * every later step builds on it.
 */
package com.cyralin.eastfirst.business.offdownload;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.startService;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.service.OffLineDownLoadService;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Mine -> offline reading -> download: the chosen channels' news and pages are kept, and with
 * the network gone the reading screen lists them and opens a kept page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OfflineReadingTest {

    /**
     * The shadow of this service is used later to remove the active network.
     */
    private final ConnectivityManager network = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void aDownloadedChannelIsReadOffline() {
        MainActivity main = openMain();
        touch(main.findViewById(R.id.rb_bottom_mine));
        pause(500);
        touch(withText(main.findViewById(R.id.rl_download_mode), "Offline download"));
        OffLineReadActivity reading = next(main, OffLineReadActivity.class);
        pause(1500);
        RunningTask.save(reading, "target/screen-offline-read.png");
        touch(withText(reading.findViewById(R.id.layout_download), "Download"));
        OffLineDownloadActivity download = next(reading, OffLineDownloadActivity.class);

        // the recommended channel is chosen already; the user adds Society and Sports and starts
        View screen = download.getWindow().getDecorView();
        touch(withText(screen, "Society"));
        touch(withText(screen, "Sports"));
        RunningTask.save(download, "target/screen-offline-download-start.png");
        touch(withText(screen, "Start download"));
        // on a mobile network the app asks first; Cancel keeps the picks and downloads nothing
        Dialog ask = ShadowDialog.getLatestDialog();
        RunningTask.save(ask.getWindow().getDecorView(), "target/dialog-offline-mobile.png");
        touch(withText(ask.getWindow().getDecorView(), "Cancel"));
        assertFalse(ask.isShowing());
        // After Cancel, the dialog is gone and no download has started.
        assertFalse(OffLineDownLoadManager.getInstance().isDownloading());
        // Tapping start again raises the same question, since Cancel left the chosen channels as
        // they were.
        touch(withText(screen, "Start download"));
        ask = ShadowDialog.getLatestDialog();
        touch(withText(ask.getWindow().getDecorView(), "Download on mobile data"));
        pause(500);
        // The test starts the download service itself once the user has agreed.
        startService(OffLineDownLoadService.class);
        waitUntil("the download ends", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The wait ends when the state label shows the text compared here again;
                // contentEquals compares the CharSequence without converting it to a String first.
                return "开始离线".contentEquals(((android.widget.TextView) download.findViewById(R.id.tv_state)).getText());
            }
        });
        touch(withText(download.findViewById(R.id.ll_back), download.getString(R.string.detail_back)));
        assertTrue(download.isFinishing());

        // the chosen channels stay chosen for the next download
        pause(1500);
        // Only the download screen was finished, so the reading screen can still open a new one.
        touch(reading.findViewById(R.id.layout_download));
        OffLineDownloadActivity again = next(reading, OffLineDownloadActivity.class);
        for (String channel : new String[] {"Society", "Sports"}) {
            // The channel label's parent is its row, and the switch is looked up inside that row.
            View row = (View) withText(again.getWindow().getDecorView(), channel).getParent();
            // getCreatedFromResId reports which drawable the switch was set from; down_day_open
            // marks the channel as chosen.
            assertEquals(R.drawable.down_day_open,
                    shadowOf(((ImageView) row.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
        }
        // a finger on "Download pictures" turns its switch
        boolean pictures = OffLineDownLoadManager.getInstance().isDownloadEnabled();
        touch(withText(again.getWindow().getDecorView(), again.getString(R.string.detail_offline_pictures)));
        assertEquals(!pictures, OffLineDownLoadManager.getInstance().isDownloadEnabled());
        again.finish();

        // A null active network means the device is offline from this point on.
        shadowOf(network).setActiveNetworkInfo(null);
        final ListView list = find(reading.getWindow().getDecorView(), ListView.class);
        waitUntil("the kept news are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(list, "City opens a new riverside park");
            }
        });
        // Sports keeps five stories, so the list shows it beside Society (it shows a channel of five or more)
        assertTrue(listShows(list, "Home team wins derby 2-1"));

        // a story of each chosen channel opens from the list and reads, its page kept without the news check
        for (String story : new String[] {"Neighbours rescue cat from roof", "Home team wins derby 2-1"}) {
            int row = 0;
            // Builds row views through the adapter, so stories below the visible rows are found as
            // well. The loop assumes the story is in the list.
            while (withText(list.getAdapter().getView(row, null, list), story) == null) {
                row++;
            }
            // Scrolling to the found row attaches it as a child, so the touch on its text can
            // reach it.
            list.setSelection(row);
            RunningTask.save(reading, "target/screen-offline-read-list.png");
            touch(withText(list, story));
            NewsDetailHardwareActivity article = next(reading, NewsDetailHardwareActivity.class);
            WebView web = pageLoaded(article);
            // The page is loaded as a data string and not from a URL, so its HTML can be searched
            // directly.
            String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(page.contains(story));
            assertTrue(page.contains("The second paragraph of the story gives more detail about it."));
            // The kept page contains no "news_check" part.
            assertFalse(page.contains("news_check"));
            RunningTask.save(article, "target/screen-offline-article.png");
            article.finish();
        }
        // Back on the reading screen finishes it, which ends the flow.
        touch(withText(reading.findViewById(R.id.ll_back), reading.getString(R.string.detail_back)));
        assertTrue(reading.isFinishing());
    }
}
