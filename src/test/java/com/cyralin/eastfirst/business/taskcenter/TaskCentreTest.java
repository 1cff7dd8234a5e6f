package com.cyralin.eastfirst.business.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.interactor.background.SignManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.SignDayInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TaskCentreTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void theDailySignInAddsTheDaysCoinsOnce() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13822220002");
        // the sign-in brings the month's calendar: blanks up to the 1st's weekday, then each day
        assertTrue("no month calendar", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SignManager.getInstance().getCurrentSignEntity().getThis_month_first_day() != null;
            }
        }));
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int blanks = month.get(Calendar.DAY_OF_WEEK) - 1;
        List<SignDayInfo> calendar = SignManager.getInstance().getCurrentSignEntity().getData();
        assertEquals(blanks + month.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.size());
        assertEquals(1, calendar.get(blanks + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).getIs_today());
        user.click(main, R.id.rl_task_center);
        final Activity tasks = user.next(main);
        final TextView days = (TextView) tasks.findViewById(R.id.tv_has_signed_days);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks.findViewById(R.id.tv_sign).getVisibility() == View.VISIBLE
                        && days.getText().toString().contains("0");
            }
        }));
        // the screen asks twice for the day's sign-in as it opens: the user looks at it a moment
        // before signing in, and both answers have come
        Thread.sleep(1000);
        AppUser.idle();

        user.click(tasks, R.id.rl_tab);
        assertTrue("not signed in for the day", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks.findViewById(R.id.tv_sign_tomorrow).getVisibility() == View.VISIBLE
                        && days.getText().toString().contains("1");
            }
        }));
        assertFalse(tasks.findViewById(R.id.rl_tab).isClickable());
        // a second sign-in the same day, were it sent, is refused
        user.click(tasks, R.id.rl_tab);
        assertTrue(user.toast(tasks.getString(R.string.get_sign_data_fail)));
        RunningTask.save(tasks, "target/screen-task-centre.png");
        tasks.finish();

        // the day's 10 coins are the user's coins
        user.click(main, R.id.ll_click1);
        final Activity income = user.next(main);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10".equals(((TextView) income.findViewById(R.id.bonus)).getText().toString());
            }
        }));
    }

    @Test
    public void aTouchOnTheCoinTreeGivesItsCoinsOnceAndASecondTouchBeforeItsTimeNone() throws Exception {
        MainActivity main = user.openMine();
        int harvests = AppUser.serverLines("POST /taskfinish/harvest_tree");
        user.signIn("13822224503");
        final Activity tasks = openTasks(main);
        View tree = tasks.findViewById(R.id.ll_tree_click);
        RunningTask.save(tasks, "target/screen-coin-tree.png");
        UserSteps.touch(tree);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final TextView word = (TextView) dialog.findViewById(R.id.tv_tree);
        RunningTask.save(dialog.getWindow().getDecorView(), "target/screen-coin-tree-dialog.png");
        UserSteps.touch(word);
        assertTrue("not harvested", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog.findViewById(R.id.tv_toast).isShown();
            }
        }));
        RunningTask.save(dialog.getWindow().getDecorView(), "target/screen-coin-tree-harvested.png");
        UserSteps.touch(dialog.findViewById(R.id.image_close));
        assertFalse(dialog.isShowing());
        // the tree counts down beside the screen's title, and each reads whole
        RunningTask.save(tasks, "target/screen-coin-tree-countdown.png");
        TextView time = (TextView) tasks.findViewById(R.id.tv_show_time);
        Rect title = new Rect();
        Rect countdown = new Rect();
        assertTrue(time.getText().toString().contains(":"));
        assertTrue(whole((TextView) tasks.findViewById(R.id.titlebar_title), title) && whole(time, countdown));
        assertFalse(Rect.intersects(title, countdown));
        // the tree again, before its time: it counts down, and a touch on its word takes nothing
        UserSteps.touch(tree);
        assertTrue(dialog.isShowing() && word.getText().toString().contains(":"));
        UserSteps.touch(word);
        UserSteps.touch(dialog.findViewById(R.id.image_close));
        tasks.finish();
        UserSteps.touch(main.findViewById(R.id.ll_click1));
        final Activity income = user.next(main);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30".equals(((TextView) income.findViewById(R.id.bonus)).getText().toString());
            }
        }));
        assertEquals(harvests + 1, AppUser.serverLines("POST /taskfinish/harvest_tree"));
    }

    @Test
    public void aRipeTreeOnTheTaskCentreCancelsTheTreeAlarmThatAnEarlierHarvestSet() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13822224504");
        Activity tasks = openTasks(main);
        UserSteps.touch(tasks.findViewById(R.id.ll_tree_click));
        UserSteps.touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tree));
        assertTrue("no alarm for the grown tree", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return treeAlarmSet();
            }
        }));
        UserSteps.touch(ShadowDialog.getLatestDialog().findViewById(R.id.image_close));
        tasks.finish();
        UserSteps.signOut();
        AppUser.idle();

        // another user, whose tree is ripe: less than 300 s are left, so no alarm is due
        user.signInAgain("13822224505");
        openTasks(main);
        UserSteps.pause(1500);
        assertFalse(treeAlarmSet());
    }

    /** Opens the task centre from the Mine tab, once its task list has told the tree's time. */
    private Activity openTasks(MainActivity main) throws Exception {
        UserSteps.touch(main.findViewById(R.id.tv_task_center));
        final Activity tasks = user.next(main);
        final View tree = tasks.findViewById(R.id.ll_tree_click);
        assertTrue("no coin tree", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(tasks, "Read articles") && tree.isShown();
            }
        }));
        return tasks;
    }

    private static boolean treeAlarmSet() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && "coins".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the screen shows all of the text view (its bounds there go to shown) and all of its text. */
    private static boolean whole(TextView view, Rect shown) {
        return view.getGlobalVisibleRect(shown) && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                && view.getPaint().measureText(view.getText().toString())
                        <= view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
    }

    @Test
    public void readingAnArticleToItsEndCreditsTheReadingTaskOncePerArticle() throws Exception {
        final MainActivity main = user.openMine();
        user.signIn("13822220007");
        user.click(main, R.id.ll_news_bottom);
        UserSteps.waitUntil("the feed lists items", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return UserSteps.items(UserSteps.feed(main)) > 0;
            }
        });
        readToTheEnd(main, 1);
        assertTrue(user.serverLogged("task credited 33 (1/5)"));
        readToTheEnd(main, 4);
        assertTrue(user.serverLogged("task credited 33 (2/5)"));
        // the first article read again earns nothing more
        readToTheEnd(main, 1);
        assertFalse(new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.UTF_8)
                .contains("task credited 33 (3/5)"));
    }

    /** Opens the feed's item and reads its article to the end, for longer than the app's 3 s. */
    private static void readToTheEnd(MainActivity main, int item) {
        UserSteps.clickItem(UserSteps.feed(main), item);
        NewsDetailHardwareActivity article = UserSteps.next(main, NewsDetailHardwareActivity.class);
        // the web engine lays the short page out a few lines tall, as a device's would
        UserSteps.pageLoaded(article).setMinimumHeight(200);
        UserSteps.pause(3000);
        ListView page = (ListView) article.findViewById(R.id.news_detail_list);
        page.setSelection(page.getAdapter().getCount() - 1);
        UserSteps.pause(500);
        article.finish();
    }

    @Test
    public void aDailyTaskCreditsItsCoinsOnlyAsOftenADayAsItsDataSays() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13822220003");
        // what an opened push article reports, four times: the data allows three a day
        for (int i = 0; i < 4; i++) {
            ReportHelper.postUrl(ApiUrls.readPushNewsUrl);
            assertTrue(user.serverLogged("task " + (i < 3 ? "credited" : "refused") + " 34 " + (i < 3 ? "(" + (i + 1) + "/3)" : "")));
        }

        user.click(main, R.id.ll_click1);
        final Activity income = user.next(main);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30".equals(((TextView) income.findViewById(R.id.bonus)).getText().toString());
            }
        }));
    }
}
