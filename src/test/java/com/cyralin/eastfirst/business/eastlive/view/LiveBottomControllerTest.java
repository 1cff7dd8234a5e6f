/*
 * Builds ZhiboBottomView inside a bare activity and attaches LiveBottomController to it, with a
 * stub danmaku view and a room. It then taps the gift icon with no one signed in and checks that
 * the newest dialog is open with the sign-in title.
 */
package com.cyralin.eastfirst.business.eastlive.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.eastlive.data.model.RoomInfo;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.DanmuContract;
import com.cyralin.eastfirst.business.eastlive.view.widget.ZhiboBottomView;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The room's bottom bar: a signed-out viewer who taps the gift button is asked to sign in first.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBottomControllerTest {

    @Test
    public void aSignedOutViewerIsAskedToSignInBeforeSendingGifts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The preference is written before the view and the controller are built, so it is already
        // stored when they are created.
        NewsPreferences.putBoolean(activity, "live_present", true);
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.main);
        ZhiboBottomView bottomView = new ZhiboBottomView(activity, null);
        root.addView(bottomView);
        activity.setContentView(root);
        // The stub hands back this one ListView on every showEmptyState call and ignores
        // setPresenter.
        final ListView danmu = new ListView(activity);
        RoomInfo room = new RoomInfo();
        room.setRoomid("r1");
        room.setAnchorid("a1");

        new LiveBottomController(activity, bottomView, new DanmuContract.View2() {
            public ListView showEmptyState() {
                return danmu;
            }

            public void setPresenter(DanmuContract.Presenter presenter) {
            }
        }, room, false);
        // The click is the only action, and it relies on no user being signed in for this test.
        bottomView.findViewById(R.id.iv_gift).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is compared with the exact literal text, so this check changes whenever that
        // string changes.
        assertEquals("登录后才能发送礼物", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
    }
}
