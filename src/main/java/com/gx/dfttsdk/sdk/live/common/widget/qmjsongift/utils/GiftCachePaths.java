/*
 * Builds cache paths for gift animations under PathConfig.rootDir and unpacks a downloaded zip
 * into a folder per key. Zips belong in rootDir/gift/zip and unpacked gifts in
 * rootDir/gift/unzip/key; unzipDir creates rootDir when it is missing but does not create the
 * unzip folder itself. buildCache clears the key's folder, unzips into it through ZipUtils and
 * passes the result on to the listener, which gets (null, null) when the zip path is empty.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils;

import android.content.Context;
import android.util.Log;

import com.gx.dfttsdk.live.core_framework.config.PathConfig;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.config.GiftConfig;

import java.io.File;
import java.io.IOException;

/**
 * Gets gift cache paths
 */
public final class GiftCachePaths {
	private static String sourceFolder = "ifsource";
	/**
	 * Read once when the class loads, so zipDir and every unzip path are based on the value at
	 * that moment.
	 */
	private static String rootDir = PathConfig.rootDir;
	// 礼物渲染缓存
	public static String zipDir = rootDir + File.separator + GiftConfig.giftCacheFolder + File.separator + "zip";

	private static final String hashKey = "YOUR_HASH_KEY".toLowerCase();

	private static String ensureRootDir() {
		File file = new File(rootDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return rootDir;
	}

	public static String unzipDir(Context context) {
		return ensureRootDir() + File.separator + GiftConfig.giftCacheFolder + File.separator + "unzip";
	}

	public static String unzipPath(Context context, String sourceHashKey) {
		// For key brush this gives rootDir/gift/unzip/brush.
		return unzipDir(context) + File.separator + sourceHashKey;
	}

	// 动画缓存
	public static void buildCache(Context context,String zipFilePath, String sourceHashKey, ZipUtils.UnzipListener listener) {

		if (StringUtils.isEmpty(zipFilePath) && !UrlUtils.isEmpty(listener)) {
			listener.onUnzipped(null, null);
			return;
		}

		try {
			File source = new File(zipFilePath);
			File targetDir = new File(unzipPath(context, sourceHashKey));
			// Files left from an earlier unzip of the same key are removed so they don't mix with
			// the new ones.
			ZipUtils.deleteRecursively(targetDir);
			ZipUtils.unzip(source, targetDir, new ZipUtils.UnzipListener() {
				@Override
				public void onUnzipped(String zipFile, String unzipDir) {
					if (listener != null) {
						listener.onUnzipped(zipFile,unzipDir);
					}
				}
			});
		} catch (IOException e) {
			// On an IOException the listener gets (null, null), as for an empty path.
			Log.w("QMDeviceUtil", "build cache failed: ", e);
			if (!UrlUtils.isEmpty(listener)) {
				listener.onUnzipped(null, null);
			}
		}
	}
}
