/*
 * Returns a gift's unzip folder from GiftCachePaths only when it exists as a directory, so callers
 * read null as not on the device.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.path;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.GiftCachePaths;

import java.io.File;

/**
 * Where a downloaded gift's unzipped files are; null while it is not on the device.
 */
public class PathHelper {

    public static String getPath(Context context, String giftName) {
        String path = GiftCachePaths.unzipPath(context, giftName);
        return new File(path).isDirectory() ? path : null;
    }
}
