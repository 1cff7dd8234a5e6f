package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.view.activity.CropImageActivity;
import com.cyralin.eastfirst.business.live.view.activity.EmptyActivity;
import com.cyralin.eastfirst.business.live.view.activity.LivePlayCreateRoomActivity;
import com.cyralin.eastfirst.business.live.view.activity.LivePublisherActivity;
import com.cyralin.eastfirst.business.live.view.activity.sdklive.LiveRecordEmptyActivity;
import com.cyralin.eastfirst.business.live.view.dialog.ExitLiveDialog;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.gx.dfttsdk.sdk.live.business.normal.live.ui.LiveRecordActivity;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Broadcasting from the live channel: an anchor whose live was cut off goes on with it; the record
 * screen loads the room and starts the pusher, whose licence check refuses it. An anchor with no
 * live room yet creates one (title and cover) and reaches the pusher, refused the same way, with the
 * phone upright (going live through a share target) or sideways.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BroadcastTest {

    @After
    public void leave() {
        LiveUse.leaveAll();
    }

    /** The anchor, signed in, touches the live channel's add button and "Go live". */
    private static ZhiBoFragment goLive(String accid, String nickname) {
        ZhiBoFragment channel = LiveUse.openLiveChannel(accid, nickname);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UserSteps.touch(channel.getView().findViewById(R.id.iv_floating_add));
        UserSteps.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
        return channel;
    }

    @Test
    public void anAnchorGoesOnWithTheLiveUntilThePushersLicenceIsRefused() throws Exception {
        goLive("a1004", "Omar Said");
        LiveUse.waitFor("the offer to go on with the live", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Go on", ((Button) offer.findViewById(R.id.btn_ok)).getText().toString());
        RunningTask.save(offer.getWindow().getDecorView(), "target/live-continue-dialog.png");
        offer.findViewById(R.id.btn_ok).performClick();
        LiveUse.waitFor("the record screen to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        LiveUse.next(LiveRecordEmptyActivity.class);
        final LiveRecordActivity record = LiveUse.next(LiveRecordActivity.class);
        LiveUse.waitFor("the room and the pusher", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "rtmp://localhost:8080/live/rk3004omar".equals(SPManager.getConfig().getRtmpUrl());
            }
        });
        RunningTask.save(record, "target/live-broadcast.png");
        assertFalse(SPManager.getPushState().isPushing);
    }

    /**
     * Omar ends his cut-off live from the offer; Lena, signed in next on the same phone, is offered
     * hers and ends it too: the server is asked to end her room, not his.
     */
    @Test
    public void aSecondAnchorEndsHerOwnCutOffLiveFromTheOffer() throws Exception {
        ZhiBoFragment channel = goLive("a1004", "Omar Said");
        UserSteps.touch(offer().findViewById(R.id.btn_cancel));
        endRequest("a1004");
        LiveUse.signIn("a1001", "Lena Park");
        UserSteps.touch(channel.getView().findViewById(R.id.iv_floating_add));
        UserSteps.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_first));
        UserSteps.touch(offer().findViewById(R.id.btn_cancel));
        String ended = endRequest("a1001");
        assertTrue(ended, ended.contains("roomId=3001"));
    }

    /** The offer to go on with a cut-off live, once it shows. */
    private static Dialog offer() {
        LiveUse.waitFor("the offer to go on with the live", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_ok) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The request that the server got to end the live room of the anchor, once it is there. */
    private static String endRequest(final String accid) {
        final String[] line = {null};
        LiveUse.waitFor("the request to end " + accid + "'s room", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (String logged : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
                    if (logged.contains("queryroommanager") && logged.contains("accid=" + accid)) {
                        line[0] = logged;
                    }
                }
                return line[0] != null;
            }
        });
        return line[0];
    }

    @Test
    public void aNewAnchorCreatesARoomAndReachesThePusherWhoseLicenceIsRefused() throws Exception {
        LivePlayCreateRoomActivity create = nameTheRoomAndPickACover("a1005", "Zoe Grant", "Garden tour");
        cropTheCover(create);
        // the anchor goes live through a share target: Copy link copies the new room's link
        publishUntilTheLicenceIsRefused(create, "a1005", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "", "Copy link");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("Garden tour") && copied.contains("ttaccid=a1005"));
    }

    /**
     * A second anchor with no room yet goes live holding the phone sideways: the wide screens, and
     * the cover picked and cropped through a screen of its own.
     */
    @Test
    @Config(qualifiers = "+land")
    public void anAnchorInLandscapeCreatesARoomAndReachesThePusherWhoseLicenceIsRefused() throws Exception {
        LivePlayCreateRoomActivity create = nameTheRoomAndPickACover("a1006", "Sam Okafor", "Match day talk");
        Intent picking = shadowOf(create).getNextStartedActivity();
        cropTheCover(LiveUse.open(EmptyActivity.class, picking));
        shadowOf(create).receiveResult(picking, Activity.RESULT_OK, null);
        publishUntilTheLicenceIsRefused(create, "a1006", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, "-land", "Go live");
    }

    /**
     * The anchor goes live, shares before the new room has a title, names it, publishes before a
     * cover is chosen, then picks one from the gallery.
     */
    private static LivePlayCreateRoomActivity nameTheRoomAndPickACover(String accid, String nickname, String title) {
        goLive(accid, nickname);
        LiveUse.waitFor("the create-room screen to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        LivePlayCreateRoomActivity create = LiveUse.next(LivePlayCreateRoomActivity.class);
        // a share target before the room has a title only asks for one
        UserSteps.touch(UserSteps.withText(create.getWindow().getDecorView(), "Moments"));
        assertTrue(LiveUse.contains(ShadowToast.getLatestToast().getView(), create.getString(R.string.live_zhibo_title_write)));
        assertNull(shadowOf(create).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.et_title)).setText(title);
        // publishing before a cover is chosen only asks for one
        create.findViewById(R.id.btn_publish).performClick();
        assertNull(shadowOf(create).getNextStartedActivity());
        create.findViewById(R.id.ll_uploadPic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        return create;
    }

    /** The gallery gives the screen that asked for it a picture, which the crop screen crops. */
    private static void cropTheCover(Activity picker) throws Exception {
        File picture = new File(picker.getCacheDir(), "garden.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff4caf50);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ShadowActivity shadow = shadowOf(picker);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        LiveUse.waitFor("the crop screen to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent cropping = shadow.peekNextStartedActivity();
        final CropImageActivity crop = LiveUse.next(CropImageActivity.class);
        crop.findViewById(R.id.tv_commit).performClick();
        LiveUse.waitFor("the cropped picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        shadow.receiveResult(cropping, Activity.RESULT_OK, null);
    }

    /**
     * The cover is uploaded, the anchor publishes by the word given, and the publisher's pusher is
     * refused its licence; beauty, on as the live starts, goes off and on again by its word, and
     * End asks whether to end the live, which the anchor does not.
     */
    private static void publishUntilTheLicenceIsRefused(LivePlayCreateRoomActivity create, final String accid,
            int orientation, String png, String word) {
        final ImageView cover = create.findViewById(R.id.image_icon);
        LiveUse.waitFor("the uploaded cover", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cover.getVisibility() == View.VISIBLE && cover.getDrawable() != null;
            }
        });
        RunningTask.save(create, "target/live-create-room" + png + ".png");

        UserSteps.touch(UserSteps.withText(create.getWindow().getDecorView(), word));
        final ShadowActivity shadow = shadowOf(create);
        LiveUse.waitFor("the publisher to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        LivePublisherActivity publisher = LiveUse.open(LivePublisherActivity.class, shadow.getNextStartedActivity());
        // the screen counts down three seconds before it starts the pusher
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        LiveUse.waitFor("the new room's pusher", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = SPManager.getConfig().getRtmpUrl();
                return url != null && url.startsWith("rtmp://localhost:8080/live/rk") && url.endsWith(accid);
            }
        });
        assertEquals(orientation, publisher.getRequestedOrientation());
        RunningTask.save(publisher, "target/live-publisher" + png + ".png");
        assertFalse(SPManager.getPushState().isPushing);
        assertEquals(SPManager.FilterType.BEAUTYB, SPManager.getPushState().filterType);
        UserSteps.touch(UserSteps.withText(publisher.getWindow().getDecorView(), "Beauty"));
        assertEquals(SPManager.FilterType.NONE, SPManager.getPushState().filterType);
        UserSteps.touch(UserSteps.withText(publisher.getWindow().getDecorView(), "Beauty"));
        assertEquals(SPManager.FilterType.BEAUTYB, SPManager.getPushState().filterType);
        // End asks whether to end the live, and the anchor stays live
        UserSteps.touch(UserSteps.withText(publisher.getWindow().getDecorView(), "End"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ExitLiveDialog && ask.isShowing());
        UserSteps.touch(UserSteps.withText(ask.getWindow().getDecorView(), "Stay live"));
        assertFalse(ask.isShowing());
        assertFalse(publisher.isFinishing());
    }
}
