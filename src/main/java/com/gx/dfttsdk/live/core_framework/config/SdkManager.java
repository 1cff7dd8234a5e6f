/*
 * Process-wide singleton that holds the Application, the debug flag and the store directory name,
 * and runs SDK start-up. init creates the PathConfig directories, sets up the Logger from the
 * debug flag, and resolves the picture cache directory. It then starts the business components and
 * HttpUtils2. The store name and debug flag are set before init, because the paths and log
 * settings are read from them.
 */
package com.gx.dfttsdk.live.core_framework.config;

import android.app.Application;

import com.gx.dfttsdk.live.core_framework.component.ComponentInitializer;
import com.gx.dfttsdk.live.core_framework.utils.FileUtils;
import com.gx.dfttsdk.live.core_framework.utils.ObjectUtils;
import com.gx.dfttsdk.live.core_framework.utils.StorageUtils;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.net.okhttputils.HttpUtils2;

import java.io.File;

public class SdkManager {
    private final static String tag = SdkManager.class.getSimpleName();
    /**
     * Being volatile lets the double-checked creation in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile SdkManager instance = null;
    private Application application;
    private boolean debug = false;
    /**
     * Default store directory name, kept unless initWithName replaces it. PathConfig.rootDir reads
     * it only once.
     */
    private String localStoreDir = "dftt_sdk";

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        this.application = app;
        // Directories are created first, so the later steps find their paths already in place.
        createDirectories();
        initLogger(app);
        initCacheDir(app);

        ComponentInitializer.init(app);//业务组件初始化

        //基础网络组件初始化
        HttpUtils2.init(application);
    }

    /**
     * Returns the last dot-separated segment of the package name, so "a.b.demo" gives "demo". It
     * returns "dftt_sdk" when no application is set or the split yields nothing.
     */
    public String getAppName() {
        String module = "dftt_sdk";
        if (module != null) {
            if (application != null) {
                String names[] = StringUtils.split(application.getPackageName(), ".");
                if (!ObjectUtils.isEmpty(names)) {
                    module = names[names.length - 1];
                }
            }
        }
        return module;
    }

    private void initLogger(Application app) {
        // Thread and method information is shown only in debug mode, and the method count is fixed
        // at 1.
        Logger.init().setDebug(isDebug()).setTag(app.getPackageName()).setShowThreadInfo(isDebug()).setShowMethodInfo(isDebug()).setMethodCount(1);
    }

    private void initCacheDir(Application app) {
        // A null result from the cache lookup would throw NullPointerException when the absolute
        // path is read.
        File cacheDir = FileUtils.getCacheDirectory(app, getPicDir());
        Logger.info(tag + "cacheDir>>" + cacheDir.getAbsolutePath());
    }

    public String getLocalStoreDir() {
        return localStoreDir;
    }

    /**
     * An empty name falls back to getAppName, which relies on the application assigned just above.
     */
    public void initWithName(Application app, String localStoreDir) {
        this.application = app;
        if (StringUtils.isEmpty(localStoreDir)) {
            this.localStoreDir = getAppName();
        } else {
            this.localStoreDir = localStoreDir;
        }
    }

    /**
     * These getters return PathConfig constants, so the first call loads PathConfig and fixes
     * every path from the current localStoreDir.
     */
    public String getPicDir() {
        return PathConfig.picDir;
    }
    public String getCameraCacheDir() {
        return PathConfig.cameraCacheDir;
    }

    public String getLogDir() {
        return PathConfig.logDir;
    }

    public String getUpdateDir() {
        return PathConfig.updateDir;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Nothing is created unless external storage is available. Each folder is made with mkdirs,
     * and only if it does not already exist.
     */
    private void createDirectories() {
        if (StorageUtils.isExternalStorageAvailable()) {
            File rootDir = new File(PathConfig.rootDir);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File apkDir = new File(PathConfig.apkDir);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }

            File cacheDir = new File(PathConfig.cacheDir);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File tempDir = new File(PathConfig.tempDir);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            File fileDir = new File(PathConfig.fileDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File picDir = new File(PathConfig.picDir);
            if (!picDir.exists()) {
                picDir.mkdirs();
            }

            File videoCacheDir = new File(PathConfig.videoCacheDir);
            if (!videoCacheDir.exists()) {
                videoCacheDir.mkdirs();
            }

            File videoRecordCacheDir = new File(PathConfig.videoRecordCacheDir);
            if (!videoRecordCacheDir.exists()) {
                videoRecordCacheDir.mkdirs();
            }

            File cameraCacheDir = new File(PathConfig.cameraCacheDir);
            if (!cameraCacheDir.exists()) {
                cameraCacheDir.mkdirs();
            }

            File logDir = new File(PathConfig.logDir);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File updateDir = new File(PathConfig.updateDir);
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
        }
    }
}
