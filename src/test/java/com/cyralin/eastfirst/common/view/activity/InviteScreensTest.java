package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.share.image.ShareImageSaver;
import com.cyralin.eastfirst.business.share.view.activity.QQShareActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.view.view.MyTuerView;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The invite screens, each opened as the app opens it and used once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InviteScreensTest {

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void theInviteCodeTaskAsksForACodeAndLeadsToInvitingFriends() throws Exception {
        Activity screen = RunningTask.openTask(25);
        final TextView title = (TextView) screen.findViewById(R.id.first_title);
        // the amount comes with the task's reward from the server
        UserSteps.waitUntil("the reward is shown", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return title.getText().toString().equals("Get up to 1.00 yuan by entering a friend's invite code");
            }
        });
        RunningTask.save(screen, "target/screen-input-invite-code.png");

        screen.findViewById(R.id.tv_confirm_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter an invite code", toast());

        // touched, the looper runs on: ButterKnife's click debounce ends (a bare performClick left it on for the next test)
        UserSteps.touch(screen.findViewById(R.id.tv_invite_btn));
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInviteScreenClosedByItsBackArrowLeavesTheHub() throws Exception {
        Activity task = RunningTask.openTask(25);
        UserSteps.touch(task.findViewById(R.id.tv_invite_btn));
        RunningTask.onTop(InviteFriendActivity.class);
        ActivityController<InviteFriendActivity> controller =
                Robolectric.buildActivity(InviteFriendActivity.class, shadowOf(task).getNextStartedActivity()).setup();
        InviteFriendActivity invite = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        MyTuerView friends = UserSteps.find(invite.getWindow().getDecorView(), MyTuerView.class);
        UserSteps.touch(invite.findViewById(R.id.titlebar_left));
        assertTrue(invite.isFinishing());
        controller.pause().stop().destroy();

        assertFalse("the closed invite screen's friends page is still on the hub", UserSteps.onHub(friends));
    }

    @Test
    public void myInvitedFriendsOffersAReloadWhenTheListCannotLoad() throws Exception {
        Activity screen = RunningTask.open(new Intent(RuntimeEnvironment.getApplication(), MyInviteFriendsActivity.class));
        View loading = screen.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        RunningTask.save(screen, "target/screen-my-invite-friends.png");

        loading.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void theMastersPageSizesItsArtAndOpensTheWallet() throws Exception {
        Activity host = RunningTask.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RunningTask.aSecondLater();
        FromMasterActivity.start(host, "ABC123",
                new Gson().fromJson("{\"nickname\":\"Master\",\"totalmoney\":\"12\"}", MasterInfo.class));
        Activity screen = RunningTask.open(shadowOf(host).getNextStartedActivity());
        RunningTask.save(screen, "target/screen-from-master.png");
        assertEquals("Master", ((TextView) screen.findViewById(R.id.activity_from_master_tv_name)).getText().toString());
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (288 * (width / 720.0)), screen.findViewById(R.id.activity_from_master_iv_top).getHeight());

        screen.findViewById(R.id.activity_from_master_tv_deposit).performClick();
        Intent wallet = shadowOf(screen).getNextStartedActivity();
        assertEquals(MineBonusActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(1, wallet.getIntExtra("redirectType", 0));
    }

    @Test
    public void theGuideMovesItsPointWithThePagesAndEntersTheAppFromTheLast() throws Exception {
        FirstRunPreference.getInstance(RuntimeEnvironment.getApplication()).setSaveConfig(true);
        Activity screen = RunningTask.open(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_guide_bg);
        View point = screen.findViewById(R.id.guide_red_point);
        int firstLeft = point.getLeft();

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RunningTask.save(screen, "target/screen-guide.png");
        View dots = screen.findViewById(R.id.ll_guide_points);
        assertEquals(((android.view.ViewGroup) dots).getChildAt(1).getLeft(), point.getLeft() - firstLeft);

        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = screen.findViewById(R.id.bt_guide_experice);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShowRewardTaskStepsThroughItsPictures() throws Exception {
        AccountInfo account = new AccountInfo();
        account.setAccid("1203");
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(account);
        Activity screen = RunningTask.openTask(29);
        RunningTask.save(screen, "target/screen-show-reward.png");
        ViewPager pictures = (ViewPager) screen.findViewById(R.id.vp_picture_small);
        assertEquals(0, pictures.getCurrentItem());

        screen.findViewById(R.id.to_right).performClick();
        assertEquals(1, pictures.getCurrentItem());
        assertEquals(0xff68290f, ((TextView) screen.findViewById(R.id.tv_money)).getCurrentTextColor());
    }

    @Test
    public void theQrcodeInviteShowsTheCodeAndOpensTheScanner() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeInviteActivity.class)
                .putExtra("share_url", "http://localhost:8080/invite?code=ABC123");
        Activity screen = RunningTask.open(intent);
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.activity_qrcode_invite_iv_qrcode)).getDrawable());
        RunningTask.save(screen, "target/screen-qrcode-invite.png");
        // each share target spans its word; WeChat is not installed here, and QQ's share ends in an error the screen ignores
        View root = screen.getWindow().getDecorView();
        Object[][] targets = {{"WeChat", R.id.activity_qrcode_invite_iv_weixin, screen.getString(R.string.no_install_weixin)},
                {"QQ", R.id.activity_qrcode_invite_iv_qq, null},
                {"Moments", R.id.activity_qrcode_invite_iv_friends, screen.getString(R.string.no_install_weixin)},
                {"Qzone", R.id.activity_qrcode_invite_iv_qzone, null}};
        for (Object[] target : targets) {
            View word = UserSteps.withText(root, (String) target[0]);
            View control = screen.findViewById((Integer) target[1]);
            int[] at = new int[2];
            int[] in = new int[2];
            word.getLocationInWindow(at);
            control.getLocationInWindow(in);
            assertTrue((String) target[0], at[0] >= in[0] && at[1] >= in[1] && at[0] + word.getWidth() <= in[0] + control.getWidth()
                    && at[1] + word.getHeight() <= in[1] + control.getHeight());
            ShadowToast.reset();
            UserSteps.touch(word);
            if (target[2] != null) {
                assertEquals(target[2], toast());
            }
        }
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.titlebar_right_img).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Gao Lei (13900000008 in the server's users; no other test signs in with it) invited Liu Yang and Zhou Yu; the invite
     * screen's pages list them, a friend's wake-up goes to QQ's share with its link, and a reminder to a text message with its link.
     */
    @Test
    public void theInviteScreensPagesListTheInvitedFriendsAndItsShareImagesAreDrawn() throws Exception {
        MainActivity main = UserSteps.openMain();
        UserSteps.touch(main.findViewById(R.id.rb_bottom_mine));
        UserSteps.touch(shown(main, main.getString(R.string.ui_mine_phone_sign_in)));
        new AppUser().signInOn(UserSteps.next(main, LoginActivity.class), "13900000008");
        UserSteps.touch(shown(main, "Invite friends"));
        final InviteFriendActivity invite = UserSteps.next(main, InviteFriendActivity.class);
        View tabs = invite.findViewById(R.id.activity_invite_friend_mid);
        // a second touch on the tab shown keeps its page
        for (String tab : new String[]{"My friends", "Wake up friends", "Wake up friends"}) {
            UserSteps.touch(UserSteps.withText(tabs, tab));
            shown(invite, "Liu Yang");
            shown(invite, "Zhou Yu");
            RunningTask.save(invite, "target/screen-invite-" + tab.replace(' ', '-') + ".png");
        }
        assertEquals(2, ((ViewPager) invite.findViewById(R.id.activity_invite_friend_vp)).getCurrentItem());
        // the share images, drawn for sharing, stay out of the screen's way
        for (String image : new String[]{"share_invite_one.png", "share_invite_two.png", "share_invite_three.png"}) {
            assertTrue(image, ShareImageSaver.loadInviteBitmap(invite, image).getWidth() > 0);
        }
        // Liu Yang's Wake up opens the wake-up share (a choice closes it): WeChat is not installed here, and QQ's share takes the wake-up link
        for (String target : new String[]{"WeChat", "QQ"}) {
            UserSteps.touch(shown(invite, invite.getString(R.string.my_invite_friend_wake_up_friend)));
            View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            RunningTask.save(share, "target/screen-invite-wake-share.png");
            UserSteps.touch(UserSteps.withText(share, target));
        }
        assertEquals("没有安装微信或微信版本过低", AppUser.lastToast());
        Intent qq = shadowOf(invite).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), qq.getComponent().getClassName());
        assertTrue(qq.getStringExtra("targetUrl"), qq.getStringExtra("targetUrl").startsWith("https://localhost:8080/invite/wakeup.html?from="));
        // Zhou Yu, who has not signed in yet, is reminded by a text message with its link
        UserSteps.touch(UserSteps.withText(tabs, "My friends"));
        UserSteps.touch(shown(invite, invite.getString(R.string.my_invite_friend_urge_friend)));
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:13900000010", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith("\nhttps://localhost:8080/invite/urge.html?from="
                + qq.getStringExtra("targetUrl").split("from=")[1]));
    }

    /** Waits, drawing frames, until a text view reads the text whole on the screen (not cut by what holds it). */
    private static View shown(final Activity screen, final String text) {
        final View[] found = new View[1];
        UserSteps.waitUntil("the screen shows " + text, new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                RunningTask.save(screen, "target/screen-" + screen.getClass().getSimpleName() + ".png");
                found[0] = whole(screen.getWindow().getDecorView(), text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View whole(View view, String text) {
        Rect seen = new Rect();
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()
                && view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = whole(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
