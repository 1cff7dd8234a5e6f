/*
 * Saves seven downloaded news items for the "toutiao" channel through FileCache, then opens
 * OfflineReadDetailActivity with a "loadmore" entry for that channel and checks that its list has
 * one row for each saved item.
 */
package com.cyralin.eastfirst.business.offdownload;

import android.content.Intent;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfo;
import com.cyralin.eastfirst.business.offdownload.view.activity.OfflineReadDetailActivity;
import com.cyralin.eastfirst.utils.FileCache;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OfflineReadDetailActivityTest {

    @Test
    public void theMoreRowListsEveryDownloadedNewsOfItsChannel() {
        RunningTask.onTop(OfflineReadDetailActivity.class);
        ArrayList<OffLineNewsInfo> downloaded = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            OffLineNewsInfo news = new OffLineNewsInfo();
            news.setUrl("http://localhost:8080/article/" + i + ".html");
            news.setTopic("news " + i);
            news.setTagType("toutiao");
            // Each item gets empty image lists, so its rows have lists to read even though there
            // are no pictures.
            news.setMiniimg(new ArrayList<com.cyralin.eastfirst.business.offdownload.data.NewsImageInfo>());
            news.setLbimg(new ArrayList<com.cyralin.eastfirst.business.offdownload.data.NewsImageInfo>());
            downloaded.add(news);
        }
        // The items are stored under "toutiao", the same code that the more entry's type names
        // below, so that is where the activity's list comes from.
        FileCache.saveObject(RuntimeEnvironment.getApplication(), downloaded, "toutiao", "toutiao");
        OffLineNewsInfo more = new OffLineNewsInfo();
        // The "loadmore" tag, together with the channel type, makes the activity list that
        // channel's downloaded news.
        more.setTag("loadmore");
        more.setTagName("Top");
        more.setType("toutiao");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineReadDetailActivity.class);
        intent.putExtra("newsinfo", more);

        OfflineReadDetailActivity activity = Robolectric.buildActivity(OfflineReadDetailActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.offline_detail_list);
        // Seven rows means every saved item is shown and none is left out.
        assertEquals(7, list.getAdapter().getCount());
    }
}
