package com.cyralin.eastfirst.business.favorite;

import android.os.Looper;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.favorite.view.activity.FavoriteActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.cache.db.FavoritesDao;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Test
    public void aSignedOutUserSeesTheFavoritesSavedOnThePhone() throws Exception {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl("http://localhost:8080/article/7.html");
        news.setTopic("Saved article");
        FavoritesDao.getInstance(RuntimeEnvironment.getApplication()).saveFavorite("", news);

        RunningTask.onTop(FavoriteActivity.class);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            // the favorites are read from the database on a worker thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list = (ListView) activity.findViewById(R.id.favorite_list);
        }

        assertEquals(1, list.getAdapter().getCount());
    }
}
