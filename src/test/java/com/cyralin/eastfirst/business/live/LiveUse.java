/*
 * Helpers that drive the app under Robolectric the way the live tests' user does. Every activity
 * opened through open, next or openLiveChannel() is built with setup() and put at the front of
 * OPEN, so backTo can find a screen and resume it, and leaveAll can tear them all down, newest
 * first. signIn saves a made-up account through AccountManager and waits for its live profile; the
 * channel openers then wait for the room list. Almost every step ends in waitFor, which idles the
 * main looper and polls a condition every 20 ms for up to 15 seconds, because server answers
 * arrive on other threads and are posted back.
 */
package com.cyralin.eastfirst.business.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.gx.dfttsdk.sdk.live.business.service.LiveRoomStatusServer;
import com.cyralin.eastfirst.business.live.view.fragment.ZhiBoFragment;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the live tests do as a user of the app: start it, sign in (through the account code a
 * successful login reply runs), open the Video tab's live channel and the screens it starts,
 * and wait for the stand-in server's answers.
 */
public final class LiveUse {

    /**
     * Controllers of every screen these helpers built, newest first because each one is added at
     * index 0, so iterating it visits the last opened screen first.
     */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private LiveUse() {
    }

    /** The splash, then the main screen it starts, as the launcher opens them. */
    public static MainActivity startApp() {
        RunningTask.launch();
        // splashEnds gives the intent the splash screen started, which must target MainActivity.
        Intent next = RunningTask.splashEnds();
        // The binding is served before MainActivity is built, so a bind to LiveRoomStatusServer
        // during its start finds a binder.
        serveBinding(LiveRoomStatusServer.class);
        return open(MainActivity.class, next);
    }

    /** As the device does, a bound service of the app answers with its binder. */
    private static void serveBinding(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        // Robolectric creates the service and the binder from its onBind is registered with the
        // shadow application, so a later bindService for that component connects to it.
        IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
    }

