/*
 * Static constants for the image memory cache size and for the log, update, picture and camera
 * paths. All are fixed from SdkManager, which reads PathConfig, when this class first loads.
 */
package com.gx.dfttsdk.live.core_framework.config;

public class FrameworkConfig {


    public final static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    /**
     * One eighth of the maximum heap in kilobytes. For example, a 256 MB heap gives 262144 KB, so
     * cacheSize is 32768 KB and memoryCacheSize is 33554432 bytes.
     */
    public final static int cacheSize = maxMemoryKb / 8;
    /** The picture memory cache, in bytes. */
    public final static int memoryCacheSize = cacheSize * 1024;

    public static String logDir = SdkManager.getInstance().getLogDir();
    public static String updateDir = SdkManager.getInstance().getUpdateDir();
    public static String picDir= SdkManager.getInstance().getPicDir();
    public static String crashLogDir = logDir;
    public static String resourceBasePath = picDir;

    public static String cameraCacheDir = SdkManager.getInstance().getCameraCacheDir();
    public static String cameraCacheRoot = cameraCacheDir;
    /**项目 用户图片 拍出路径 ,可用本地路径path，一切本地操作uri路径用这个**/
    public static String projectUserPicPath = cameraCacheRoot + "project_user.png";
    /**临时图片 拍出路径 ,可用本地路径path，一切本地操作uri路径用这个**/
    public static String tempPicPath = cameraCacheRoot + "temp_pic.png";
}
