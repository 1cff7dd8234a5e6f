package com.toutiao.yangtse;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values whose shape the code relies on: span offsets, array sizes, styleable indices, patterns. */
@RunWith(RobolectricTestRunner.class)
public class ResourceValuesTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private int placeholderAt(int id, String arg) {
        return String.format(res.getString(id), arg).indexOf(arg);
    }

    @Test
    public void highlightedArgumentsStandWhereTheSpansStart() {
        // HistoryReadActivity colours 8..8+len; InputInviteFriendCodeActivity.buildHighlightText
        // colours start..start+len with starts 10, 5, 13 and 8.
        assertEquals(8, placeholderAt(R.string.history_hint, "#7#"));
        assertEquals(10, placeholderAt(R.string.invite_friend_input_code_first_title, "#7#"));
        assertEquals(5, placeholderAt(R.string.invite_friend_input_code_rule1, "#7#"));
        assertEquals(13, placeholderAt(R.string.invite_friend_input_code_rule2, "#7#"));
        assertEquals(8, placeholderAt(R.string.invite_friend_input_code_rule3, "#7#"));
    }

    @Test
    public void signSecretsCoverEveryByteIndex() {
        // SignHelper picks an entry by the last hex byte of a hash: 0..255.
        assertEquals(256, res.getStringArray(R.array.input_invite_code_secret).length);
        assertEquals(256, res.getStringArray(R.array.js_code_secret).length);
    }

    @Test
    public void progressHolderAttributesKeepTheirIndices() {
        // ADShowBtnView reads index 0 as width, 1 as height, 2 as text size.
        assertEquals(0, R.styleable.RoundCornerProgressHolder_holderWidth);
        assertEquals(1, R.styleable.RoundCornerProgressHolder_holderHeight);
        assertEquals(2, R.styleable.RoundCornerProgressHolder_holderTextSize);
    }

    @Test
    public void feedbackDateSeparatorsMakeAValidPattern() {
        // FeedbackChatAdapter builds "yyyy" + year + "MM" + month + "dd" + day + "a HH:mm ".
        String pattern = "yyyy" + res.getString(R.string.year) + "MM" + res.getString(R.string.month)
                + "dd" + res.getString(R.string.calendar_day) + "a HH:mm ";
        new SimpleDateFormat(pattern).format(new Date(0));
    }
}
