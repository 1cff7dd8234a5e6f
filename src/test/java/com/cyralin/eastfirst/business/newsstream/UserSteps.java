package com.cyralin.eastfirst.business.newsstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.PageHolder;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a user's job: the app opened at its main screen as the launcher opens it, the
 * screens and services the app starts opened as the system opens them, the web engine's part of a
 * page, and the time a user waits for the network (the stand-in server answers on other threads
 * while the main looper runs).
 */
public final class UserSteps {

    private UserSteps() {
    }

    /**
     * The main screen as the launcher opens it (the splash starts it), once the news tab lists
     * the first channel's items.
     */
    public static MainActivity openMain() {
        // a start is a new process: no screen or channel list of an earlier test is held
        ReflectionHelpers.setStaticField(ActivityStack2.class, "instance", null);
        ReflectionHelpers.setStaticField(ChannelManager.class, "instance", null);
        PageHolder.page = 0;
        PageHolder.type = "";
        RunningTask.launch();
        final MainActivity main = RunningTask.open(RunningTask.splashEnds());
        waitUntil("the feed lists items", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return items(feed(main)) > 0;
            }
        });
        return main;
    }

    /**
     * Signs a made-up user in as the app does with a successful sign-in reply (SmsLoginPresenter
     * saves the account it names), once the app is open: a start signs a saved phone account in
     * again with the account service, which knows no made-up user and signs it out.
     */
    public static void signIn(String accid, String nickname) {
        Application app = RuntimeEnvironment.getApplication();
        LoginInfo user = new LoginInfo();
        user.setAccid(accid);
        user.setNickname(nickname);
        user.setAccount("13800" + (accid + "000000").substring(0, 6));
        user.setPlatform(1);
        user.setRegDate("2024-05-01 10:00:00");
        Map<Integer, LoginInfo> users = new HashMap<>();
        users.put(1, user);
        AccountInfo account = new AccountInfo(users, true, 1);
        account.setAccid(accid);
        account.setAccount(user.getAccount());
        account.setNeedAutoLogin(true);
        account.setOnLine(true);
        AccountManager.getInstance(app).saveAccountWithCode(app, account, 0);
    }

    /** Signs the user out as the Mine tab's sign-out does. */
    public static void signOut() {
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout(RuntimeEnvironment.getApplication());
    }

    /** Lets the main looper run as time passes until the check holds (at most 10 s). */
    public static void waitUntil(String what, BooleanSupplier check) {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            tick();
        }
        assertTrue(what, check.getAsBoolean());
    }

    /** Lets the main looper run for a while, for what has no sign of its end. */
    public static void pause(int millis) {
        for (int i = 0; i < millis / 100; i++) {
            tick();
        }
    }

    private static void tick() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Opens the screen that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return RunningTask.open(intent);
    }

    /** Starts the service the app asked for, as the system would. */
    public static <T extends Service> T startService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
            assertNotNull("the app started no " + type.getSimpleName(), intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    /** A channel as the channel list keeps it. */
    public static TitleInfo channel(String type, String name) {
        TitleInfo channel = new TitleInfo();
        channel.setType(type);
        channel.setName(name);
        channel.setColumntype(0);
        return channel;
    }

    /** The news tab's page on the screen (the channel pages beside it are off screen). */
    public static View channelPage(Activity main) {
        return currentPage((ViewPager) main.findViewById(R.id.newsviewpager));
    }

    /** The page of the pager that is on the screen (its fragment's view, for a fragment pager). */
    public static View currentPage(ViewPager pager) {
        if (pager.getAdapter() instanceof FragmentStatePagerAdapter) {
            if (pager.getAdapter().getCount() == 0) {
                return null;
            }
            Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            if (page instanceof Fragment) {
                return ((Fragment) page).getView();
            }
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                return page;
            }
        }
        return null;
    }

    /** Touches the Video tab's word; its first column's page once it lists its videos. */
    public static View videoTab(Activity main) {
        touch(main.findViewById(R.id.rb_bottom_subscribt));
        final ViewPager tabs = (ViewPager) main.findViewById(R.id.vp_content_pager);
        waitUntil("the first column lists its videos", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                View page = currentPage(tabs);
                return page != null && withText(page, "How the new bridge was built") != null;
            }
        });
        return currentPage(tabs);
    }

    /** The list of the news tab's page on the screen. */
    public static ListView feed(Activity main) {
        View page = channelPage(main);
        return page == null ? null : find(page, ListView.class);
    }

    /** Taps the channel's tab in the news tab's channel bar; its page comes on the screen. */
    public static View openChannel(Activity main, String name) {
        tap(main.findViewById(R.id.ll_news_tab), name);
        pause(500);
        return channelPage(main);
    }

    /** The rows of a list that hold its items (not headers or footers). */
    public static int items(ListView list) {
        if (list == null || list.getAdapter() == null) {
            return 0;
        }
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's row of the given item, as the list shows it. */
    public static View row(ListView list, int item) {
        int position = list.getHeaderViewsCount() + item;
        list.setSelection(position);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the list's row of the given item. */
    public static void clickItem(ListView list, int item) {
        RunningTask.aSecondLater();
        View row = row(list, item);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getHeaderViewsCount() + item;
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        ShadowLooper.idleMainLooper();
    }

    private static void refreshEnds(final ListView list) {
        waitUntil("the list's last refresh ends", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !((XListView) list).isPullRefreshing();
            }
        });
    }

    /** Pulls the list down from its top and lets go, as a finger does once its spinner is gone. */
    public static void pullDown(ListView list) {
        refreshEnds(list);
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 200; y <= 1000; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the list's footer (its "load more"), as a user does at the list's end once its spinner is gone. */
    public static void loadMore(ListView list) {
        refreshEnds(list);
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        list.getAdapter().getView(last, null, list).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the view: the touch goes to it, or to the first view around it that takes clicks (a
     * list's row, when the list takes the click of its rows).
     */
    public static void tap(View view) {
        RunningTask.aSecondLater();
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                assertTrue("the row is no longer in " + list,
                        list.performItemClick(target, position, list.getItemIdAtPosition(position)));
                ShadowLooper.idleMainLooper();
                return;
            }
            target = parent;
        }
        assertTrue("nothing takes a tap on " + view, target.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Whether the app-wide notification hub holds the page or view: taken off, the hub's count drops (and it is put back). */
    public static boolean onHub(Observer observer) {
        NotifyHub hub = NotifyHub.getInstance();
        int count = hub.countObservers();
        hub.deleteObserver(observer);
        if (hub.countObservers() == count) {
            return false;
        }
        hub.addObserver(observer);
        return true;
    }

    /**
     * Touches the screen at the middle of the view, as a finger does: the touch goes to whatever
     * the window shows there, so only a control that is on the screen and takes room gets it.
     */
    public static void touch(View view) {
        RunningTask.aSecondLater();
        assertTrue("the view is not on the screen: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view under the root that shows the text. */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        tap(view);
    }

    /** Scrolls the list, as a user does, until a row shows the text; returns the view showing it. */
    public static View scrollTo(RecyclerView list, String text) {
        int count = list.getAdapter().getItemCount();
        for (int position = 0; position < count; position += 4) {
            list.scrollToPosition(position);
            pause(100);
            View view = withText(list, text);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Whether a row of the list (a header, an item or a footer) shows the text. */
    public static boolean listShows(ListView list, String text) {
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The first view under the root that shows the text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under the root. */
    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The web engine's part once the page the app gave it is in: it reports the page loaded
     * (progress 100), and the page's script hands taps on its pictures to the app's bridge.
     */
    public static WebView pageLoaded(Activity activity) {
        WebView web = find(activity.getWindow().getDecorView(), WebView.class);
        waitUntil("the page is given to the web view", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        pause(1000);
        return web;
    }

    /** Adds the channel in the channel manager, opened by the channel bar's word, and opens it there, by touch. */
    public static void addChannel(MainActivity main, String name) {
        touch(withText(main.findViewById(R.id.rl_news_tab), main.getString(R.string.channelManage)));
        NewsChannelActivity channels = next(main, NewsChannelActivity.class);
        pause(500);
        touch(withText(channels.findViewById(R.id.recommend_recyclerView), name));
        pause(500);
        touch(withText(channels.findViewById(R.id.mine_recyclerView), name));
        assertTrue(channels.isFinishing());
        pause(1000);
    }
}
