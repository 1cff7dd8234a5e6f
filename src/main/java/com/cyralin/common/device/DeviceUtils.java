/*
 * Static helpers that read device, package and network facts from Android system services and
 * build constants, taking the caller's Context wherever a service is needed. The APK helpers parse
 * an archive on disk through PackageManager, and installApk hands that file to the system
 * installer. The later group forwards to the earlier methods under other names. No state is kept
 * between calls.
 */
package com.cyralin.common.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

public class DeviceUtils {

	public static final String className = DeviceUtils.class.getCanonicalName();

    /**
     * Returns true only when PackageManager can parse the file at filePath as a package archive; a
     * null result or any exception, such as one raised by a bad path, gives false.
     */
    public static boolean isValidApk(Context context, String filePath) {  
        try {  
            PackageManager pm = context.getPackageManager();  
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);  
            if (info != null) {  
                return true;  
            }  
        } catch (Exception e) {
        }  
        return false;  
    }  

    
    /**
     * Parses the archive and returns its versionName; the result is null when the file cannot be
     * parsed, when the archive declares no version name, or when any step throws.
     */
    public static String getApkVersionName(Context context, String filePath){
		String versionName = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				String appName = pm.getApplicationLabel(appInfo).toString();
				String packageName = appInfo.packageName;
				versionName = info.versionName;
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	public static String getAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Opens the file with the system package installer through an ACTION_VIEW intent whose data is
	 * a file Uri typed as an APK archive.
	 */
	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		// 非Activity：context.startActivity必须设置FLAG_ACTIVITY_NEW_TASK属性
		if(!Activity.class.isAssignableFrom(context.getClass())){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		}
		context.startActivity(intent);
	}
	
	/**
	 * Reads the MAC address of the current Wi-Fi connection with its colons removed. Any
	 * exception, such as a null Wi-Fi service, gives the four-letter string "null", while an empty
	 * address gives Java null through formatMacAddress.
	 */
	public static String getMacAddress2(Context context) {
		String macAddress = "null";
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(
					Context.WIFI_SERVICE);

			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			return formatMacAddress(wifiInfo.getMacAddress());
		} catch (Exception e) {

		}
		return macAddress;
	}

	/**
	 * Removes every colon, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; null or empty input
	 * returns null.
	 */
	public static String formatMacAddress(String deviceId) {
		if(TextUtils.isEmpty(deviceId)) {
			return null;
		}
		return deviceId.replace(":","");
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise the active
	 * network's isAvailable flag decides.
	 */
	public static boolean isNetworkAvailable(Context context) {

		boolean result = false;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null) {
				result = netinfo.isAvailable();
			}
		}
		return result;
	}
	/**
	 * 获取设备型号
	 */
	public static String getDeviceModel(){
		return Build.MODEL;
	}

	/**
	 * Maps the SIM operator code to a short string: "46000", "46002" or "46007" give "1", "46001"
	 * gives "2", "46003" gives "3", and any other code, including an empty one or null, gives "0".
	 */
	public static String getOperatorType(final Context mAct) {

		TelephonyManager telephonyManager = ((TelephonyManager) mAct
				.getSystemService(Context.TELEPHONY_SERVICE));
		String IMSI = telephonyManager.getSimOperator();
		String operatiorName = "0";

		if (IMSI != null) {
			if (IMSI.equals("46000") || IMSI.equals("46002")
					|| IMSI.equals("46007")) {
				operatiorName = "1";
			} else if (IMSI.equals("46001")) {
				operatiorName = "2";
			} else if (IMSI.equals("46003")) {
				operatiorName = "3";
			}
		}
		return operatiorName;
	}

	// ---- the same values under the names their callers use

	public static String getPhoneModel() {
		return getDeviceModel();
	}

	/**
	 * Joins the manufacturer and model with a single space, so manufacturer X and model Y give "X
	 * Y".
	 */
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Returns the same results as getMacAddress2, including the "null" string when an exception is
	 * raised.
	 */
	public static String getMac(Context context) {
		return getMacAddress2(context);
	}

	public static String getOperator(Context context) {
		return getOperatorType(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * Width in pixels, read from the display metrics of the context's resources.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
