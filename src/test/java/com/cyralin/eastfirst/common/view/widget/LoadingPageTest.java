/*
 * Subclasses LoadingPage anonymously so that onLoad returns whatever the result field holds and
 * onCreateSuccessedView records the view it builds. The page is shown once with an error result,
 * which must reveal loading_error_image, and then again with a success result, which must attach
 * the built view to the page and make it visible.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadingPageTest {
    /**
     * onLoad reads this field on every show, so it has to be set before each load().
     */
    private LoadingPage.ResultState result;
    private View successView;

    private final LoadingPage page = new LoadingPage(RuntimeEnvironment.getApplication()) {
        @Override
        public View onCreateSuccessedView() {
            // The view is kept so the test can check that its parent is the page itself.
            successView = new TextView(getContext());
            return successView;
        }

        @Override
        public ResultState onLoad(String source) {
            return result;
        }
    };

    private void load() throws InterruptedException {
        page.show("news", false);
        // Polls up to 50 times, 20 ms apart (about one second), while loading_progress is visible,
        // and runs posted main-looper work on each pass. If the progress never hides, the loop
        // just ends and the assertions fail.
        for (int i = 0; i < 50 && page.findViewById(com.toutiao.yangtse.R.id.loading_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aFailedLoadOffersARetryAndASuccessfulOneShowsTheContent() throws InterruptedException {
        result = LoadingPage.ResultState.STATE_ERROR;
        load();
        assertEquals(View.VISIBLE, page.findViewById(com.toutiao.yangtse.R.id.loading_error_image).getVisibility());

        result = LoadingPage.ResultState.STATE_SUCCESSED;
        load();
        assertNotNull(successView);
        assertEquals(page, successView.getParent());
        assertEquals(View.VISIBLE, successView.getVisibility());
    }
}
