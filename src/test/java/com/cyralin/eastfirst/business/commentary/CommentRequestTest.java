/*
 * Exercises ReviewPoster built for one article in two ways. It checks how a server status code and
 * message become the text shown to the user. It also checks the stored per-article time that
 * blocks a second review.
 */
package com.cyralin.eastfirst.business.commentary;

import android.content.Context;

import com.cyralin.eastfirst.business.commentary.request.ReviewPoster;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentRequestTest {
    private Context context;
    private ReviewPoster poster;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl("http://news-site.example/mobile/a/160101120000123.html?qid=1");
        poster = new ReviewPoster(context, news, "1", "detail", "");
    }

    @Test
    public void serverCodesMapToTheMessageShown() {
        // "200" gives an empty message whatever the server text. "200007" passes the server's text
        // through. "000002" and a null code give app strings instead.
        assertEquals("", poster.getErrorMessage("200", "ignored"));
        assertEquals("server says no", poster.getErrorMessage("200007", "server says no"));
        assertEquals(context.getString(R.string.comment_error1), poster.getErrorMessage("000002", "x"));
        assertEquals(context.getString(R.string.review_error), poster.getErrorMessage(null, "x"));
    }

    @Test
    public void anotherReviewOfTheSameArticleWaitsThreeHours() {
        // This holds only while no review time is saved for this article. The check right after
        // saveReviewTime shows the block is immediate; the length of the wait is not exercised
        // here.
        assertTrue(poster.isReviewAllowed());

        poster.saveReviewTime();

        assertFalse(poster.isReviewAllowed());
    }
}
