package com.cyralin.eastfirst.business.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.video.view.activity.VideoDetailActivity;
import com.cyralin.eastfirst.business.video.view.widget.VideoLikeAndStepView;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Test
    public void aSelfMediaVideoFromAPushOpensWithItsLikeBarAndALikeCounts() {
        TopNewsInfo video = new TopNewsInfo();
        video.setUrl("http://localhost:8080/video/9.html");
        video.setTopic("A video");
        video.setEast(1);
        video.setDfh_uid("42");
        video.setDfh_nickname("Channel");
        Bundle bundle = new Bundle();
        bundle.putSerializable("topNewsInfo", video);
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("IntentTag", 10).putExtra("IntentExtraBundle", bundle)).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(VideoDetailActivity.class);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        View likeBar = activity.findViewById(R.id.vi_video_header_like);
        assertTrue(likeBar instanceof VideoLikeAndStepView);

        // the votes arrive with the related videos (VideoDetailPresenter.applyRelated)
        video.setNoupvote(0);
        video.setNodownvote(0);
        video.setPraisecnt("4");
        activity.showTopNews(video, false);
        likeBar.findViewById(R.id.lin_like).performClick();
        assertEquals("5", ((TextView) likeBar.findViewById(R.id.tv_like)).getText().toString());
    }
}
