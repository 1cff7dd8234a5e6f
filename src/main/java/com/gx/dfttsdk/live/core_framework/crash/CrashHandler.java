/*
 * Uncaught-exception handler that records crash details, optionally writes them to a log file and
 * then ends the process. init stores the context and the previous default handler and installs
 * this object in its place, so crashes are caught only after it runs. On a crash, handleException
 * gathers package and Build fields into headerInfo. saveCrashInfo then joins them with the stack
 * traces, logs the text, passes it to the onCrashLogged hook and writes a file when writeToLocal
 * is set. Subclasses extend it through the protected constructor and onCrashLogged.
 */
package com.gx.dfttsdk.live.core_framework.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import com.gx.dfttsdk.live.core_framework.config.FrameworkConfig;
import com.gx.dfttsdk.live.core_framework.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 错误默认处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler;
    protected Context context;
    protected boolean writeToLocal = false;
    /**
     * Filled by collectDeviceInfo and kept for the life of this instance; a repeated key
     * overwrites the earlier value.
     */
    private Map<String, String> headerInfo = new HashMap<String, String>();
    public static final String TAG = CrashHandler.class.getSimpleName();

    protected CrashHandler() {
    }

    /**
     * Captures whatever handler was installed before this call, which uncaughtException can fall
     * back to.
     */
    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        // handleException returns false only for a null exception, so the previous handler, when
        // one exists, gets control only then. Every other crash is reported here, followed by a
        // 3000 ms pause and a forced kill with exit code 1.
        if (!handleException(exception) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, exception);
        } else {
            // 退出程序
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.d(TAG + ">>error >>:" + e.toString());
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            buildCrashReport(context, ex);
            collectDeviceInfo(context);
            saveCrashInfo(ex);
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Looper.loop();
                }
            }.start();
            return true;
        }
    }

    /**
     * Adds versionName (the text null when missing) and versionCode from the package info, then
     * every declared field of Build by name. Each field is read in its own try, so one failure is
     * logged and the rest still load.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                headerInfo.put("versionName", versionName);
                headerInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG + ">>an error occured when collect package info>>:" + e.toString() );
        }
        //using reflection
        Field[] fields = Build.class.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                headerInfo.put(f.getName(), f.get(null).toString());
            } catch (Exception e) {
                Logger.d(TAG + ">>an error occured when collect crash info>>:" + e.toString());
            }
        }
    }

    /**
     * Header lines come first as key=value, then the stack trace of ex and of each chained cause.
     * Returns null when writeToLocal is off; otherwise it returns the path built from crashLogDir
     * and the file name.
     */
    private String saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : headerInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String scrashInfo = writer.toString();
        sb.append(scrashInfo);
        Logger.d("Crash>>:"+ sb);
        onCrashLogged(sb.toString());
        // The log and the hook receive the text even when no file is written.
        if (!writeToLocal) return null;
        String logPath = null;
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name is crash-, the formatted local time, a dash, the millisecond clock and
            // .log; the millisecond part keeps two crashes in the same second apart.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage reports MEDIA_MOUNTED, and a missing
            // directory is created first.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dir = new File(FrameworkConfig.crashLogDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(FrameworkConfig.crashLogDir+fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            logPath = FrameworkConfig.crashLogDir+fileName;
        } catch (Exception e) {
            Logger.d(TAG + ">>an error occured while writing file..." +e.toString() );
        }

        return logPath;
    }

    /**
     * Builds a short version, OS and stack summary. getPackageInfo2 never returns null, so an
     * unknown package shows version null(0).
     */
    private String buildCrashReport(final Context context, Throwable ex) {
        PackageInfo packageInfo = getPackageInfo2(context);

        StringBuffer buffer = new StringBuffer();
        buffer.append("Version: " + packageInfo.versionName + "("
                + packageInfo.versionCode + ")\n");
        buffer.append("Android: " + android.os.Build.VERSION.RELEASE + "("
                + android.os.Build.MODEL + ")" + "\n");
        buffer.append("Exception: " + ex.getMessage() + "\n");

        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            buffer.append(elements[i].toString() + "\n");
        }
        return buffer.toString();
    }

    /**
     * Falls back to an empty PackageInfo when the lookup fails, so callers can read its fields
     * without a null check.
     */
    private PackageInfo getPackageInfo2(final Context context){

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(TAG + ">>getPackageInfo err>>:" + e.getMessage() );
        }

        if(packageInfo==null){
            packageInfo = new PackageInfo();
        }
        return packageInfo;
    }

    /**
     * The pattern yyyy-MM-dd-HH-mm-ss uses only dashes, so the formatted time can sit inside a
     * file name.
     */
    private DateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    /**
     * Hook called with the full report text, not a date despite the parameter name; the base
     * version does nothing.
     */
    protected void onCrashLogged(String datetime) {

    }

    /**
     * Read when saveCrashInfo runs, so a change applies to any later crash.
     */
    public void setWriteToLocal(boolean writeToLocal) {
        this.writeToLocal = writeToLocal;
    }
}
