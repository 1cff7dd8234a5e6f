/*
 * Checks that screens whose content sits below a header or tab bar get real height and start above
 * the window's bottom. Each screen is opened the way the app reaches it: by task number, from the
 * web view's wallet link, or by taps from the Mine tab and Settings. signIn installs an online
 * account before each test and signOut clears it along with the static test switch. assertHasRoom
 * is the shared check, and pages are also compared with their pager so that each page fills it.
 */
package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Screens whose content had no room under the views above it, each opened as the app opens it for
 * a signed-in reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenRoomTest {

    /**
     * The application context, shared by set-up and tear-down.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccid("1001");
        login.setNickname("Reader");
        AccountManager.getInstance(context).putLoginInfo(context, login, 1);
        // After putLoginInfo the account info also gets its id and online flag directly, so
        // screens reading either one see a signed-in reader.
        AccountManager.getInstance(context).getAccountInfo().setAccid("1001");
        AccountManager.getInstance(context).getAccountInfo().setOnLine(true);
    }

    @After
    public void signOut() {
        // the account manager outlives a test in this JVM
        AccountManager.getInstance(context).setAccountInfo(null);
        // testMode is static, and one test turns it on, so it is reset here to keep it from
        // leaking into later tests.
        ApiUrls.testMode = false;
    }

    private static void tap(View view) {
        // Every tap in this class calls aSecondLater before the click.
        RunningTask.aSecondLater();
        view.performClick();
    }

    /** The view is laid out with room, below its screen's top and above its bottom. */
    private static void assertHasRoom(View view) {
        // at[1] is the view's top in window coordinates, compared with the root view's height.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int screen = view.getRootView().getHeight();
        // Both failure messages include the view and the measured number, so a squeezed or
        // pushed-off view shows by how much.
        assertTrue(view + " is " + view.getHeight() + " px high", view.getHeight() > 0);
        assertTrue(view + " starts at " + at[1], at[1] < screen);
    }

    @Test
    public void theInviteTaskShowsItsPagesUnderTheTabBar() throws Exception {
        Activity screen = RunningTask.openTask(24);
        RunningTask.save(screen, "target/screen-invite-friends.png");
        ViewPager pages = (ViewPager) screen.findViewById(R.id.activity_invite_friend_vp);
        assertHasRoom(pages);
        assertHasRoom(screen.findViewById(R.id.activity_invite_friend_mid));
        // The current page must be as tall as its pager, so the page fills the room it was given.
        assertEquals(pages.getHeight(), pages.getChildAt(pages.getCurrentItem()).getHeight());
    }

    @Test
    public void theFeedbackTaskShowsTheConversation() throws Exception {
        Activity screen = RunningTask.openTask(42);
        RunningTask.save(screen, "target/screen-offline-feedback.png");
        ListView conversation = (ListView) screen.findViewById(R.id.listView);
        assertHasRoom(conversation);
        // the pull-to-refresh header, then the service's greeting
        assertTrue(conversation.getChildCount() > 1);
        assertHasRoom(conversation.getChildAt(1));
    }

    @Test
    public void theWakeFriendsTaskShowsItsList() throws Exception {
        Activity screen = RunningTask.openTask(43);
        RunningTask.save(screen, "target/screen-wakable-friends.png");
        assertHasRoom(screen.findViewById(R.id.lv_wake_friends));
    }

    @Test
    public void theWalletShowsItsCoinsPage() throws Exception {
        // the wallet link of a task page
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeWebView webView = new NativeWebView(page);
        new NativeWebViewClient(page, webView).shouldOverrideUrlLoading(webView, "js-m-action://goToViewWallet");
        Activity wallet = RunningTask.open(shadowOf(page).getNextStartedActivity());
        ViewPager pages = (ViewPager) wallet.findViewById(R.id.viewPager);
        // the page scrolls up to the coins list under the wallet's header
        ((View) pages.getParent().getParent()).scrollTo(0, pages.getTop());
        RunningTask.save(wallet, "target/screen-wallet.png");
        assertHasRoom(pages);
        assertEquals(pages.getHeight(), pages.getChildAt(pages.getCurrentItem()).getHeight());
    }

    @Test
    public void theMinePagesAvatarOpensThePersonalCentreWithItsList() throws Exception {
        // mineTab returns the main screen already on the Mine tab.
        MainActivity main = RunningTask.mineTab();
        tap(main.findViewById(R.id.iv_usr_image));
        Activity centre = RunningTask.open(shadowOf(main).getNextStartedActivity());
        RunningTask.save(centre, "target/screen-personal-centre.png");
        assertHasRoom(centre.findViewById(R.id.lv_personal_dynamic));
    }

    @Test
    public void theAccountScreenFromSettingsShowsItsBindingRows() throws Exception {
        // Settings offers the account row in the builds with the test switch on
        ApiUrls.testMode = true;
        MainActivity main = RunningTask.mineTab();
        tap(main.findViewById(R.id.rl_setting));
        Activity settings = RunningTask.open(shadowOf(main).getNextStartedActivity());
        // The loop ends once the main screen's recorded starts run out.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the main screen started besides Settings
        }
        tap(settings.findViewById(R.id.rl_bound_account));
        Activity account = RunningTask.open(shadowOf(settings).getNextStartedActivity());
        RunningTask.save(account, "target/screen-account.png");
        // All three binding rows must have room, not just the first.
        assertHasRoom(account.findViewById(R.id.rl_qq));
        assertHasRoom(account.findViewById(R.id.rl_sina));
        assertHasRoom(account.findViewById(R.id.rl_wechat));
    }
}
