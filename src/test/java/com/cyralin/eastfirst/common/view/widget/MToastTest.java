/*
 * Checks that MToast.showToastLive chooses its text from its second argument: 0 shows
 * mtoast_live_flow and 1 shows mtoast_replay_flow. The text is read from the msg view inside the
 * latest toast's custom view.
 */
package com.cyralin.eastfirst.common.view.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MToastTest {

    /**
     * Reads the last toast that Robolectric recorded; each call to showToastLive replaces it.
     */
    private String shownText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void theMobileDataTipTellsALiveStreamFromAReplay() {
        Context context = RuntimeEnvironment.getApplication();
        MToast.showToastLive(context, 0);
        assertEquals(context.getString(R.string.mtoast_live_flow), shownText());

        MToast.showToastLive(context, 1);
        assertEquals(context.getString(R.string.mtoast_replay_flow), shownText());
    }
}
