/*
 * Registers a HomeKeyReceiver with a counting listener on the application and broadcasts two
 * close-system-dialogs intents, one with the "homekey" reason and one with "recentapps". It then
 * unregisters and sends "homekey" again. Exactly one press may be counted: the recent-apps reason
 * is ignored, and nothing is heard after unregistering.
 */
package com.cyralin.eastfirst.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeKeyReceiverTest {

    /**
     * Incremented by the listener on each home press it hears.
     */
    private int presses;

    @Test
    public void theRegisteredPageHearsTheHomeKeyUntilItUnregisters() {
        Application app = RuntimeEnvironment.getApplication();
        HomeKeyReceiver receiver = new HomeKeyReceiver();
        receiver.setListener(new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onHomePressed() {
                presses++;
            }
        });
        HomeKeyReceiver.register(app, receiver);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        // The main looper is idled before unregistering, so the first two broadcasts are delivered
        // while the receiver is still registered.
        shadowOf(Looper.getMainLooper()).idle();
        HomeKeyReceiver.unregister(app, receiver);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Delivers the broadcast sent after unregistering, so the final count also covers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, presses);
    }
}
