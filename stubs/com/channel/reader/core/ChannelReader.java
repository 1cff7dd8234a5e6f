// Stand-in for a renamed APK channel reader (not served): reads the channel from a META-INF/channel_NAME entry of the installed APK, whose key=value lines are its extra info.
package com.channel.reader.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import android.content.Context;

public final class ChannelReader {
    private static final String PREFIX = "META-INF/channel_";

    private ChannelReader() {
    }

    /** The channel, or null when the APK has none. */
    public static ChannelInfo getChannelInfo(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) return null;
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    Map<String, String> extra = new HashMap<String, String>();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry), "UTF-8"));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        int eq = line.indexOf('=');
                        if (eq > 0) extra.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                    reader.close();
                    return new ChannelInfo(name.substring(PREFIX.length()), extra);
                }
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }
}
