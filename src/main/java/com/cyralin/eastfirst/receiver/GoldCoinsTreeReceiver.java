package com.cyralin.eastfirst.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.GoldCoinsAlarmModel;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.toutiao.yangtse.R;

/**
 * 金币树闹钟 (action "coins", set by CoinsTreeController): when the coins are ripe, or at the
 * daily reminder, tells the signed-in user who set it with a notification that opens the app.
 */
public class GoldCoinsTreeReceiver extends BroadcastReceiver {

    public static final String ACTION = "coins";
    private static final int NOTIFICATION_ID = 60;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        AccountManager account = AccountManager.getInstance(context);
        if (!account.isOnLine()) {
            return;
        }
        GoldCoinsAlarmModel model = PreferenceHelper.getObject(context, "coins_config", "coins_config_values");
        if (model != null && model.accid != null && !model.accid.equals(account.getAccid2())) {
            return;
        }
        Intent open = new Intent(context, MainActivity.class);
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.gold_tree_ripe))
                .setAutoCancel(true)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