    /** A screen started with the intent the app gave it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The intent must name exactly this class, so a wrong screen fails here; an intent with no
        // component fails on getComponent().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        RunningTask.onTop(type);
        // setup() runs the screen through create, start and resume, and the idle then runs work it
        // posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPEN.add(0, controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The user comes back to a screen the test opened: it is on top again and resumes. */
    public static void backTo(Activity screen) {
        // The screen is matched by identity, so only a screen built through these helpers can be
        // found.
        for (ActivityController<? extends Activity> controller : OPEN) {
            if (controller.get() == screen) {
                RunningTask.onTop(screen.getClass());
                // A pause followed by a resume is what the screen gets when it comes back to the
                // front, and it triggers whatever the screen reloads on resume.
                controller.pause().resume();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Asking for a screen these helpers never opened fails the test.
        throw new AssertionError("not opened: " + screen);
    }

    /** The user leaves the screens the test opened, the last one first. */
    public static void leaveAll() {
        for (ActivityController<? extends Activity> controller : OPEN) {
            // Screens already destroyed are skipped, so each screen is destroyed only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPEN.clear();
        // The idle lets work posted during teardown run before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    /** The screen the app started last, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        // Takes the next started intent off the application's queue; when none was started the
        // test fails with the expected type's name.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
        return open(type, intent);
    }

    /** Signs in with a made-up account as LoginResultHandler saves one, then loads its live profile. */
    public static void signIn(String accid, String nickname) {
        Context context = RuntimeEnvironment.getApplication();
        LoginInfo login = new LoginInfo();
        login.setAccid(accid);
        login.setAccount(accid + "@example.org");
        login.setNickname(nickname);
        login.setPlatform(1);
        Map<Integer, LoginInfo> accounts = new HashMap<>();
        // The single login is stored under the same key 1 as its platform.
        accounts.put(1, login);
        AccountInfo account = new AccountInfo(accounts, true, 1);
        account.setAccid(accid);
        account.setAccount(login.getAccount());
        account.setNeedAutoLogin(true);
        account.setOnLine(true);
        AccountManager.getInstance(context).saveAccountWithCode(context, account, 0);
        // The refresh started here loads the live profile, and the wait below ends once the
        // account's anchor info holds a follow count.
        new LiveCenterPresenter().refresh();
        final AccountManager manager = AccountManager.getInstance(context);
        waitFor("the live profile of " + accid, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getAnchorInfo() != null && manager.getAnchorInfo().getUserinfo() != null
                        && manager.getAnchorInfo().getUserinfo().getFollowcnt() != null;
            }
        });
    }

    /**
     * The Video tab's live channel ("zhibo"), the page VideoPagerView makes for it, on a screen
     * of its own, shown with its rooms.
     */
    public static ZhiBoFragment openLiveChannel() {
        // The plain host screen goes into OPEN too, so leaveAll destroys it along with the rest.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        OPEN.add(0, host);
        FragmentActivity screen = host.get();
        TitleInfo title = new TitleInfo("zhibo", "Live", "", 1);
        final ZhiBoFragment fragment = new ZhiBoFragment(screen, title);
        // commitNow creates the fragment's view at once, before it is marked visible and its list
        // is read.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        waitFor("the live channel's rooms", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = fragment.getView().findViewById(R.id.videolistView);
                // The count must be above 2; a list with only one or two rows does not end the
                // wait.
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        return fragment;
    }

    /**
     * From the launcher: the main screen (UserSteps.openMain()), the user signed in, then a touch
     * on the Video tab and on its Live column; the channel's page, shown with its rooms.
     */
    public static ZhiBoFragment openLiveChannel(String accid, String nickname) {
        MainActivity main = UserSteps.openMain();
        // The binding is served again after the main screen is open, before signing in.
        serveBinding(LiveRoomStatusServer.class);
        signIn(accid, nickname);
        UserSteps.touch(main.findViewById(R.id.rb_bottom_subscribt));
        final ViewPager tabs = main.findViewById(R.id.vp_content_pager);
        waitFor("the Video tab's Live column", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The current page may be missing until the pager has laid it out, so null keeps
                // the wait going.
                View page = UserSteps.currentPage(tabs);
                return page != null && page.findViewById(R.id.magic_indicator) != null
                        && UserSteps.withText(page.findViewById(R.id.magic_indicator), "Live") != null;
            }
        });
        View videoTab = UserSteps.currentPage(tabs);
        settle(main);
        // The Live column is touched between two settles, so neither the bar nor the pager is
        // still scrolling when a touch lands.
        UserSteps.touch(UserSteps.withText(videoTab.findViewById(R.id.magic_indicator), "Live"));
        settle(main);
        final ViewPager columns = videoTab.findViewById(R.id.videoviewpager);
        final ZhiBoFragment[] channel = {null};
        waitFor("the live channel's rooms", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is asked for the page at the current position, and anything that is
                // not a ZhiBoFragment with a view keeps the wait going.
                Object page = columns.getAdapter().instantiateItem(columns, columns.getCurrentItem());
                if (!(page instanceof ZhiBoFragment) || ((ZhiBoFragment) page).getView() == null) {
                    return false;
                }
                // The fragment is kept in a one-slot array so the method can return it after the
                // wait.
                channel[0] = (ZhiBoFragment) page;
                ListView list = channel[0].getView().findViewById(R.id.videolistView);
                return list.getAdapter() != null && list.getAdapter().getCount() > 2;
            }
        });
        return channel[0];
    }

    /**
     * A moment passes and the screen draws its frames, as on a device, so that what scrolls into
     * place on its frames (the column bar, the column pager) stands still before the next touch: a
     * touch on a pager or bar still scrolling only stops it.
     */
    private static void settle(Activity screen) {
        // UserSteps.pause(700) lets a moment pass before the frames are drawn.
        UserSteps.pause(700);
        View decor = screen.getWindow().getDecorView();
        // A bitmap the size of the window is drawn into; createBitmap needs a width and height
        // above zero, so the window must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 2; frame++) {
            decor.draw(canvas);
            // Each frame is followed by an idle, so work posted by the first draw runs before the
            // second draw.
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps the row of the live channel's list that shows the given title. */
    public static void tapRoom(ZhiBoFragment fragment, String title) {
        tap((ListView) fragment.getView().findViewById(R.id.videolistView), title);
    }

    /** Taps the item of a list or grid that shows the text. */
    public static void tap(AbsListView list, String text) {
        int position = position(list, text);
        // The item click gets a freshly made row view, not the one on screen, along with its
        // position and the adapter's id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    /** The row of a list that shows the text, as the list's adapter makes it. */
    public static View row(AbsListView list, String text) {
        // The row is made by the adapter with no recycled view and is not attached to the list, so
        // clicks on it run its listeners directly.
        return list.getAdapter().getView(position(list, text), null, list);
    }

    private static int position(AbsListView list, String text) {
        // Every item's view is built until the first match, so the first row that shows the text
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && contains(row, text)) {
                return i;
            }
        }
        // A text that no row shows fails the test at once, without waiting.
        throw new AssertionError("no row shows " + text);
    }

    /** Waits until a list shows a row with the text. */
    public static void waitForRow(final AbsListView list, final String text) {
        waitFor("a row with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A list with no adapter yet simply reads as no match, and the wait goes on.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    if (row != null && contains(row, text)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** Whether a view or one of its children shows the text. */
    public static boolean contains(View view, String text) {
        // The match is by substring, so "Follow" is found in "Following"; views are searched depth
        // first.
        if (view instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) view).getText()).contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (answers come on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is 15 seconds from the call.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // The looper is idled before each check, so callbacks posted from other threads
                // have run when the condition is read.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives the other threads time to answer between checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError("while waiting for " + what, e);
        }
        // Running out of time fails with the same name, so a stuck wait reports what it was
        // waiting for.
        fail("waited in vain for " + what);
    }
}
