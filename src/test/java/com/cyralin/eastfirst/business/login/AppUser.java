/*
 * Drives the app through its real screens as a JUnit rule that tests share. openMine builds
 * MainActivity from the intent the splash would send and stores it in main; later sign-ins, clicks
 * and next() calls start from that screen. Screens the app starts are taken from the shadowed
 * started-activity queues and opened through RunningTask. Waiting works by polling: the main
 * looper is run, a condition is checked, and a 50 ms real sleep gives background requests time
 * between checks. Sign-in codes and request traces are read back from the server's log file, and
 * codesRead records how many codes each phone has already used.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.toutiao.yangtse.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A user of the app in tests: opens the main screen, taps the real views, follows the screens the
 * app starts and reads the codes the stand-in server "sends" from its log, as a user reads an SMS.
 */
public class AppUser extends ExternalResource {

    /**
     * A relative path, so it resolves against the test's working directory; every read reopens the
     * file and sees all lines written so far.
     */
    private static final File SERVER_LOG = new File("target/stand-in-server.log");

    /**
     * Set by openMine and replaced on each restart; tests take their screens from here.
     */
    public MainActivity main;
    /**
     * Kept so that restart can take the current main screen through its lifecycle to destroyed.
     */
    private ActivityController<MainActivity> mainController;
    /**
     * Phone to the number of SMS codes already handed out, so smsCode returns only a code that is
     * newer. For example, with 2 codes logged and 1 read, the second is returned and the count
     * becomes 2.
     */
    private final Map<String, Integer> codesRead = new HashMap<>();

    /** The main screen as the splash opens it (after its own 3 s), on its Mine tab. */
    public MainActivity openMine() throws Exception {
        // The splash's intent is used to build MainActivity, so the main screen gets the same
        // extras the real launch would give it.
        RunningTask.launch();
        Intent next = RunningTask.splashEnds();
        RunningTask.onTop(MainActivity.class);
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = mainController.get();
        // Runs the queued main-thread work so the bottom bar exists before it is clicked; the
        // second idle lets the Mine tab settle after the click.
        idle();
        main.findViewById(R.id.rb_bottom_mine).performClick();
        idle();
        return main;
    }

    /** Leaves the app (its screens close, the process stays) and starts it again from the launcher. */
    public MainActivity restart() throws Exception {
        // The lifecycle calls must go in this order; destroying without pause and stop would skip
        // those callbacks.
        mainController.pause().stop().destroy();
        // ActivityStack2's static instance survives in the same test process, so it is set to null
        // and the relaunch starts without the destroyed screens' state.
        ReflectionHelpers.setStaticField(ActivityStack2.class, "instance", null);
        return openMine();
    }

    /** Signs in from the Mine tab with the phone and the code that the server sends to it. */
    public void signIn(String phone) throws Exception {
        signIn(phone, R.id.rl_sj_firth_login);
    }

    /** Signs in again after a sign-out (the Mine tab then offers the phone among the other ways). */
    public void signInAgain(String phone) throws Exception {
        signIn(phone, R.id.layout_sj);
    }

    /**
     * entry is the Mine-tab view that opens the sign-in screen. The first-login entry and the
     * entry shown after a sign-out have different ids.
     */
    private void signIn(String phone, int entry) throws Exception {
        click(main, entry);
        signInOn(next(main), phone);
    }

    /** Signs in on the sign-in screen with the phone and the code that the server sends to it. */
    public void signInOn(final Activity login, String phone) throws Exception {
        // The phone is typed before Get code so that the code request goes out for that number;
        // smsCode then waits until the log shows the new code.
        type(login, R.id.et_tel, phone);
        click(login, R.id.tv_get_code);
        type(login, R.id.et_code, smsCode(phone));
        click(login, R.id.tv_login);
        // The sign-in screen finishes itself on success. The wait's result is not checked here;
        // the isOnLine assertion below reports the failure instead.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue("not signed in", AccountManager.getInstance(login).isOnLine());
    }

