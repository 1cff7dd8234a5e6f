/*
 * Reports whether the app may post notifications by asking AppOpsManager, through reflection, for
 * the mode of OP_POST_NOTIFICATION under the app's uid and package.
 */
package com.cyralin.eastfirst.utils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppOpsChecker {
	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context) {
		boolean isOpened = true;
		try {
			AppOpsManager appOpsManager = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;

			Class<?> appOpsCls = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsCls.getMethod(
					"checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
			Field opPostNotificationValue = appOpsCls
					.getDeclaredField("OP_POST_NOTIFICATION");
			// The field is static, so the object passed to get is ignored.
			int value = (Integer) opPostNotificationValue.get(Integer.class);
			int op = (Integer) checkOpNoThrowMethod.invoke(appOpsManager, value,
					uid, pkg);
			// Only MODE_ALLOWED counts as enabled; any other mode gives false.
			isOpened = op == AppOpsManager.MODE_ALLOWED;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// Any Exception or Error from the lookup or the call leaves isOpened at true, so a failed
		// check reports notifications as enabled.
		return isOpened;
	}
}
