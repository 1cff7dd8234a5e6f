package com.cyralin.eastfirst.business.commentary;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.business.commentary.view.widget.EmojiSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmojiTextHelperTest {

    @Test
    public void knownEmojiCodesInACommentBecomeImages() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        String content = "ok[微笑]no[未知]";

        EmojiTextHelper.showEmojiCached(textView, content, RuntimeEnvironment.getApplication());

        Spanned text = (Spanned) textView.getText();
        EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
        assertEquals(content, text.toString());
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        assertEquals(6, text.getSpanEnd(spans[0]));
    }

    @Test
    public void aRowShownAgainForAnotherCommentShowsTheNewComment() {
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        // the row showed a reply to Ann, whose name is a link, so its text stays spannable
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText("Ann:ok[微笑]");
        EmojiTextHelper.showEmojiCached(textView, textView.getText().toString(), RuntimeEnvironment.getApplication());

        EmojiTextHelper.showEmojiCached(textView, "[微笑]", RuntimeEnvironment.getApplication());

        Spanned text = (Spanned) textView.getText();
        EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
        assertEquals("[微笑]", text.toString());
        assertEquals(1, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
    }
}
