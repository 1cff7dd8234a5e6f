package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The app (version 100) is offered the latest version of the server's data (101) when asked from
 * the Settings; at start it asks too, but shows the offer only from the day after its install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UpdateCheckTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void theSettingsVersionRowOffersTheNewerVersion() throws Exception {
        MainActivity main = user.openMine();
        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.rl_current_version);

        Dialog offer = upgradeDialog();
        assertEquals("Faster article pages and a clearer night mode.",
                ((TextView) offer.findViewById(R.id.tv_upgrade_content)).getText().toString());
    }

    private Dialog upgradeDialog() throws Exception {
        final Dialog[] found = new Dialog[1];
        user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown.isShowing() && shown.findViewById(R.id.tv_upgrade_content) != null) {
                        found[0] = shown;
                    }
                }
                return found[0] != null;
            }
        });
        assertTrue("no upgrade offered", found[0] != null);
        return found[0];
    }
}
