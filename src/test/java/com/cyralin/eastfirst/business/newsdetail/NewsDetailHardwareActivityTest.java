/*
 * Launches the article screen straight from an intent carrying a news item and checks that the web
 * view inside its list header ends up loading the item's address. The extras are put together as a
 * caller would, and Robolectric builds and resumes the activity. findWebView then searches the
 * header row, and a polling loop alternates real sleeps with draining the main looper until the
 * web view's shadow records a load.
 */
package com.cyralin.eastfirst.business.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailHardwareActivityTest {

    @Test
    public void aWebArticleOpensItsPageInTheArticleScreen() throws Exception {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl("http://localhost:8080/article/1.html");
        news.setTopic("A topic");
        news.setPreload(0);
        Bundle extras = new Bundle();
        extras.putSerializable("topNewsInfo", news);
        extras.putString("index", "1");
        extras.putString("type", "toutiao");
        extras.putString("from", "list");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailHardwareActivity.class);
        intent.putExtras(extras);

        RunningTask.onTop(NewsDetailHardwareActivity.class);
        ActivityController<NewsDetailHardwareActivity> controller =
                Robolectric.buildActivity(NewsDetailHardwareActivity.class, intent).setup();
        NewsDetailHardwareActivity activity = controller.get();
        // the article body is the list's header
        ListView list = (ListView) activity.findViewById(R.id.news_detail_list);
        // Position 0 is asked for with no convert view, so the adapter builds the header row and
        // the web view is found inside it.
        WebView webView = findWebView(list.getAdapter().getView(0, null, list));
        assertNotNull(webView);

        String loaded = null;
        // At most 50 rounds of 100 ms, about five seconds, stopping as soon as a load is recorded.
        for (int i = 0; i < 50 && loaded == null; i++) {
            // the page html is resolved on a worker thread, then loaded from the main looper
            Thread.sleep(100);
            // Sleeping alone is not enough: the load waits on the main looper, and only idling it
            // runs that task.
            shadowOf(Looper.getMainLooper()).idle();
            loaded = shadowOf(webView).getLastLoadedUrl();
        }
        assertNotNull(loaded);
        // Only the part before the first '?' is compared, so a query string after the address, as
        // in 1.html?x=1, still matches.
        assertEquals("http://localhost:8080/article/1.html", loaded.split("\\?")[0]);
    }

    /**
     * Depth-first search that returns the view itself if it is a WebView, else the first one among
     * its children in order, or null when there is none.
     */
    private WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
