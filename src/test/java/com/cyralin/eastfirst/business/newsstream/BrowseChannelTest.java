package com.cyralin.eastfirst.business.newsstream;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.addChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.channelPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.loadMore;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pullDown;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.onHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A channel of the news tab, as the main screen shows it: its newest page, a pull-down refresh
 * that finds nothing newer, then the next pages until the list ends; an item hidden with a reason
 * and one without leave the list, each reported to the server; its floating recommendation. A page
 * the pager shows again after a channel farther on takes the app's messages again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BrowseChannelTest {

    @Test
    public void theTopChannelRefreshesAndLoadsMorePagesUntilItsListEnds() {
        MainActivity main = openMain();
        final ListView list = feed(main);
        assertEquals(20, topics(list).size());
        assertEquals("City opens a new riverside park", topics(list).get(0));
        save(main, "target/news-feed.png");

        pullDown(list);
        final String rest = main.getString(R.string.ss_have_a_rest);
        waitUntil("the refresh tells there is nothing newer", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return withText(list, rest) != null;
            }
        });
        assertEquals(20, topics(list).size());

        loadMore(list);
        waitUntil("the last item is added", pages(list, 21));
        assertEquals("Bridge repairs finish early", topics(list).get(20));
        loadMore(list);
        pause(2000);
        assertEquals(21, topics(list).size());

        // an item's Hide offers reasons: one picked, unpicked by mistake and picked again, then OK
        String hide = main.getString(R.string.detail_item_hide);
        String first = topics(list).get(0);
        final int closes = AppUser.serverLines("POST /newsoperate/close");
        touch(shown(row(list, 0), hide));
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        save(choices, "target/news-not-interested.png");
        String reason = main.getString(R.string.close_popup_tab1);
        touch(shown(choices, reason));
        touch(shown(choices, reason));
        assertNotNull(shown(choices, main.getString(R.string.close_popup_not_interested)));
        touch(shown(choices, reason));
        touch(shown(choices, main.getString(R.string.close_popup_confirm)));
        assertFalse(topics(list).contains(first));
        // the next one goes with no reason
        String second = topics(list).get(0);
        touch(shown(row(list, 0), hide));
        choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(shown(choices, main.getString(R.string.close_popup_not_interested)));
        assertFalse(topics(list).contains(second));
        assertEquals(19, topics(list).size());
        // the server takes both reports
        waitUntil("the server answers both hidden items", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return AppUser.serverLines("POST /newsoperate/close") == closes + 2;
            }
        });

        // the floating recommendation: Close asks first (Cancel keeps it), the entry opens the task centre
        final View floating = main.findViewById(R.id.relate_recommend);
        waitUntil("the floating recommendation shows", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return floating.isShown();
            }
        });
        save(main, "target/news-feed-recommendation.png");
        touch(withText((View) floating.getParent(), main.getString(R.string.feed_guide_close)));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        touch(ask.findViewById(R.id.btn_cancel));
        assertFalse(ask.isShowing());
        touch(withText(floating, main.getString(R.string.feed_suspension_recommend)));
        next(main, TaskCenterActivity.class);
    }

    @Test
    public void theBeautyChannelListsAndOpensAnItemWhosePicturesHaveNotCome() {
        final MainActivity main = openMain();
        // the Beauty channel, added in the channel manager and opened there
        addChannel(main, "Beau");
        final String topic = "Tailor shops of the old market";
        waitUntil("the beauty list shows its items", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return topics(feed(main)).contains(topic);
            }
        });
        View shown = row(feed(main), topics(feed(main)).indexOf(topic));
        assertEquals(topic, ((TextView) shown.findViewById(R.id.tv_topic)).getText().toString());
        assertEquals("3120", ((TextView) shown.findViewById(R.id.tv_kan_times)).getText().toString());
        save(main, "target/news-beauty-last.png");
        touch(shown.findViewById(R.id.tv_topic));
        assertNotNull(next(main, BeautyWebActivity.class));
    }

    @Test
    public void theTopPageShownAgainAfterAFarChannelGetsTheAppsMessages() {
        MainActivity main = openMain();
        NewsFragment top = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.getView() == channelPage(main)) {
                top = (NewsFragment) page;
            }
        }
        assertNotNull(top);
        // Video, three pages on, then Society and Top, each by its word in the channel bar; the bar's and
        // the pager's scrolls end at a frame drawn once their time is up, and the pager lets pages go at the next
        save(main, "target/news-top.png");
        touch(withText(main.findViewById(R.id.ll_news_tab), "Video"));
        pause(1000);
        save(main, "target/news-video.png");
        save(main, "target/news-video.png");
        touch(withText(main.findViewById(R.id.ll_news_tab), "Society"));
        pause(1000);
        save(main, "target/news-society.png");
        touch(withText(main.findViewById(R.id.ll_news_tab), "Top"));
        pause(1000);
        save(main, "target/news-top-again.png");
        assertEquals(top.getView(), channelPage(main));
        // the page shown again is on the app-wide notification hub (sign-in, night mode) once more
        assertTrue("the Top page shown again is off the hub", onHub(top));
    }

    /** The list's row of the item as the screen shows it. */
    private static View row(ListView list, int item) {
        int position = list.getHeaderViewsCount() + item;
        list.setSelection(position);
        pause(300);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The view under the root that the screen shows with the text. */
    private static View shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static BooleanSupplier pages(final ListView list, final int count) {
        return new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return topics(list).size() == count;
            }
        };
    }

    /** The titles of the news the list shows (not its ads, hot words or other rows). */
    static List<String> topics(ListView list) {
        List<String> topics = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof NewsEntity && ((NewsEntity) item).getUrl() != null && !NewsAdHelper.isAd((NewsEntity) item)) {
                topics.add(((NewsEntity) item).getTopic());
            }
        }
        return topics;
    }
}
