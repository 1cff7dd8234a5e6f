package com.cyralin.eastfirst.common.view.activity;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.onHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.eastmark.view.pager.EastMarkPager;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.newsstream.view.pager.NewsStreamPager;
import com.cyralin.eastfirst.business.newsstream.view.widget.NewsStreamView;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.business.video.view.pager.VideoPager;
import com.cyralin.eastfirst.business.video.view.widget.VideoPagerView;
import com.cyralin.eastfirst.common.presentation.adapter.MainPagerAdapter;
import com.cyralin.eastfirst.common.view.mainpager.UserPager;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        RunningTask.onTop(MainActivity.class);
    }

    private MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private Intent pushIntent(int tag) {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl("http://localhost/a.html");
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", news);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("IntentTag", tag);
        intent.putExtra("IntentExtraBundle", bundle);
        return intent;
    }

    @Test
    public void theHomeScreenCreatesItsFourTabsAndSwitchesToMine() {
        MainActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_content_pager);
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();

        assertEquals(4, adapter.getCount());
        assertTrue(adapter.pagers.get(0) instanceof NewsStreamPager);
        assertTrue(adapter.pagers.get(1) instanceof VideoPager);
        assertTrue(adapter.pagers.get(2) instanceof EastMarkPager);
        assertTrue(adapter.pagers.get(3) instanceof UserPager);

        activity.findViewById(R.id.rb_bottom_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aVideoPushOpensTheVideoPageAndASelfMediaPushAnArticle() {
        MainActivity video = open(pushIntent(10));
        Intent started = Shadows.shadowOf(video).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());

        MainActivity article = open(pushIntent(7));
        started = Shadows.shadowOf(article).getNextStartedActivity();
        assertNotNull(started);
        assertNotEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theHomeScreenMadeAnewLeavesTheHub() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        NewsStreamView news = UserSteps.find(activity.getWindow().getDecorView(), NewsStreamView.class);
        VideoPagerView video = UserSteps.find(activity.getWindow().getDecorView(), VideoPagerView.class);
        // the Mine tab takes the news tab off the screen's pager; back on the news tab it hears the hub again
        UserSteps.touch(activity.findViewById(R.id.rb_bottom_mine));
        UserSteps.touch(activity.findViewById(R.id.ll_news_bottom));
        assertTrue(onHub(news));

        // the phone's dark theme is switched on: the system makes the screen anew
        RuntimeEnvironment.setQualifiers("+night");
        controller.configurationChange();
        assertNotSame(activity, controller.get());
        assertFalse("the old screen's news tab is still on the hub", onHub(news));
        assertFalse("the old screen's video tab is still on the hub", onHub(video));
    }
}
