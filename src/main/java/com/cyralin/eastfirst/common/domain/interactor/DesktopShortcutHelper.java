/*
 * Places a launcher shortcut to the configured URL at most once. It reads three preferences and
 * writes the third after sending the broadcast.
 */
package com.cyralin.eastfirst.common.domain.interactor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;

/**
 * 云控打开 desktop_link 时在桌面放一个打开 desktop_link_url 的快捷方式，只放一次
 */
public class DesktopShortcutHelper {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static void createDesktopShortcut(Context context) {
        String url = NewsPreferences.getString(context, "desktop_link_url", null);
        // The method does nothing when the feature flag is off, the URL is empty, or the created
        // flag is already set.
        if (!NewsPreferences.getBoolean(context, "desktop_link", false) || TextUtils.isEmpty(url)
                || NewsPreferences.getBoolean(context, "desktop_link_created", false)) {
            return;
        }
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        // The shortcut takes the app's own label and icon, while its intent opens the configured
        // URL with ACTION_VIEW.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        // This extra asks the launcher not to add a second identical shortcut.
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
        // The flag is set as soon as the broadcast is sent; nothing here confirms the launcher
        // accepted it. Later calls return early.
        NewsPreferences.putBoolean(context, "desktop_link_created", true);
    }
}
