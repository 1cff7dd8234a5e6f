/*
 * Opens CommentDetailActivity from an intent that carries a comment, its article and a news type,
 * and checks that the first adapter item in the detail list is the opened comment, ahead of any
 * replies. Robolectric's setup() runs the activity through its full start-up, so the list is
 * filled by the activity's own creation path.
 */
package com.cyralin.eastfirst.business.commentary;

import android.content.Intent;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {

    @Test
    public void theOpenedCommentHeadsItsReplies() {
        RunningTask.onTop(CommentDetailActivity.class);
        CommentInfo comment = new CommentInfo();
        comment.setRowkey("r1");
        comment.setContent("first!");
        comment.setUsername("reader");
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl("http://localhost:8080/article/1.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class);
        // The extra keys must match the ones the activity reads. The comment carries rowkey r1,
        // which is the value looked for at the top of the list.
        intent.putExtra("comment_data_comment", comment);
        intent.putExtra("comment_data_newsinfo", news);
        intent.putExtra("comment_news_type", "2");

        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.comment_detail_list);
        assertEquals("r1", ((CommentInfo) list.getAdapter().getItem(0)).getRowkey());
    }
}
