/*
 * Measures and trims three disk caches: Glide's image_manager_disk_cache under the cache dir, and
 * the newsinfo and videoinfo folders under the files dir. calculateCacheSize adds up their sizes
 * on a new thread and stores the total in cacheSize. trimCache, called after that, starts a
 * clearing thread only when no calculation is running, the last total has reached 200 MB, and no
 * clearing is already under way. Clearing sets cacheSize back to 0, so a later trimCache does
 * nothing until the sizes are counted again.
 */
package com.cyralin.eastfirst.utils.helper;

import com.bumptech.glide.Glide;
import com.cyralin.eastfirst.utils.AppUtils;

import java.io.File;

/**
 * 描述：统计磁盘缓存大小，超过上限时清理
 */
public class DiskCacheManager {
    /**
     * Built when the class initializes, from AppUtils.getContext(), which must already return a
     * context the first time this class is used.
     */
    private static final String cacheDirPath = AppUtils.getContext().getCacheDir() + "/";//缓存路径
    private static final String filesDirPath = AppUtils.getContext().getFilesDir() + "/";//文件路径
    /**
     * 1024 * 1024 * 200 = 209,715,200 bytes. trimCache clears once cacheSize reaches or exceeds
     * this.
     */
    private static final Long maxCacheSize = 1024 * 1024 * 200L;//最大缓存大小 200M

    /**
     * Starts at 0, so trimCache does nothing before a calculateCacheSize run has finished.
     */
    private Long cacheSize = 0L;//缓存大小
    private boolean calculating = false;//计算线程状态
    private boolean clearing = false;//清理线程状态

    private static DiskCacheManager manager;

    private DiskCacheManager() {
    }//防止外部new

    public static DiskCacheManager getInstance() {
        if (manager == null) {
            synchronized (DiskCacheManager.class) {
                if (manager == null) {
                    manager = new DiskCacheManager();
                }
            }
        }
        return manager;
    }

    public void calculateCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                calculating = true;
                long imageCache = safeSizeOf(new File(cacheDirPath + "image_manager_disk_cache"));
                long newsInfo = safeSizeOf(new File(filesDirPath + "newsinfo"));
                long videoInfo = safeSizeOf(new File(filesDirPath + "videoinfo"));
                cacheSize = imageCache + newsInfo + videoInfo;
                calculating = false;
            }
        }).start();
    }

    public void trimCache() {
        if(!calculating) {//计算缓存完成
            if (cacheSize >= maxCacheSize) {//缓存大小大于最大缓存
                if(!clearing) {//处于未清理状态
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            clearing = true;
                            Glide.get(AppUtils.getContext()).clearDiskCache();
                            File newsinfo = new File(filesDirPath + "newsinfo");
                            if (newsinfo != null && newsinfo.exists())
                                deleteRecursively(newsinfo);
                            File videoinfo = new File(filesDirPath + "videoinfo");
                            if (videoinfo != null && videoinfo.exists())
                                deleteRecursively(videoinfo);
                            clearing = false;
                            cacheSize = 0L;
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Turns any exception from computeSize into a size of 0, so the calculating thread still
     * finishes and resets its flag.
     */
    private Long safeSizeOf(File file) {
        Long computeSize = 0L;
        try {
            computeSize = computeSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return computeSize;
    }

    /**
     * Adds up file lengths, recursing into subfolders. A missing folder or a plain file gets null
     * from listFiles and counts as 0. For example, a folder holding 3-byte and 5-byte files plus a
     * subfolder with a 2-byte file gives 10.
     */
    private Long computeSize(File file) {
        Long computeSize = 0L;
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File entry : listFiles) {
                    if (entry.isDirectory()) {
                        computeSize += computeSize(entry);
                    } else {
                        computeSize += entry.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return computeSize;
    }

    private void deleteRecursively(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            // Runs after the children are removed, because a folder can only be deleted once it is
            // empty.
            file.delete();
        }
    }
}
