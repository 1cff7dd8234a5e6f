package com.cyralin.eastfirst.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.common.view.activity.HistoryReadActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushHistoryTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void thePushHistoryListsThePushedNewsNewestFirstAndOpensTheArticle() throws Exception {
        MainActivity main = user.openMine();
        user.click(main, R.id.rl_push_news);
        Activity pushes = user.next(main);
        final RecyclerView list = (RecyclerView) pushes.findViewById(R.id.stickListview);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        }));
        RunningTask.save(pushes, "target/screen-push-history.png");
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Night ferry timetable extended for the festival",
                ((TextView) first.itemView.findViewById(R.id.tv_topic)).getText().toString());

        user.tap(first.itemView.findViewById(R.id.ll_item));
        Intent article = user.started(pushes);
        TopNewsInfo opened = (TopNewsInfo) article.getSerializableExtra("topNewsInfo");
        assertEquals("https://localhost:8080/news/ferry-festival.html", opened.getUrl());

        user.click(main, R.id.ll_history_read);
        Activity history = user.next(main);
        assertEquals(HistoryReadActivity.class, history.getClass());
        assertEquals(View.VISIBLE, history.findViewById(R.id.titleBar).getVisibility());
    }
}
