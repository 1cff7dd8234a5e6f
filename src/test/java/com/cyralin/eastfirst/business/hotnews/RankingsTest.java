package com.cyralin.eastfirst.business.hotnews;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.scrollTo;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.view.fragment.NewsRankFragment;
import com.cyralin.eastfirst.business.nativeh5.view.fragment.WebMallFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.view.activity.FoundActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.ext.titles.ColorFlipPagerTitleView;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Discover, opened from the task centre's article-sharing task: its rankings (the news most
 * commented on come first; the users who earned the most coins come first) and its mall.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RankingsTest {

    @Test
    public void theRankingListsTheMostCommentedNewsFirst() {
        ActivityController<FoundActivity> discover = openDiscover();
        final FoundActivity found = discover.get();
        waitUntil("the ranking is listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ranked(found).size() >= 2;
            }
        });
        // the first article has the most comments of the data, the second the next most
        assertEquals("City opens a new riverside park", ranked(found).get(0));
        assertEquals("Rail line adds late-night trains", ranked(found).get(1));
        RunningTask.save(found, "target/news-ranking.png");
        // the ranking takes the screen under its tabs: its first three rows show at once
        ListView ranking = (ListView) found.findViewById(R.id.listview_news);
        assertTrue(ranking.getLastVisiblePosition() >= 3);

        // the mall, Discover's first tab, opens its page (signed in on the mall's side by autologin)
        View titles = (View) UserSteps.find(found.getWindow().getDecorView(), ColorFlipPagerTitleView.class).getParent();
        tap(((ViewGroup) titles).getChildAt(0));
        String mall = shadowOf(UserSteps.pageLoaded(found)).getLastLoadedUrl();
        assertTrue(mall, mall.startsWith("https://localhost:8080/autoLogin/autologin"));

        // Discover left and closed, the app-wide notification hub holds its mall page no more
        ViewPager tabs = (ViewPager) found.findViewById(R.id.viewpager);
        WebMallFragment mallPage = (WebMallFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        UserSteps.touch(UserSteps.withText(found.getWindow().getDecorView(), found.getString(R.string.titlebar_back)));
        discover.pause().stop().destroy();
        assertFalse("the closed mall page is still on the hub", UserSteps.onHub(mallPage));
    }

    /** The users' ranking tab, its coins list: the users who earned the most coins yesterday first. */
    @Test
    public void theUserRankingListsTheUsersWithTheMostCoinsFirst() {
        final FoundActivity found = openDiscover().get();
        View titles = (View) UserSteps.find(found.getWindow().getDecorView(), ColorFlipPagerTitleView.class).getParent();
        tap(((ViewGroup) titles).getChildAt(3));
        final ListView list = (ListView) found.findViewById(R.id.listview_rank);
        // a user picks the coins once the tab's first list, by shares, has come
        waitUntil("the users are ranked", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getCount() > 0;
            }
        });
        found.findViewById(R.id.radio_income).performClick();
        waitUntil("the users are ranked by their coins", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter().getCount() == 3 && row(list, 0).endsWith("金币");
            }
        });
        // yesterday Zhou Tao earned 100 coins, Lin Mei 60 and Chen Jie 40 (the server's users)
        assertEquals("Zhou Tao 100金币", row(list, 0));
        assertEquals("Lin Mei 60金币", row(list, 1));
        assertEquals("Chen Jie 40金币", row(list, 2));
        UserSteps.pause(1000);
        RunningTask.save(found, "target/news-user-ranking.png");
        // a finger on Back, under its image, leaves Discover
        UserSteps.touch(UserSteps.withText(found.getWindow().getDecorView(), found.getString(R.string.titlebar_back)));
        assertTrue(found.isFinishing());
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text_username)).getText() + " "
                + ((TextView) row.findViewById(R.id.text_detail)).getText();
    }

    /** Discover as the task centre's article-sharing task opens it, from the Mine tab. */
    private static ActivityController<FoundActivity> openDiscover() {
        MainActivity main = openMain();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        tap(main.findViewById(R.id.rl_task_center));
        final TaskCenterActivity tasks = next(main, TaskCenterActivity.class);
        final RecyclerView list = UserSteps.find(tasks.getWindow().getDecorView(), RecyclerView.class);
        waitUntil("the tasks are listed", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
        // the row opened and closed again by mistake, then opened
        for (int i = 0; i < 3; i++) {
            tap(scrollTo(list, "Share articles"));
        }
        RunningTask.save(tasks, "target/screen-task-share-articles.png");
        View row = scrollTo(list, "Share articles");
        while (row.getId() != R.id.rl_item) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.tv_ok));
        Intent discover = shadowOf(tasks).getNextStartedActivity();
        assertEquals(FoundActivity.class.getName(), discover.getComponent().getClassName());
        RunningTask.onTop(FoundActivity.class);
        ActivityController<FoundActivity> found = Robolectric.buildActivity(FoundActivity.class, discover).setup();
        ShadowLooper.idleMainLooper();
        return found;
    }

    private static List<String> ranked(FoundActivity found) {
        List<String> topics = new ArrayList<>();
        for (Fragment fragment : found.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsRankFragment && fragment.getView() != null) {
                ListView list = UserSteps.find(fragment.getView(), ListView.class);
                for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (list.getAdapter().getItem(i) instanceof TopNewsInfo) {
                        topics.add(((TopNewsInfo) list.getAdapter().getItem(i)).getTopic());
                    }
                }
            }
        }
        return topics;
    }
}
