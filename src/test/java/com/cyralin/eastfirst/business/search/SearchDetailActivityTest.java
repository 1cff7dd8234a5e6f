package com.cyralin.eastfirst.business.search;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchDetailActivityTest {

    /** A web result of the composite search opens its page (SearchPresenter's JsBridge.openWebView). */
    @Test
    public void aWebResultOpensItsPageAndAFailedPageOffersARetry() {
        String url = "http://localhost:8080/search/result.html?q=weather";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchDetailActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("key", 0);
        intent.putExtra("word", "weather");
        intent.putExtra("url", url);
        intent.putExtra("zilanwei", 0);
        RunningTask.onTop(SearchDetailActivity.class);
        SearchDetailActivity activity = Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();

        ViewGroup container = (ViewGroup) activity.findViewById(R.id.ll_webcontent);
        WebView page = (WebView) container.getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title)).getText().toString());

        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", url);
        View error = activity.findViewById(R.id.layout_loading_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.load_network_error),
                ((TextView) activity.findViewById(R.id.tv_loading_error)).getText().toString());

        error.performClick();
        WebView again = (WebView) container.getChildAt(0);
        assertEquals(url, shadowOf(again).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
    }
}
