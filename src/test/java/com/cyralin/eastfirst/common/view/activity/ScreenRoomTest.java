package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.business.taskcenter.action.TaskCenterHelper;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.ClickUtils;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * Screens whose content had no room under the views above it, each opened as the app opens it for
 * a signed-in reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenRoomTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccid("1001");
        login.setNickname("Reader");
        AccountManager.getInstance(context).putLoginInfo(context, login, 1);
        AccountManager.getInstance(context).getAccountInfo().setOnLine(true);
    }

    @After
    public void signOut() {
        // the account manager outlives a test in this JVM
        AccountManager.getInstance(context).setAccountInfo(null);
        ApiUrls.testMode = false;
    }

    private Activity open(Intent intent) {
        assertNotNull("no screen was started", intent);
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        RunningTask.onTop(screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen a task of the task centre opens, tapped in a host screen. */
    private Activity openTask(int id) {
        Activity host = open(new Intent(context, MainActivity.class));
        TaskCenterRevisionBean.DataBean task = new TaskCenterRevisionBean.DataBean();
        task.setId(id);
        TaskCenterHelper.onTaskClick(task, host);
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static void tap(View view) {
        // a user's taps are more than the app's 1 s apart
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        view.performClick();
    }

    /** The view is laid out with room, below its screen's top and above its bottom. */
    private static void assertHasRoom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int screen = view.getRootView().getHeight();
        assertTrue(view + " is " + view.getHeight() + " px high", view.getHeight() > 0);
        assertTrue(view + " starts at " + at[1], at[1] < screen);
    }

    private static void save(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theInviteTaskShowsItsPagesUnderTheTabBar() throws Exception {
        Activity screen = openTask(24);
        save(screen, "target/screen-invite-friends.png");
        ViewPager pages = (ViewPager) screen.findViewById(R.id.activity_invite_friend_vp);
        assertHasRoom(pages);
        assertHasRoom(screen.findViewById(R.id.activity_invite_friend_mid));
        assertEquals(pages.getHeight(), pages.getChildAt(pages.getCurrentItem()).getHeight());
    }

    @Test
    public void theFeedbackTaskShowsTheConversation() throws Exception {
        Activity screen = openTask(42);
        save(screen, "target/screen-offline-feedback.png");
        ListView conversation = (ListView) screen.findViewById(R.id.listView);
        assertHasRoom(conversation);
        // the pull-to-refresh header, then the service's greeting
        assertTrue(conversation.getChildCount() > 1);
        assertHasRoom(conversation.getChildAt(1));
    }

    @Test
    public void theWakeFriendsTaskShowsItsList() throws Exception {
        Activity screen = openTask(43);
        save(screen, "target/screen-wakable-friends.png");
        assertHasRoom(screen.findViewById(R.id.lv_wake_friends));
    }

    @Test
    public void theWalletShowsItsCoinsPage() throws Exception {
        // the wallet link of a task page
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeWebView webView = new NativeWebView(page);
        new NativeWebViewClient(page, webView).shouldOverrideUrlLoading(webView, "js-m-action://goToViewWallet");
        Activity wallet = open(shadowOf(page).getNextStartedActivity());
        ViewPager pages = (ViewPager) wallet.findViewById(R.id.viewPager);
        // the page scrolls up to the coins list under the wallet's header
        ((View) pages.getParent().getParent()).scrollTo(0, pages.getTop());
        save(wallet, "target/screen-wallet.png");
        assertHasRoom(pages);
        assertEquals(pages.getHeight(), pages.getChildAt(pages.getCurrentItem()).getHeight());
    }

    @Test
    public void theMinePagesAvatarOpensThePersonalCentreWithItsList() throws Exception {
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.iv_usr_image));
        Activity centre = open(shadowOf(main).getNextStartedActivity());
        save(centre, "target/screen-personal-centre.png");
        assertHasRoom(centre.findViewById(R.id.lv_personal_dynamic));
    }

    @Test
    public void theAccountScreenFromSettingsShowsItsBindingRows() throws Exception {
        // Settings offers the account row in the builds with the test switch on
        ApiUrls.testMode = true;
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.rl_setting));
        Activity settings = open(shadowOf(main).getNextStartedActivity());
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the main screen started besides Settings
        }
        tap(settings.findViewById(R.id.rl_bound_account));
        Activity account = open(shadowOf(settings).getNextStartedActivity());
        save(account, "target/screen-account.png");
        assertHasRoom(account.findViewById(R.id.rl_qq));
        assertHasRoom(account.findViewById(R.id.rl_sina));
        assertHasRoom(account.findViewById(R.id.rl_wechat));
    }
}
