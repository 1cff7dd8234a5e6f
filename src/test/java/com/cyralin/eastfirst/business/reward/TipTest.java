/*
 * Walks a signed-in user from a video in the Video tab's Sports column to that account's tip
 * screen, tips twice, and then finds the tip in two lists of past tips. Every step goes through
 * the AppUser rule, which opens screens, clicks, types, waits and returns the activity that the
 * previous screen started. The two comesUp overloads poll, either a pager's visible page or a
 * whole screen, until a text appears. tipAtThePaymentPage presses the tip button and reads the
 * order number from the payment intent. The result toast is checked only after a pause and resume,
 * so the second order has to be paid before that cycle runs.
 */
package com.cyralin.eastfirst.business.reward;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.currentPage;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.business.reward.view.RewardActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Tips go through the payment stand-in, which leaves an order unpaid; only this test's own call
 * marks one paid. The tip screen is opened from a self-media account's video, as a user reaches it
 * from the Video tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TipTest {

    /**
     * Being a JUnit rule, a fresh AppUser wraps each test run, and all of the test's steps go
     * through this one instance.
     */
    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void anUnpaidTipStaysUnsureAndAPaidOneIsListedInMyTips() throws Exception {
        // The Mine tab opens first, so the main activity exists before sign-in; the same main
        // instance is used again later for the Mine tab and the personal centre.
        MainActivity main = user.openMine();
        user.signIn("13822220006");
        // a video of Runner's Diary (d1002 in the news area's self-media accounts), in the Video tab's Sports column
        main.findViewById(R.id.rb_bottom_subscribt).performClick();
        // The bottom tab's content is a pager of columns; its Sports column holds a pager of its
        // own, so the title is searched in the inner pager's visible page.
        final ViewPager columns = (ViewPager) main.findViewById(R.id.vp_content_pager);
        assertTrue(comesUp(columns, "Sports"));
        tap(currentPage(columns), "Sports");
        final ViewPager sports = find(currentPage(columns), ViewPager.class);
        assertTrue(comesUp(sports, "Marathon finish line moments"));
        View row = withText(currentPage(sports), "Marathon finish line moments");
        // Climbs from the title's text view to the direct child of the ListView, so layout_info is
        // looked up inside that row and not in a neighbouring one; the loop relies on the title
        // sitting in a ListView row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.layout_info));
        final Activity video = user.next(main);
        // its page shows the account, whose tip button opens the tip screen
        assertTrue("the account is not shown", comesUp(video, "Runner's Diary"));
        // The tip button shows only once the video page has loaded, so its visibility is polled
        // rather than checked once.
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return video.findViewById(R.id.tv_video_header_reward).isShown();
            }
        }));
        RunningTask.save(video, "target/screen-tip-video.png");
        user.click(video, R.id.tv_video_header_reward);
        // started returns the intent the video screen launched; RewardActivity is then built by
        // hand from it, after onTop marks it as the running screen.
        Intent opened = user.started(video);
        assertEquals(RewardActivity.class.getName(), opened.getComponent().getClassName());
        RunningTask.onTop(RewardActivity.class);
        ActivityController<RewardActivity> tip = Robolectric.buildActivity(RewardActivity.class, opened).setup();
        assertTrue("the author is not shown", comesUp(tip.get(), "Runner's Diary"));
        assertTrue(AppUser.shows(tip.get(), "100 yuan"));
        RunningTask.save(tip.get(), "target/screen-tip.png");
        EditText other = (EditText) tip.get().findViewById(R.id.et_money);
        // The hint must fit the box's inner width, which is the width less both compound paddings;
        // for example, a 300 px box with 20 px on each side leaves 260 px for the hint text.
        assertTrue("the other amount's hint is cut", other.getPaint().measureText(main.getString(R.string.reward_other_money))
                <= other.getWidth() - other.getCompoundPaddingLeft() - other.getCompoundPaddingRight());

        // Picks the first preset amount; the helper then checks that the payment intent carries
        // total_amount "2".
        user.click(tip.get(), R.id.cb_choose_money_1);
        tipAtThePaymentPage(tip, "2");
        // Pausing and resuming, as coming back from the payment page does, makes the screen check
        // the order; it is still unpaid, so the unsure toast shows.
        tip.pause().resume();
        assertTrue(user.toast(main.getString(R.string.reward_unsure)));

        // another amount: 0 is refused, 3 is tipped
        user.click(tip.get(), R.id.et_money);
        // "0" falls outside the accepted range, so the tip button answers with the refusal toast
        // instead of opening the payment page.
        user.type(tip.get(), R.id.et_money, "0");
        user.click(tip.get(), R.id.btn_east_reward);
        assertTrue(user.toast("请输入1-200的整数"));
        user.type(tip.get(), R.id.et_money, "3");
        String order = tipAtThePaymentPage(tip, "3");
        // Loads the class through the system class loader and calls its static pay method with a
        // null receiver, marking this one order paid before the resume below checks it.
        ClassLoader.getSystemClassLoader().loadClass("standin.UserCoins").getMethod("pay", String.class).invoke(null, order);
        tip.pause().resume();
        assertTrue(user.toast(main.getString(R.string.reward_success)));

        // back on the Mine tab, my tips list it
        user.click(main, R.id.rb_bottom_mine);
        // Settings and then my tips are each opened from the intent the previous screen started.
        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.rl_my_reward);
        Activity tips = user.next(settings);
        assertTrue(comesUp(tips, "Marathon finish line moments"));
        RunningTask.save(tips, "target/screen-tips.png");

        // the personal centre's tip dynamics list it too
        user.click(main, R.id.iv_usr_image);
        Activity centre = user.next(main);
        RunningTask.save(centre, "target/screen-personal-centre.png");
        user.click(centre, R.id.tv_reward_dynamic);
        assertTrue(comesUp(user.next(centre), "Marathon finish line moments"));
    }

    /** Whether the tab's page on the screen shows the text once its request has answered. */
    private boolean comesUp(final ViewPager tabs, final String text) throws Exception {
        // currentPage can be null while the pager has no page yet, so that is checked before the
        // text is searched for.
        return user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = currentPage(tabs);
                return page != null && withText(page, text) != null;
            }
        });
    }

    /** Whether the screen shows the text once its request has answered. */
    private boolean comesUp(final Activity screen, final String text) throws Exception {
        return user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(screen, text);
            }
        });
    }

    /** Tips the amount chosen: the payment page opens; gives the order number. */
    private String tipAtThePaymentPage(ActivityController<RewardActivity> tip, String amount) throws Exception {
        user.click(tip.get(), R.id.btn_east_reward);
        Intent pay = null;
        // Polls up to 100 times, 50 ms apart (about five seconds), idling the app between tries so
        // that its request can answer; if no intent comes, pay stays null and the next line fails
        // the test.
        for (int i = 0; i < 100 && pay == null; i++) {
            pay = user.started(tip.get());
            Thread.sleep(50);
            AppUser.idle();
        }
        assertEquals(RechargeActivity.class.getName(), pay.getComponent().getClassName());
        // The url extra is a bare query string; prefixing a placeholder address lets Uri parse it,
        // so "total_amount=3&out_trade_no=X" gives "3" and "X".
        Uri order = Uri.parse("https://order.example/?" + pay.getStringExtra("url"));
        assertEquals(amount, order.getQueryParameter("total_amount"));
        return order.getQueryParameter("out_trade_no");
    }
}
