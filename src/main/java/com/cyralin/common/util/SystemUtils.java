/*
 * Static helpers the app shares for device identity, screen size, package and version data,
 * launching and installing apps, hashing and encoding, invite codes, dates, file copies and view
 * sizing. Most methods swallow errors and return "", null, false or 0 instead of throwing.
 * Identity values chain: getImei falls back to the Android ID, and several names such as
 * getDeviceId, getToken, getVersion and getOaid only forward to another method. Files copied from
 * assets or drawn from resources go under the app's files dir, where readFileText and
 * getEastIconPath look for them.
 */
package com.cyralin.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.utils.Md5Util;
import com.toutiao.yangtse.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Device, package and encoding helpers shared by the whole app.
 */
public class SystemUtils {

    /**
     * Name of the icon file kept in the files dir for sharing.
     */
    private static final String EAST_ICON = "icon_east.png";
    /**
     * Letter table for invite codes: a character's position in it is the digit it stands for.
     */
    private static final String INVITE_LETTERS = "HBA3FG6PX9";

    /**
     * Gives the telephony device ID when the platform returns one, else the Android ID, and "" if
     * that is missing too, so callers never receive null.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            // no permission to read the phone state
        }
        // Both a null result and a thrown exception leave imei empty here, so either case falls
        // back to the Android ID.
        if (TextUtils.isEmpty(imei)) {
            imei = getAndroidId(context);
        }
        return imei == null ? "" : imei;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The app's version name: the callers send it as the version (ver, softver, appver) and
     * compare it with the version of an update.
     */
    public static String getDeviceToken(Context context) {
        return getVersionName(context);
    }

    public static String getToken(Context context) {
        return getDeviceToken(context);
    }

    /**
     * Hashes the two IDs joined; when getImei has already fallen back to the Android ID, that ID
     * simply appears twice in the input.
     */
    public static String getDeviceUniqueId(Context context) {
        return Md5Util.md5(getImei(context) + getAndroidId(context));
    }

