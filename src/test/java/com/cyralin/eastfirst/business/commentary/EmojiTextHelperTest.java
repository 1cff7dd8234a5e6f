package com.cyralin.eastfirst.business.commentary;

import android.text.Spanned;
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
}
