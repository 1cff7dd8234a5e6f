package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.search.view.activity.NewsSearchActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {

    /** A split word of a search result opens the search for that word (SearchResultAdapter). */
    @Test
    public void aSplitWordIsSearchedAndAFailedSearchShowsTheNetworkError() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", "weather");
        bundle.putInt("from", 3);
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        RunningTask.onTop(NewsSearchActivity.class);
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class, intent).setup().get();
        View search = activity.findViewById(R.id.content);
        TextView error = (TextView) search.findViewById(R.id.text_onsearcherror);
        for (int i = 0; i < 50 && error.getText().length() == 0; i++) {
            // the results are asked of the server, which is not there
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        assertEquals("weather", ((TextView) search.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(activity.getString(R.string.load_network_error), error.getText().toString());
        assertTrue(search.findViewById(R.id.rl_onsearcherror).isShown());
    }
}
