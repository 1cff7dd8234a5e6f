/*
 * Relays OpenInstall wake-up intents and closes itself straight away. onCreate removes it from
 * NavigationHelper's tracking and starts the app's launcher activity when the intent qualifies. It
 * then passes the intent to OpenInstall.getWakeUp and finishes.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.g.c_2;
import com.fm.openinstall.h.a_2;
import com.fm.openinstall.h.b_2;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

/**
 * 用于中转，接收OpenInstall唤醒后结束自身的类
 */
public class OpenInstallWakeUpActivity extends BaseActivity implements c_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationHelper.removeActivity(this);
        launchAppFromWakeUp(getIntent(), this);
        requestWakeUp();
        // finish() runs right after the request, so this activity never stays on screen. The
        // callback below has an empty body, so whatever the wake-up returns is not used here.
        finish();
    }

    private void requestWakeUp(){
        try {
            OpenInstall.getWakeUp(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty implementation of the interface method; both arguments are ignored.
     */
    @Override
    public void a(a_2 appData, b_2 error) {
    }

    /**
     * 通过OpenInstall的scheme唤醒时，若主页未打开则启动应用
     */
    public static void launchAppFromWakeUp(Intent intent,Context context){
        if (intent!=null){
            String scheme = intent.getScheme();
            Uri uri = intent.getData();
            // The launcher intent is started only when all three hold: the intent carries a data
            // URI, its scheme equals the open_install_scheme string, and the main activity is not
            // open. A null intent launches nothing.
            if(uri!=null&&AppUtils.getString(R.string.open_install_scheme).equals(scheme)&&
                    !NavigationHelper.isMainActivityOpen()){
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
            }
        }
    }

}
