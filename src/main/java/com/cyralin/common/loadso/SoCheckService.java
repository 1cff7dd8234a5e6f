/*
 * Runs on the IntentService worker thread when it receives ACTION_CHECK_SO and loads every native
 * library in the private "mylibs" directory with System.load. On success it marks each file as
 * loaded in preferences, which SoManager reads to skip those downloads. It also writes "NONE" to
 * so_update_list, which SoUtils.refreshSoLibs checks on later starts. On any failure it deletes
 * the whole directory and broadcasts ACTION_CHECK_SO_FAIL.
 */
package com.cyralin.common.loadso;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyralin.common.file.FileUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * so的校验与加载
 */
public class SoCheckService extends IntentService
{
    private static final String LOG_TAG = "SoCheckService";

    /**
     * File names are matched against these substrings, and matching files are loaded first in the
     * order ffmpeg, sdl, player.
     */
    public static String LIB_FFMPEG = "ijkffmpeg";
    public static String LIB_SDL = "ijksdl";
    public static String LIB_PLAYER = "ijkplayer";

    public SoCheckService()
    {
        this("SoCheckService");
    }

    public SoCheckService(String name)
    {
        super(name);
    }

    public static String ACTION_CHECK_SO = "com.cyralin.eastfirst.ACTION_CHECK_SO";
    public static String ACTION_CHECK_SO_FAIL = "com.cyralin.eastfirst.ACTION_CHECK_SO_FAIL";

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            LogUtils.debugWithTag(LOG_TAG, action);
            if (ACTION_CHECK_SO.equals(action))
            {
                checkSoFiles(this.getApplicationContext());
            }
        }
    }

    public void checkSoFiles(Context context)
    {
        File privateLibDir = context.getDir("mylibs", Context.MODE_PRIVATE);
        if (!privateLibDir.exists())
        {
            privateLibDir.mkdirs();
        }
        // Falls back to the unsorted listing when filterSoFiles returns null, which happens
        // whenever any of the three named libraries is missing.
        File[] soLibs = filterSoFiles(privateLibDir.listFiles());
        if (soLibs == null)
        {
            soLibs = privateLibDir.listFiles();
        }

        // Null here means listFiles failed; with nothing to load, no file is flagged or deleted.
        if (soLibs == null || soLibs.length <= 0)
        {
            LogUtils.errorWithTag(LOG_TAG, privateLibDir.getAbsolutePath() + "| is empty");
            return;
        }

        // Adds the directory to the class loader's library path before anything is loaded from it.
        SoUtils.initNativeDirectory(context);
        if (!loadAllSo(soLibs))
        {
            // Every file is deleted, not only the one that failed, so the next startDownload
            // fetches all of them again because none were flagged.
            FileUtils.deleteDirectory(privateLibDir);
            Intent intent = new Intent(ACTION_CHECK_SO_FAIL);
            // setPackage keeps the failure broadcast inside this app.
            intent.setPackage(context.getPackageName());
            sendBroadcast(intent);
        }
        else
        {
            for (File soLib : soLibs)
            {
                SoUtils.setFlag(context, soLib.getName(), true);
            }
            NewsPreferences.putString2(context, "so_update_list", "NONE");
        }

    }

    /**
     * 过滤需要加载的so文件
     *
     * @param soLibs so文件列表
     * @return 需要加载的so文件
     */
    private File[] filterSoFiles(File[] soLibs)
    {
        // Example: [libijksdl.so, liba.so, libijkffmpeg.so, libijkplayer.so] becomes
        // [libijkffmpeg.so, libijksdl.so, libijkplayer.so, liba.so]. Names are tested in that
        // order, so a name holding two substrings counts only for the first. A second file with
        // the same key replaces the first one, which is then left out.
        HashMap<String, File> copyMap = new HashMap<>();
        List<File> loadSo = new ArrayList<>();
        File[] files = null;
        if (soLibs == null)
        {
            return files;
        }

        for (File soLib : soLibs)
        {
            if (soLib != null)
            {
                String name = soLib.getName();
                if (!StringUtils.isEmptyOrNull(name) && name.contains(LIB_FFMPEG))
                {
                    copyMap.put(LIB_FFMPEG, soLib);
                }
                else if (!StringUtils.isEmptyOrNull(name) && name.contains(LIB_SDL))
                {
                    copyMap.put(LIB_SDL, soLib);
                }
                else if (!StringUtils.isEmptyOrNull(name) && name.contains(LIB_PLAYER))
                {
                    copyMap.put(LIB_PLAYER, soLib);
                }
                else
                {
                    loadSo.add(soLib);
                }
            }
        }
        // An array is returned only when all three keys were found; otherwise files stays null.
        if (copyMap.size() == 3)
        {
            loadSo.add(0, copyMap.get(LIB_FFMPEG));
            loadSo.add(1, copyMap.get(LIB_SDL));
            loadSo.add(2, copyMap.get(LIB_PLAYER));
            files = loadSo.toArray(new File[loadSo.size()]);
        }
        return files;

    }

    /**
     * Tries every file even after one fails, so every error gets logged. The result is true only
     * if every load succeeded; for example, loads of true, false, true give false.
     */
    boolean loadAllSo(File[] soLibs)
    {
        boolean isSucc = true;
        for (File soLib : soLibs)
        {
            isSucc = loadSo(soLib.getPath()) ? isSucc : false;
        }
        String cpuTag = SoUtils.getCpuAbi();
        if (isSucc && cpuTag.contains("mips"))
        {
            Log.e(LOG_TAG, "cpu=" + cpuTag + "load success");
        }
        return isSucc;
    }

    boolean loadSo(String soPath)
    {
        boolean result = false;
        String cpuAbi = "";
        Context context = getApplicationContext();
        try
        {
            LogUtils.errorWithTag(LOG_TAG, "try load " + soPath);
            // Read before System.load so the catch block below has the stored ABI to step down
            // from.
            cpuAbi = NewsPreferences.getString(context, "cpu_type", "armeabi");
            System.load(soPath);
            LogUtils.debugWithTag(LOG_TAG, "load " + soPath + " success");
            result = true;
        }
        catch (Exception e)
        {

        }
        catch (Error e)
        {
            // On UnsatisfiedLinkError the stored cpu_type steps down one family; for example,
            // "arm64-v8a" becomes "armeabi" and "x86_64" becomes "x86". An unknown value is
            // written back unchanged, and other Errors leave cpu_type as it was.
            if (e instanceof UnsatisfiedLinkError)
            {
                String cpuTag = cpuAbi;
                if (cpuTag.equals("arm64-v8a"))
                {
                    cpuAbi = "armeabi";
                }
                else if (cpuTag.equals("armeabi-v7a"))
                {
                    cpuAbi = "armeabi";
                }
                else if (cpuTag.equals("mips"))
                {
                    cpuAbi = "armeabi";
                }
                else if (cpuTag.equals("mips64"))
                {
                    cpuAbi = "mips";
                }
                else if (cpuTag.equals("x86"))
                {
                    cpuAbi = "armeabi";
                }
                else if (cpuTag.equals("x86_64"))
                {
                    cpuAbi = "x86";
                }
                NewsPreferences.putString2(context, "cpu_type", cpuAbi);
            }
            e.printStackTrace();
            // The logged message joins the device's primary ABI and its 32-bit family mapping.
            LogUtils.printThrowableWithTag(LOG_TAG,
                    SoUtils.getCpuAbi() + "|" + SoUtils.getAbi() + e.getMessage(),
                    e.getCause());
            result = false;
        }
        return result;
    }

}
