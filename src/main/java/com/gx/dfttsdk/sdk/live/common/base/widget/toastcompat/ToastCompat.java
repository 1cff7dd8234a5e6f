/*
 * Chooses a toast implementation when constructed and forwards every call to it. On API 19 and up
 * it asks AppOpsManager whether the app may post notifications. If it may not, the window-based
 * CustomToast is used, otherwise the platform SystemToast.
 */
package com.gx.dfttsdk.sdk.live.common.base.widget.toastcompat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ToastCompat implements ToastApi {

    /**
     * Static, so the latest constructor's decision is shared by all instances; below API 19 it is
     * never set and stays -1, which picks SystemToast.
     */
    private static int toastMode = -1;
    private ToastApi toastApi;


    public ToastCompat(Context context) {
        this(context, null, -1);
    }

    public ToastCompat(Context context, String text, int duration) {

        if (android.os.Build.VERSION.SDK_INT >= 19) {
            if (canPostNotifications(context)) {
                toastMode = 0;
            } else {
                toastMode = 1;
            }
        }

        if (toastMode == 1) {
            this.toastApi = CustomToast.create(context, text, duration);
        } else {
            this.toastApi = SystemToast.create(context, text, duration);
        }

    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        // Returns the inner toast, not this wrapper, so later chained calls go straight to it.
        return this.toastApi.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastApi setDuration(long duration) {
        return this.toastApi.setDuration(duration);
    }

    @Override
    public ToastApi setView(View view) {
        return this.toastApi.setView(view);
    }

    @Override
    public void show() {
        this.toastApi.show();
    }


    public static boolean canPostNotifications(Context context) {
        // Stays true when anything in the reflective lookup or call fails, so a failure counts as
        // allowed and SystemToast is chosen.
        boolean canToastShow=true;
        AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;


        Class appOpsClass = null;

        // 用以读取OP_POST_NOTIFICATION常量
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // The op check and its op code are looked up by name on AppOpsManager; the check is
            // run with the app's uid and package name.
            Method m = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            canToastShow = ((Integer) m.invoke(opsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return canToastShow;
    }

}
