/*
 * Reacts to every broadcast it receives by starting CollectDataService through the application
 * context, with a bundle whose "type" extra is "app"; the incoming intent's action and extras are
 * not read.
 */
package com.cyralin.eastfirst.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.eastfirst.service.CollectDataService;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Application app = (Application) context.getApplicationContext() ;
        Intent serviceIntent = new Intent(context, CollectDataService.class) ;
        Bundle bundle = new Bundle() ;
        bundle.putString("type", "app");
        serviceIntent.putExtras(bundle) ;
        app.startService(serviceIntent) ;
    }
}
