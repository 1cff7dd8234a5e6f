/*
 * Fixed directory layout on external storage. A root folder is named after SdkManager's store
 * directory, and subfolders for apk, cache, video, camera, temp, files, pictures, image cache,
 * logs and updates sit under it, each path ending in a separator. Every value is set once, when
 * the class loads, so the store name must be chosen before anything touches this class.
 */
package com.gx.dfttsdk.live.core_framework.config;

import com.gx.dfttsdk.live.core_framework.utils.StorageUtils;

import java.io.File;

public class PathConfig {


    public static final String rootDir = StorageUtils.getExternalStoragePath() + File.separator + SdkManager.getInstance().getLocalStoreDir() + File.separator;

    /**
     * 应用内部存贮结构目录
     */
    public static final String apkDir = rootDir + "apk" + File.separator;
    public static final String cacheDir = rootDir + "cache" + File.separator;
    public static final String videoCacheDir = rootDir + "video_cache" + File.separator;
    public static final String videoRecordCacheDir = rootDir + "video_record_cache" + File.separator;
    public static final String cameraCacheDir = rootDir + "camera_cache" + File.separator;
    public static final String tempDir = rootDir + "temp" + File.separator;
    public static final String fileDir = rootDir + "file" + File.separator;
    public static final String picDir = rootDir + "pic" + File.separator;
    public static final String imageCacheDir = rootDir + "image_cache" + File.separator;
    public static final String logDir = rootDir + "log" + File.separator;
    public static final String updateDir = rootDir + "update" + File.separator;
    /**
     * Uses the last package segment, so a package ending in ".demo" gives "demo>>". If no
     * application is set yet, the result is "dftt_sdk>>".
     */
    public static final String logTagPrefix = SdkManager.getInstance().getAppName() + ">>";

    public static final String logTag = logTagPrefix;

}
