/*
 * Checks how NewsNavigator.startLive routes a live bean by its status. Each call builds a fresh
 * Activity and starts the live with a bean for one room key. It then reads, from that activity's
 * Robolectric shadow, the next intent the activity started. Status 0 must reach the player's empty
 * activity and status 1 the playback's.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayBackEmptyActivity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LivePlayerEmptyActivity;
import com.cyralin.eastfirst.utils.NewsNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 打开直播：正在直播（状态 0）进看直播，其他状态进回放
 */
@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {

    /**
     * A fresh activity per call keeps the two starts apart. If startLive started nothing,
     * getNextStartedActivity returns null, and the caller's getComponent then throws.
     */
    private Intent start(int liveStatus) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EastLiveBean bean = new EastLiveBean.Builder().setRoomkey("room-1").setLivestatus(liveStatus).build();
        NewsNavigator.startLive(activity, bean);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveRoomOpensThePlayerAndEndedRoomThePlayback() throws InterruptedException {
        assertEquals(LivePlayerEmptyActivity.class.getName(), start(0).getComponent().getClassName());
        // 1 秒内的第二次点击会被当作连击忽略
        Thread.sleep(1100);
        assertEquals(LivePlayBackEmptyActivity.class.getName(), start(1).getComponent().getClassName());
    }
}
