/*
 * Reads the bound-APK settings written into this package's manifest meta-data, keeps a per-channel
 * show-once flag in NewsPreferences, caches a channel label from ChannelReader, and opens one of
 * the two download screens. Most readers call getApplicationInfo on the app's own package with
 * GET_META_DATA and fall back to a fixed default when the lookup throws NameNotFoundException.
 * needShowBindingApk combines isBindingApk, getInstallChannel and the stored flag, and the two
 * start methods use it as their gate. The download screens clear the flag through setNeedShow, so
 * together they show a screen once per install channel.
 */
package com.cyralin.eastfirst.business.bindingapk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.channel.reader.core.ChannelInfo;
import com.channel.reader.core.ChannelReader;
import com.cyralin.common.storage.NewsPreferences;
import com.toutiao.yangtse.R;

import java.util.Map;

public class BindingApkUtils {
    
    /**
     * GET_META_DATA is required for metaData to be filled; a missing isBindingApkVersion key reads
     * as false.
     */
    public static boolean isBindingApk(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getBoolean("isBindingApkVersion");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null both when the key is absent and when the lookup fails, which is what
     * needShowBindingApk and setNeedShow test for.
     */
    public static String getInstallChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("bindingInstallChannel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The extended qid sent with the first news page: the install channel of a binding apk, or
     * "null" when there is none.
     */
    public static String getExtQid(Context context) {
        String channel = isBindingApk(context) ? getInstallChannel(context) : null;
        return TextUtils.isEmpty(channel) ? "null" : channel;
    }

    /**
     * The empty string is kept only when the package lookup throws; a missing downloadUrl key
     * replaces it with null from getString. The description, count and size readers below follow
     * the same pattern.
     */
    public static String getDownloadUrl(Context context) {
        String url = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            url = info.metaData.getString("downloadUrl");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String getDownloadAppDesc(Context context) {
        String desc = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            desc = info.metaData.getString("downloadAppDesc");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return desc;
    }

    public static String getDownloadCount(Context context) {
        String count = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            count = info.metaData.getString("downloadCount");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return count;
    }

    public static String getDownloadFileSize(Context context) {
        String size = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            size = info.metaData.getString("downloadFileSize");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Uses flags 0 because only the label is needed, not meta-data. A failed lookup is swallowed
     * and leaves the empty label.
     */
    public static String getAppLabel(Context context) {
        String label = "";
        try {
            final PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    0);
            label = (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return label;
    }

    public static Drawable getAppIcon(Context context) {
        Drawable icon = null;
        try {
            final PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    0);
            icon = pm.getApplicationIcon(ai);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return icon;
    }

    public static int getIconResId(Context context) {
        // Starts from the built-in icon_east drawable and replaces it only when bindingApkIconName
        // is non-empty. getIdentifier returns 0 when no drawable of that name exists in this
        // package, so callers can receive 0.
        int iconId = R.drawable.icon_east;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String resName = info.metaData.getString("bindingApkIconName");
            if (!TextUtils.isEmpty(resName)) {
                iconId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iconId;
    }

    public static String getBinding2ApkUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("binding2ApkUrl");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBinding2ApkLabel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("binding2ApkLabel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The stored flag defaults to true, so the screen is due until setNeedShow stores false. A
     * non-binding build or a null install channel always answers false.
     */
    public static boolean needShowBindingApk(Context context) {
        boolean bingApk = BindingApkUtils.isBindingApk(context);
        if (bingApk) {
            String installChannel = BindingApkUtils.getInstallChannel(context);
            if (installChannel != null) {
                // The key appends the channel; for example, channel ch1 gives
                // cache_name_bindingapk_need_showch1, so each install channel keeps its own flag.
                String cacheName = "cache_name_bindingapk_need_show" + installChannel;
                return NewsPreferences.getBoolean(context, cacheName, true);
            }
        }
        return false;
    }

    /**
     * Does nothing when the install channel is null, matching needShowBindingApk, which never
     * reads a flag in that case.
     */
    public static void setNeedShow(Context context, boolean needShow) {
        String installChannel = BindingApkUtils.getInstallChannel(context);
        if (installChannel != null) {
            String cacheName = "cache_name_bindingapk_need_show" + installChannel;
            NewsPreferences.putBoolean2(context, cacheName, needShow);
        }
    }

    public static boolean isUseTinker(Context context) {
        boolean isTinker = false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the USE_TINKER boolean from the same meta-data; it is false when the key is
            // absent or the lookup fails.
            isTinker = info.metaData.getBoolean("USE_TINKER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isTinker;
    }

    /**
     * Package-visible cache for getChannelLabel: null means not read yet, and the empty string
     * means read with no label found.
     */
    static String cachedChannel;

    public static String getChannelLabel(Context context) {
        if (cachedChannel != null) {
            return cachedChannel;
        }
        try {
            ChannelInfo channelInfo = ChannelReader.getChannelInfo(context);
            if (channelInfo != null) {
                Map<String, String> map = channelInfo.getExtraInfo();
                if (map != null && map.size() > 0) {
                    if (map.containsKey("CHANNEL_LABEL")) {
                        cachedChannel = map.get("CHANNEL_LABEL");
                    }
                }
            }
            // Storing the empty string marks the lookup as done, so later calls return from the
            // cache instead of reading the channel info again.
            if (cachedChannel == null) {
                cachedChannel = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedChannel;
    }

    /**
     * Opens the single-APK screen only while needShowBindingApk is true; that screen clears the
     * flag in its initData.
     */
    public static void startBindingApkActivity(Context context) {
        boolean bindingApk = needShowBindingApk(context);
        if (bindingApk) {
            Intent intent = new Intent(context, BindingApkDownloadActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same gate and flag as startBindingApkActivity, so whichever screen opens first uses up the
     * show-once flag for both.
     */
    public static void startBindingTwoApkActivity(Context context) {
        boolean bindingApk = needShowBindingApk(context);
        if (bindingApk) {
            Intent intent = new Intent(context, BindingTwoApkDownloadActivity.class);
            context.startActivity(intent);
        }
    }
}