    public static String getOaid(Context context) {
        return getAndroidId(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * Uses the default display's metrics when the window service exists, else the resources'
     * metrics; either way the sizes are in pixels.
     */
    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Flags 0 ask for no extra package data; an unknown package gives null, which the version
     * getters turn into 0 or "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * The channel the app was installed from (the qid kept under "app_qid"), or "".
     */
    public static String getPromotion(Context context) {
        return NewsPreferences.getString(context, "app_qid", "");
    }

    public static String getImplyTypeId(Context context) {
        return NewsPreferences.getString(context, "app_qid", "");
    }

    /**
     * An empty name is rejected before the lookup; otherwise the answer depends only on whether
     * getPackageInfo throws NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing when the package has no launch entry; NEW_TASK lets a non-activity context
     * start it.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Intent installIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri of the archive with the package-archive MIME type, which is what the system
        // installer opens.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }

    public static void installApk(Context context, String path) {
        Intent intent = installIntent(path);
        // NEW_TASK is needed because the context may not be an activity; with no installer
        // available the exception is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void installApkForResult(Activity activity, String path, int requestCode) {
        try {
            // No NEW_TASK here, so the installer's result comes back to this activity under
            // requestCode.
            activity.startActivityForResult(installIntent(path), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * MD5 of the text, lower-case hex: used for signatures and hashed passwords.
     */
    public static String encodeString(String text) {
        return Md5Util.md5(text == null ? "" : text);
    }

    public static String hashKey(String key) {
        return Md5Util.md5(key == null ? "" : key);
    }

    /**
     * The middle 16 characters of the MD5, for file names and long texts.
     */
    public static String getShortHash(String text) {
        // Keeps characters 8 to 23 of the hash, 16 in all; a null text is hashed as "".
        return hashKey(text).substring(8, 24);
    }

    public static String encodeParam(String param) {
        if (param == null) {
            return "";
        }
        // Bytes use the platform default charset; URL_SAFE swaps + and / for - and _, and NO_WRAP
        // keeps the result on one line.
        return Base64.encodeToString(param.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Invite code of an account number: its digits as letters (StringUtils.mapDigitsToLetters).
     */
    public static String encodeNumeric(String number) {
        return number == null ? "" : StringUtils.mapDigitsToLetters(number);
    }

    /**
     * The account number of an invite code; digits are kept, so a plain number stays as it is.
     */
    public static String decodeNumeric(String code) {
        // Empty or null input gives "0", as does any character that is neither a digit nor in
        // INVITE_LETTERS.
        if (TextUtils.isEmpty(code)) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        // Input is trimmed and upper-cased, so surrounding spaces and lower-case letters are
        // accepted; a digit stands for itself and a letter for its index in INVITE_LETTERS.
        for (char c : code.trim().toUpperCase().toCharArray()) {
            int digit = Character.isDigit(c) ? c - '0' : INVITE_LETTERS.indexOf(c);
            if (digit < 0) {
                return "0";
            }
            // Every index is 0 to 9, so each character adds exactly one decimal digit and the
            // result has the same length as the code.
            sb.append(digit);
        }
        return sb.toString();
    }

    /**
     * True only when every character, after trim and upper-casing, is found in INVITE_LETTERS;
     * empty input gives false.
     */
    public static boolean isEncodedString(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (char c : code.trim().toUpperCase().toCharArray()) {
            if (INVITE_LETTERS.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            // Reads in 8 KB blocks so a large file is hashed without loading it whole; a missing
            // file or any read error gives null.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case hex digits, so the 16-byte digest yields 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Both times are read in the default time zone; equal year and day of year mean the same day,
     * so 23:59 and 00:01 the next morning differ.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The context is not used.
     */
    public static boolean isSameDay(Context context, long time1, long time2) {
        return isSameDay(time1, time2);
    }

    /**
     * Whether a "yy-MM-dd" date is today.
     */
    public static boolean isDateToday(Context context, String date) {
        // Formats today in the default time zone and compares text, so the date must match exactly
        // with zero-padded fields; "24-3-05" never equals a "24-03-05" style today.
        return new SimpleDateFormat("yy-MM-dd").format(new Date()).equals(date);
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Copies the asset dir/name to the same place under the files dir.
     */
    public static boolean copyAsset(Context context, String dir, String name) {
        // An empty dir means the asset sits at the root of assets.
        String assetPath = TextUtils.isEmpty(dir) ? name : dir + "/" + name;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetPath);
            // The copy mirrors the asset path under the files dir, creating missing parent folders
            // and overwriting an existing file; any failure, from a missing asset to a write
            // error, returns false.
            File target = new File(new File(context.getFilesDir(), dir), name);
            target.getParentFile().mkdirs();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Text of dir/name under the files dir (where copyAsset puts it), or null.
     */
    public static String readFileText(Context context, String dir, String name) {
        File file = new File(new File(context.getFilesDir(), dir), name);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The array is sized to the file's length and filled until full or end of stream; only
            // the bytes actually read are decoded as UTF-8.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static String getEastIconPath(Context context) {
        return new File(context.getFilesDir(), EAST_ICON).getAbsolutePath();
    }

    /**
     * Saves the icon first if it is missing; the path is returned whether or not that succeeded.
     */
    public static String getAppIconUrl(Context context) {
        hasEastIcon(context);
        return getEastIconPath(context);
    }

    /**
     * Makes sure the app icon is saved as a file for sharing; false if it can't be.
     */
    public static boolean hasEastIcon(Context context) {
        File file = new File(getEastIconPath(context));
        // An existing file is taken as the icon without checking its contents.
        if (file.exists()) {
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_east);
        if (bitmap == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 has no effect; compress returns false if
            // encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Sizes the view to the image's aspect ratio: full width when vertical, else full height.
     */
    public static void setViewAspectRatio(View view, int width, int height, boolean vertical) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params, or an image with a zero or negative side, is left
        // unchanged, which also keeps the divisions below from dividing by zero.
        if (lp == null || width <= 0 || height <= 0) {
            return;
        }
        if (vertical) {
            // A fixed width is kept; MATCH_PARENT, WRAP_CONTENT (both negative) or 0 fall back to
            // the screen width. For example, a 1080 screen and a 400x300 image give height
            // 1080*300/400 = 810, using integer division.
            int w = lp.width > 0 ? lp.width : getScreenWidth(view.getContext());
            lp.width = w;
            lp.height = w * height / width;
        } else {
            // Same by height: a 1920 screen height and a 300x400 image give width 1920*300/400 =
            // 1440.
            int h = lp.height > 0 ? lp.height : getScreenHeight(view.getContext());
            lp.height = h;
            lp.width = h * width / height;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Close errors are swallowed so they never replace the calling method's own result.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