    /** Opens the screen that the given one started last, as the system would. */
    public <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            if (intent == null) {
                pause();
            }
        }
        // Fails naming the starting screen when nothing was started within the polling window.
        assertNotNull(from.getClass().getSimpleName() + " started no screen", intent);
        return RunningTask.open(intent);
    }

    public void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    public void tap(View view) {
        // Moves RunningTask's clock on before every tap, so taps in a row are spaced in time. idle
        // then runs what the click queued.
        RunningTask.aSecondLater();
        view.performClick();
        idle();
    }

    /** The intent of the screen that the given one started last. */
    public Intent started(Activity from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    public void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Waits, as the app's background requests answer, until the condition holds (10 s at most). */
    public boolean waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep each give roughly 10 s. Timing out returns false rather
        // than throwing, so callers wrap the call in an assertion when the wait must succeed.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            pause();
        }
        return false;
    }

    /** Waits for the task centre's tasks, touches a task's word and answers its row, whose Go opens the task. */
    public View taskRow(Activity tasks, String task) throws Exception {
        // Takes the first RecyclerView under the window; the task list is assumed to be it.
        final RecyclerView list = UserSteps.find(tasks.getWindow().getDecorView(), RecyclerView.class);
        assertTrue("the tasks are not listed", waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        }));
        // The task is scrolled to and touched, then looked up again so that row holds the view
        // currently showing the task. The loop climbs parents until it reaches the row root with
        // id rl_item.
        UserSteps.touch(UserSteps.scrollTo(list, task));
        View row = UserSteps.scrollTo(list, task);
        while (row.getId() != R.id.rl_item) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The text of the last toast shown (the app's toasts show their text in a view of their own). */
    public static String lastToast() {
        // Returns null before any toast. It prefers the msg TextView inside a custom toast view,
        // and falls back to the shadow's plain text when that view is absent.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View message = toast.getView() == null ? null : toast.getView().findViewById(R.id.msg);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the last toast shows the given text. */
    public boolean toast(final String text) throws Exception {
        return waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Comparing from the expected text makes a null last toast simply count as not yet
                // shown.
                return text.equals(lastToast());
            }
        });
    }

    /** The next code that the server "sends" to the phone, read off the server's log. */
    public String smsCode(final String phone) throws Exception {
        // Captures exactly six digits after the phone's marker. Each poll rereads the whole log,
        // so the list is cleared and rebuilt every time.
        final Pattern sms = Pattern.compile("SMS to " + phone + ": (\\d{6})");
        final List<String> codes = new ArrayList<>();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                codes.clear();
                for (String line : Files.readAllLines(SERVER_LOG.toPath(), StandardCharsets.UTF_8)) {
                    Matcher matcher = sms.matcher(line);
                    if (matcher.find()) {
                        codes.add(matcher.group(1));
                    }
                }
                // Done only once the log holds more codes for this phone than were read before.
                return codes.size() > codesRead(phone);
            }
        });
        // Returns the newest code even if several new ones arrived. For example, with 3 codes
        // logged and 2 read, the third is returned and 3 is recorded, so earlier codes are never
        // returned again.
        assertTrue("no code was sent to " + phone, codes.size() > codesRead(phone));
        codesRead.put(phone, codes.size());
        return codes.get(codes.size() - 1);
    }

    /** Waits until the server's log has a line that starts with the text. */
    public boolean serverLogged(final String start) throws Exception {
        return waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (String line : Files.readAllLines(SERVER_LOG.toPath(), StandardCharsets.UTF_8)) {
                    // Matches only at the start of a line, not anywhere within it.
                    if (line.startsWith(start)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The lines of the server's log so far that start with the text (a request it answered, a reply it logged). */
    public static int serverLines(String start) {
        // Counts once, without waiting. The IOException is rethrown unchecked because this static
        // helper declares no checked exceptions.
        int count = 0;
        try {
            for (String line : Files.readAllLines(SERVER_LOG.toPath(), StandardCharsets.UTF_8)) {
                if (line.startsWith(start)) {
                    count++;
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return count;
    }

    /**
     * A phone that was never read counts as 0 codes read.
     */
    private int codesRead(String phone) {
        Integer read = codesRead.get(phone);
        return read == null ? 0 : read;
    }

    /** Whether the screen shows the text (in any text view, once laid out). */
    public static boolean shows(Activity activity, String text) {
        // Forces a measure and layout pass at a fixed 1080 by 1920 px before searching. The dialog
        // overload below does no layout pass.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return has(decor, text);
    }

    /** Whether the dialog shows the text. */
    public static boolean shows(android.app.Dialog dialog, String text) {
        return has(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search that stops at the first TextView, or TextView subclass, whose text
     * contains the given text as a substring. Visibility is not checked.
     */
    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (has(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the tasks already due on the main looper; it does not wait for work on other threads.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A real sleep, so background threads such as network requests can make progress between
     * polls.
     */
    private static void pause() throws InterruptedException {
        Thread.sleep(50);
    }
}
