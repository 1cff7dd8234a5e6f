package com.cyralin.eastfirst.receiver;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetChangeOrUnlockReceiverTest {

    @Test
    public void networkChangeAndUnlockAskPagesToRecheckHomeKeyPausesThem() {
        final List<Integer> codes = new ArrayList<Integer>();
        NotifyHub.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                codes.add(((NotifyMsgEntity) arg).getCode());
            }
        });
        NetChangeOrUnlockReceiver receiver = new NetChangeOrUnlockReceiver();
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_USER_PRESENT));
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, codes.size());
        assertEquals(-7, (int) codes.get(0));
        assertEquals(-7, (int) codes.get(1));
        assertEquals(-3, (int) codes.get(2));
    }
}
