/*
 * Checks the task centre's coin tree when the main screen is started with IntentTag 13.
 * openFromMain turns the tree on through the feature flags and builds MainActivity with that
 * extra. It takes the task-centre intent that MainActivity started, drains the rest, and opens
 * that intent through RunningTask. When signed out, the tree shows and a tap starts the login
 * screen; when signed in, the tree's time is visible and a tap opens its dialog. The account
 * manager is one shared instance, so the @After method clears its account after each test.
 */
package com.cyralin.eastfirst.business.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppConfigLoader;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TaskCenterActivityTest {

    /**
     * The application context, used for the intents and for the account manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this, a sign-in left by the signed-in test would change what the signed-out test
     * sees, whichever order they run in.
     */
    @After
    public void signOut() {
        // the account manager outlives a test in this JVM
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(null);
    }

    /** The main screen opens the task centre for IntentTag 13, as a notification asks it to. */
    private TaskCenterActivity openFromMain() throws Exception {
        // the app's configuration turns the coin tree on
        AppConfigLoader.applyFeatureFlags(new JSONObject().put("bonus_tree",
                "{\"is_open\":true,\"once_time\":\"14400\",\"share_bonus\":\"5\"}"));
        // RunningTask is told that the main screen is on top before it is built; setup takes it
        // through create to resume, and during that it starts the task centre.
        RunningTask.onTop(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("IntentTag", 13)).setup().get();
        // Started intents come back in order, so the first one must be the task centre.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), started.getComponent().getClassName());
        // The loop has no body; it empties the main screen's queue of started activities and stops
        // when that queue returns null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // a first start without the splash's saved config also asks for the splash
        }
        // Turns the captured intent into a running task centre.
        return RunningTask.open(started);
    }

    @Test
    public void theCoinTreeShowsAndASignedOutTapAsksForSignIn() throws Exception {
        TaskCenterActivity activity = openFromMain();
        RunningTask.save(activity, "target/screen-task-center.png");

        // isShown holds only if the tree's image and all its parents are visible.
        assertTrue(activity.findViewById(R.id.image_show_tree).isShown());
        activity.findViewById(R.id.ll_tree_click).performClick();
        // With no account, the tap starts the login screen instead of opening the tree's dialog.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInTapOnTheCoinTreeOpensItsDialog() throws Exception {
        // A login on platform 1 for account 1001 is stored and marked online before the task
        // centre opens, so that the screen reads the signed-in state as it starts.
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccid("1001");
        AccountManager.getInstance(context).putLoginInfo(context, login, 1);
        AccountManager.getInstance(context).getAccountInfo().setOnLine(true);
        TaskCenterActivity activity = openFromMain();

        // When signed in, the tree's time view is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_show_time).getVisibility());
        activity.findViewById(R.id.ll_tree_click).performClick();
        // The latest dialog must be showing and must hold tv_tree, which shows that it is the
        // tree's dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tree) != null);
    }
}
