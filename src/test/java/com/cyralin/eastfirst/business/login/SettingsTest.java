/*
 * Signs in, opens Settings, and turns push off through its confirmation dialog. It then checks
 * three effects: the stored preference, the reminder text on the screen, and a server log line
 * that names the user. The accid is read right after sign-in, so the expected log text matches the
 * account the app sends.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void turningPushOffInTheSettingsTellsTheServerForTheSignedInUser() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13811110005");
        String accid = AccountManager.getInstance(main).getAccid2();
        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        RunningTask.save(settings, "target/screen-settings.png");

        user.click(settings, R.id.ll_notify_toggle);
        RunningTask.save(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "target/screen-settings-push-off.png");
        // download_clear_ok is the dialog's confirm button, and idle runs the queued work,
        // including the request to the server, before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.download_clear_ok).performClick();
        AppUser.idle();

        // The default is true, so this check fails if the key was never written at all.
        assertFalse(NewsPreferences.getBoolean(main, "notify_toggle", true));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_notify_close_remind).getVisibility());
        assertTrue(user.serverLogged("push off for '" + accid + "'"));
    }
}
