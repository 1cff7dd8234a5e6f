/*
 * Taps the Settings version row to get the upgrade offer, declines it, then asks again and
 * accepts. It confirms the mobile-data warning, waits for the install intent, and compares the
 * downloaded file's size with the package on the server's disk. upgradeDialog polls until the
 * newest dialog is a showing upgrade dialog. The rule's waitUntil repeats each check while
 * download and network work go on in the background.
 */
package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * The app (version 100) is offered the latest version of the server's data (101) when asked from
 * the Settings, and downloads it to be installed; at start it asks too, but shows the offer only
 * from the day after its install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UpdateCheckTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void theSettingsVersionRowOffersTheNewerVersionAndDownloadsIt() throws Exception {
        // a device's storage holds the download
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = user.openMine();
        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.rl_current_version);

        Dialog offer = upgradeDialog();
        assertEquals("Faster article pages and a clearer night mode.",
                ((TextView) offer.findViewById(R.id.tv_upgrade_content)).getText().toString());
        // later, then from the version row again
        user.tap(offer.findViewById(R.id.tv_upgrade_cancel));
        user.click(settings, R.id.rl_current_version);
        user.tap(upgradeDialog().findViewById(R.id.tv_upgrade_ok));

        // on mobile data the app asks again before it downloads
        Dialog mobileData = upgradeDialog();
        assertEquals(settings.getString(R.string.upgrade_not_work_title),
                ((TextView) mobileData.findViewById(R.id.tv_upgrade_title)).getText().toString());
        RunningTask.save(mobileData.getWindow().getDecorView(), "target/screen-update-mobile-data.png");
        user.tap(mobileData.findViewById(R.id.tv_upgrade_ok));
        // A one-element array lets the anonymous Callable hand the found intent back, since it can
        // only capture effectively final locals.
        final Intent[] install = new Intent[1];
        assertTrue("no install asked for", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = user.started(settings);
                return install[0] != null;
            }
        }));
        // ACTION_VIEW with the package MIME type is how the app hands the file to the installer.
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the placeholder package of the server's data
        assertEquals(Files.size(Paths.get("stubs/server/data/user/download/yangtse-news-101.apk")),
                new File(install[0].getData().getPath()).length());
    }

    /**
     * Returns the dialog held at the last poll; waitUntil's result is not read, so the test fails
     * here only when no dialog existed at all.
     */
    private Dialog upgradeDialog() throws Exception {
        final Dialog[] found = new Dialog[1];
        user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = ShadowDialog.getLatestDialog();
                // The content-view check tells upgrade dialogs apart from other dialogs, such as a
                // wait dialog, that may be the latest one.
                return found[0] != null && found[0].isShowing() && found[0].findViewById(R.id.tv_upgrade_content) != null;
            }
        });
        assertTrue("no upgrade offered", found[0] != null);
        return found[0];
    }
}
