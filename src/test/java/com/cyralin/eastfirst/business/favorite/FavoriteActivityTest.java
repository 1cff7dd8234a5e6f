package com.cyralin.eastfirst.business.favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.jpush.JPushReceiver;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FavoriteActivityTest {

    @Test
    public void anArticleSavedFromItsPageShowsInFavoritesAndLeavesWhenUnsaved() throws Exception {
        MainActivity main = RunningTask.mineTab();

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"url\":\"http://localhost:8080/article/7.html\",\"title\":\"Saved article\",\"push_type\":0}");
        new JPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent articleIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(
                Class.forName(articleIntent.getComponent().getClassName()).asSubclass(Activity.class), articleIntent)
                .setup().get();
        // no server here: the page's title comes as a loaded page would give it
        WebView page = ReflectionHelpers.getField(article, "webView");
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Saved article");
        article.findViewById(R.id.layout_save).performClick();

        main.findViewById(R.id.rl_favorite).performClick();
        ListView list = openFavorites(shadowOf(main).getNextStartedActivity(), 1);
        RunningTask.save(list.getRootView(), "target/screen-favorites.png");
        TextView topic = (TextView) list.getChildAt(0).findViewById(R.id.tv_topic);
        assertEquals(View.VISIBLE, topic.getVisibility());
        assertEquals("Saved article", topic.getText().toString());

        article.findViewById(R.id.layout_save).performClick();
        main.findViewById(R.id.rl_favorite).performClick();
        openFavorites(shadowOf(main).getNextStartedActivity(), 0);
    }

    /** Opens the favourites screen and waits until its list draws the given number of rows. */
    private ListView openFavorites(Intent intent, int rows) throws Exception {
        assertNotNull(intent);
        RunningTask.onTop(FavoriteActivity.class);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.favorite_list);
        for (int i = 0; i < 50 && (i < 10 || list.getChildCount() != rows); i++) {
            // the favorites are read from the database on a worker thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, list.getChildCount());
        return list;
    }
}
