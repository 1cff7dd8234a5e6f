/*
 * Opens SearchDetailActivity with the extras a web result carries. It checks that the WebView
 * first in ll_webcontent loads the url, that the title shows the app name and that the error
 * layout is hidden. It then calls the client's error callback as a failed load would and expects
 * the error layout. Touching the retry text must put a new WebView in the same slot, loading the
 * same url with the error hidden again.
 */
package com.cyralin.eastfirst.business.search;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.search.view.activity.SearchDetailActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchDetailActivityTest {

    /**
     * A web result of the composite search opens its page as SearchPresenter's JsBridge.openWebView
     * does; a page that fails shows its retry, which a finger reloads.
     */
    @Test
    public void aWebResultOpensItsPageAndAFailedPageOffersARetry() {
        // The main screen is opened first, so it lies beneath the detail screen.
        openMain();
        String url = "http://localhost:8080/search/result.html?q=weather";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("key", 0);
        intent.putExtra("word", "weather");
        intent.putExtra("url", url);
        intent.putExtra("zilanwei", 0);
        // RunningTask.open returns the activity started from the intent, with all five extras set
        // as the search presenter sends them.
        SearchDetailActivity activity = RunningTask.open(intent);

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ll_webcontent);
        // The WebView is the container's first child; a retry replaces that child, so index 0 is
        // read again further down.
        WebView page = (WebView) container.getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title)).getText().toString());
        View error = activity.findViewById(R.id.layout_loading_error);
        assertFalse(error.isShown());

        // Calls the error callback directly on the client the page uses, as a refused connection
        // would, with no real network involved.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertTrue(error.isShown());
        RunningTask.save(activity, "target/screen-search-detail-failed.png");

        // The retry is reached by touching its text, as a finger would, not by calling
        // performClick on it.
        touch(withText(error, activity.getString(R.string.load_network_error)));
        WebView again = (WebView) container.getChildAt(0);
        // assertNotSame shows that the retry builds a fresh WebView instead of reloading the old
        // one.
        assertNotSame(page, again);
        assertEquals(url, shadowOf(again).getLastLoadedUrl());
        assertFalse(error.isShown());
    }
}
