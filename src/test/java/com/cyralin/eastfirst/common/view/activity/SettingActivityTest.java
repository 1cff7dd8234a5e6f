/*
 * Drives the settings screen as a user reaches it from Mine, then checks the stored effect of each
 * control. openFromMine waits out the double-tap window, taps the settings row, and opens the
 * recorded start. The tests cover the font-size popup, the night-mode and no-image rows, the push
 * toggle with its confirmation dialog, clearing the news cache after the feed has written its
 * first page, and logging out. The account is cleared after each test because the manager is
 * shared across tests.
 */
package com.cyralin.eastfirst.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.preference.FontSizeManager;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingActivityTest {

    /**
     * The application context, used to read preferences and the files directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        // the account manager outlives a test in this JVM
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(null);
    }

    /** Mine -> settings, as the user opens it. */
    private SettingActivity openFromMine() throws InterruptedException {
        // a tap within a second of the last one is ignored as a double tap
        Thread.sleep(1100);
        MainActivity main = RunningTask.mineTab();
        main.findViewById(R.id.rl_setting).performClick();
        // Settings must be the next recorded start from the main screen before it is opened.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        return RunningTask.open(started);
    }

    @Test
    public void fontSizeNightModeAndNoImageModeAreSetFromTheRowsTheirWordsName() throws Exception {
        SettingActivity activity = openFromMine();
        RunningTask.save(activity, "target/screen-setting.png");
        View rows = activity.findViewById(R.id.ll_setting);

        // Rows are found by their visible words inside the settings list, not by their ids.
        UserSteps.tap(rows, "Font size");
        ShadowLooper.idleMainLooper();
        // The font popup is a PopupWindow, so it is found through the application shadow's latest
        // popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RunningTask.save(popup, "target/screen-setting-font-size.png");
        // The fourth option maps to size index 3, and the label must then read element 3 of
        // font_size_item_name.
        popup.findViewById(R.id.ll_font_size_4).performClick();
        popup.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, FontSizeManager.getInstance(context).getFontSize());
        assertEquals(context.getResources().getStringArray(R.array.font_size_item_name)[3],
                ((TextView) activity.findViewById(R.id.tv_font_size)).getText().toString());

        // The mode is captured before the tap, so the toggle is checked whichever state the test
        // starts in.
        boolean night = AppState.nightMode;
        UserSteps.tap(rows, "Night mode");
        assertEquals(!night, AppState.nightMode);

        UserSteps.tap(rows, "No-image mode");
        // The default false on the read means a true result proves the row wrote the preference.
        assertTrue(NewsPreferences.getBoolean(context, "image_mode", false));
    }

    @Test
    public void thePushSwitchTurnsRemindersOffAndClearCacheDeletesTheNewsCache() throws Exception {
        SettingActivity activity = openFromMine();

        // The toggle asks for confirmation first. The default true on the read means false proves
        // the confirmed change was written, and the reminder notice must then show.
        activity.findViewById(R.id.ll_notify_toggle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_clear_ok).performClick();
        assertFalse(NewsPreferences.getBoolean(context, "notify_toggle", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_notify_close_remind).getVisibility());

        final File newsCache = new File(context.getFilesDir(), "newsinfo");
        // the news tab behind keeps its first page off the main thread; the clear comes after that
        UserSteps.waitUntil("the feed's first page is kept", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return new File(newsCache, "toutiao").exists();
            }
        });
        UserSteps.pause(1000);
        // 2048 zero bytes overwrite the feed's cache file so the cache is non-empty before it is
        // cleared; try-with-resources closes the stream before the clear.
        try (FileOutputStream out = new FileOutputStream(new File(newsCache, "toutiao"))) {
            out.write(new byte[2048]);
        }
        activity.findViewById(R.id.rl_clear_buffer).performClick();
        ShadowLooper.idleMainLooper();
        RunningTask.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "target/screen-setting-clear-cache.png");
        ShadowDialog.getLatestDialog().findViewById(R.id.download_clear_ok).performClick();
        // After confirming, the whole newsinfo directory must be gone and the size label must read
        // 0M.
        assertFalse(newsCache.exists());
        assertEquals("0M", ((TextView) activity.findViewById(R.id.tv_size)).getText().toString());
    }

    @Test
    public void aSignedInUserLogsOut() throws Exception {
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccid("1001");
        login.setAccount("13800138000");
        AccountManager.getInstance(context).putLoginInfo(context, login, 1);
        AccountManager.getInstance(context).getAccountInfo().setOnLine(true);
        // Checked before opening settings, so the later false comes from logging out rather than
        // from a failed sign-in.
        assertTrue(AccountManager.getInstance(context).isOnLine());
        SettingActivity activity = openFromMine();

        activity.findViewById(R.id.btn_exit_login).performClick();
        // The dialog's right button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_right).performClick();

        assertFalse(AccountManager.getInstance(context).isOnLine());
        // Logging out must also finish the settings screen.
        assertTrue(activity.isFinishing());
    }
}
