/*
 * Builds NewsTopicActivity directly from an intent that carries a TopNewsInfo, then calls the same
 * methods its loader would call. First showNewsList is given two news items and a title, then
 * onLoadSuccess is given a one-comment ReviewInfo parsed with Gson. After each call, rowTypes
 * turns the list adapter's items into their type codes, so the test checks which kinds of row
 * appear, and in what order, without inspecting any views.
 */
package com.cyralin.eastfirst.business.newstopic;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.google.gson.Gson;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The topic page (root copy): a loaded topic fills the list with its banner, news and an end
 * marker, and the first page of comments takes the marker's place.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicActivityTest {

    @Test
    public void aTopicShowsItsNewsThenItsComments() {
        TopNewsInfo topic = new TopNewsInfo();
        topic.setUrl("http://localhost:8080/topic/flood.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsTopicActivity.class);
        intent.putExtra("topNewsInfo", topic);
        intent.putExtra("type", "toutiao");
        intent.putExtra("index", "1");
        RunningTask.onTop(NewsTopicActivity.class);
        NewsTopicActivity activity = Robolectric.buildActivity(NewsTopicActivity.class, intent).setup().get();

        NewsEntity first = new NewsEntity();
        first.setUrl("http://localhost:8080/a.html");
        NewsEntity second = new NewsEntity();
        second.setUrl("http://localhost:8080/b.html");
        // The zero banner sizes, the null object infos and the false flag select the plain topic
        // layout, with no head item and no slide show.
        activity.showNewsList(Arrays.asList(first, second), "Flood season", "banner.png", 0, 0, null, null, false);

        assertEquals("Flood season", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The codes are one banner row (0), one row for each of the two news items (1, 1), and an
        // end-marker row (4).
        assertEquals(Arrays.asList(0, 1, 1, 4), rowTypes(activity));

        // The reply has a total of 1 and a single comment, which is enough to fill the first page
        // of comments.
        activity.onLoadSuccess(new Gson().fromJson(
                "{\"totalrev\":1,\"data\":[{\"content\":\"Stay safe\"}]}", ReviewInfo.class));

        // Once comments have loaded, type 3 has replaced the end marker (4), while the banner and
        // news rows stay the same.
        assertEquals(Arrays.asList(0, 1, 1, 3), rowTypes(activity));
        // The title bar's comment count becomes visible only after comments have been loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_titlebar_commentNum).getVisibility());
    }

    /**
     * Only adapter items that are NewsTopicObjectInfo contribute a code; any other item is
     * skipped, so the result lists row kinds rather than every position.
     */
    private List<Integer> rowTypes(NewsTopicActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof NewsTopicObjectInfo) {
                types.add(((NewsTopicObjectInfo) adapter.getItem(i)).getType());
            }
        }
        return types;
    }
}
