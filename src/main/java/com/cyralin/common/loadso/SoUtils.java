/*
 * Helpers shared by SoManager and SoCheckService: ABI lookup, adding the private "mylibs"
 * directory to the class loader's library path, and per-file "loaded" flags kept in preferences.
 * refreshSoLibs runs at start-up. It either wipes the directory for a fresh update or registers
 * the path when the last check succeeded.
 */
package com.cyralin.common.loadso;

import android.content.Context;
import android.os.Build;

import com.cyralin.common.classloader.ClassLoaderUtil;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;

import java.io.File;

/**
 * so的更新与加载 的control
 */
public class SoUtils
{
    public static boolean enabled = true;

    public static void refreshSoLibs(final Context context, boolean isNeedUpdate)
    {
        // Clearing runs on a new thread. so_update_list is reset to "", so the registration branch
        // below is not taken until a later successful check writes "NONE".
        if (isNeedUpdate)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    NewsPreferences.putString2(context, "so_update_list", "");
                    FileUtils.deleteDirectory(context.getDir("mylibs", Context.MODE_PRIVATE));
                }
            }).start();
        }
        else if ("NONE".equals(NewsPreferences.getString(context, "so_update_list", "")))
        {
            initNativeDirectory(context);
        }
    }

    /**
     * Maps a 64-bit ABI to its 32-bit family; for example, "x86_64" gives "x86". Other values,
     * such as "armeabi-v7a", come back unchanged.
     */
    public static String getAbi()
    {
        String cpuAbi = getCpuAbi();
        if (cpuAbi.equals("arm64-v8a"))
        {
            cpuAbi = "armeabi";
        }
        else if (cpuAbi.equals("mips64"))
        {
            cpuAbi = "mips";
        }
        else if (cpuAbi.equals("x86_64"))
        {
            cpuAbi = "x86";
        }
        return cpuAbi;
    }

    public static String getCpuAbi()
    {
        // From API 21 the first entry of SUPPORTED_ABIS is the preferred ABI; older devices expose
        // only CPU_ABI.
        return Build.VERSION.SDK_INT >= 21 ?
                Build.SUPPORTED_ABIS[0]
                : Build.CPU_ABI;
    }

    public static void initNativeDirectory(Context context)
    {

        // The path is added only on runtimes that have BaseDexClassLoader. Failures are logged and
        // swallowed so callers carry on.
        if (hasDexClassLoader())
        {
            try
            {
                setDirReadOnly(context);
            }
            catch (Exception e)
            {
                LogUtils.error("initNativeDirectory:" + e.toString());
                e.printStackTrace();
            }
        }
    }

    public static void setDirReadOnly(Context context) throws Exception
    {
        File file = context.getDir("mylibs", Context.MODE_PRIVATE);
        ClassLoaderUtil.addLibraryPath(context.getClassLoader(), file.getAbsolutePath());
        // The directory and every file in it are marked read-only, and each file's result is
        // logged.
        file.setReadOnly();

        File[] files = file.listFiles();
        if (files == null || files.length <= 0)
        {
            return;
        }
        for (File soFile : files)
        {
            LogUtils.error(soFile.getName() + "setReadOnly ===:" + soFile.setReadOnly());
        }
    }

    public static boolean hasDexClassLoader()
    {
        try
        {
            Class.forName("dalvik.system.BaseDexClassLoader");
            return true;
        }
        catch (ClassNotFoundException e)
        {
            LogUtils.error("hasDexClassLoader:" + e.toString());
            return false;
        }
    }

    /**
     * Stores true under the library file name. getFlag defaults to false, so a name never stored
     * counts as not loaded.
     */
    public static void setFlag(Context context, String soname, Boolean flag)
    {
        NewsPreferences.putBoolean2(context, soname, Boolean.valueOf(true));
    }

    public static boolean getFlag(Context context, String soname)
    {
        return NewsPreferences.getBoolean(context, soname, false);
    }

}
