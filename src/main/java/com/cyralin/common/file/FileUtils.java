/*
 * Static helpers that save, load and delete files and Java-serialized objects in three places: the
 * app files directory, private folders returned by Context.getDir, and folders on external
 * storage. Object readers first compare a version value kept in NewsPreferences and, when it is 2,
 * empty the folder and reset the value to 1. Failed object writes and reads record a tab-separated
 * line in a per-day log file inside the private "logtrace" folder, through appendLog or
 * createLogFileWithEntry. The short methods at the end only forward to the longer ones under other
 * names, so both sets of names reach the same files.
 */
package com.cyralin.common.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cyralin.common.logging.LogUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.JsonFormatter;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * Suffix of the daily log file name; appendLog and createLogFileWithEntry put the current date
     * and "_" in front of it, giving a name like "<yyyy-MM-dd>_trace.log".
     */
    private static String logFileName = "trace.log";
    /**
     * Ends both the header line and every entry line written to the daily log file.
     */
    private static String lineSeparator = "\r\n";

    /**
     * Writes text to filesDir/dirName/fileName, replacing any earlier content, and returns false
     * if any exception is thrown along the way.
     */
    public static boolean writeTextToFilesDir(Context context, String fileName,
                                              String dirName, String text) {
        boolean status = true;
        try {
            File filesDir = context.getFilesDir();
            File webCacheDir = new File(filesDir, dirName);
            // mkdir creates only one level, so a dirName such as "a/b" works only if filesDir/a
            // already exists; otherwise opening the stream fails and false is returned.
            if (!webCacheDir.exists()) {
                webCacheDir.mkdir();
            }
            String webCachePath = webCacheDir.getAbsolutePath();
            LogUtils.error("@@:" + webCachePath + "/" + fileName);

            FileOutputStream fos = new FileOutputStream(new File(webCachePath + "/"
                    + fileName));
            // getBytes with no argument encodes with the platform default charset, so a reader
            // must decode with the same charset.
            byte[] bytes = text.getBytes();
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * 保存图片到外部存储并插入系统相册
     *
     * @param context         上下文
     * @param fileName        文件名
     * @param insertToGallery 未使用，总是插入系统相册
     * @return 是否存储成功
     */
    public static boolean saveImageToGallery(Context context, String fileName,
                                             byte[] imageBytes, boolean insertToGallery) {
        boolean status = true;
        try {
            // The same external "east_news" folder is used by copyFileToGallery. mkdirs is used so
            // that missing parent folders are created as well.
            File dir = new File(Environment.getExternalStorageDirectory(),
                    "east_news");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Only IOException is caught in this method. Unchecked exceptions, for example from
            // MediaStore, reach the caller instead of turning into false.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(imageBytes);
            fos.close();
            // 把file插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            mediaScanIntent.setData(uri);
            context.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            status = false;
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 保存网页缓存文件
     *
     * @param fileName 文件名，包含后缀，如：test.html
     * @param text     文件字节
     * @return 是否存储成功
     */
    @SuppressLint("NewApi")
    public static boolean saveWebCacheFile(Context context, String fileName,
                                           byte[] text) {
        boolean status = false;
        // getExternalFilesDir needs API level 8, hence the SuppressLint. Older devices get false
        // and nothing is written.
        if (Build.VERSION.SDK_INT >= 8) {
            status = true;
            try {
                // getExternalFilesDir can return null when external storage is unavailable. The
                // NullPointerException that follows is caught below, and false is returned.
                String webCachePath = context.getExternalFilesDir("webCache")
                        .getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(new File(webCachePath
                        + "/" + fileName));
                fos.write(text);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }
        }
        return status;
    }

    @SuppressLint("NewApi")
    public static String findExternalFilePath(String cacheKey, String hash,
                                              Context context, String type) {
        // Stays null, and is returned as null, unless all of these hold: API 8 or higher, the
        // external dir for type exists, and its cacheKey subfolder exists.
        String inputPath = null;
        if (Build.VERSION.SDK_INT >= 8) {
            File externalCacheDir = context.getExternalFilesDir(type);
            if (externalCacheDir != null && externalCacheDir.exists()) {
                String webCachePath = externalCacheDir.getAbsolutePath();
                File parentDir = new File(webCachePath + "/" + cacheKey);
                if (parentDir.exists()) {
                    // Only the folder is checked, not the file. For example, with cacheKey "news"
                    // and hash "ab12", the result ends in "/news/ab12" whenever the news folder
                    // exists, even if the ab12 file does not.
                    inputPath = parentDir.getAbsolutePath() + "/" + hash;
                }
            }
        }
        return inputPath;
    }

    public static String getInternalFilePath(String cacheKey, String hash,
                                             Context context) {
        // Builds the path without checking or creating anything, so the file at the returned path
        // may not exist.
        File filesDir = context.getFilesDir();
        File parentDir = new File(filesDir, cacheKey);
        return parentDir.getAbsolutePath() + "/" + hash;
    }

    /**
     * 返回应用私有目录下对应的目录，创建失败时返回null
     *
     * @param dirName 目录名称
     */
    public static File getAppDataDir(Context context, String dirName) {
        // getDir creates the folder when it is missing, so the mkdirs branch below only runs if
        // that creation did not happen; null is then returned.
        File dataDir = context.getDir(dirName, Context.MODE_PRIVATE);
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                return null;
            }
        }
        return dataDir;
    }

    public static String getAppDataDirPath(Context context, String dirName) {
        // Unlike getAppDataDir, this never returns null and does no existence check beyond what
        // getDir itself does.
        File dataDir = context.getDir(dirName, Context.MODE_PRIVATE);
        return dataDir.getAbsolutePath();
    }

    public static boolean writeObjectToAppDataDir(Context context,
                                                  String dirName, String fileName, Object object) {
        boolean status;
        try {
            // The folder comes from getAppDataDir, the same folder that readObjectFromAppDataDir
            // reads, so both sides agree on dirName and fileName.
            File dataDir = getAppDataDir(context, dirName);
            File objectDataFile = new File(dataDir, fileName);
            if (!objectDataFile.exists()) {
                objectDataFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the object replaces whatever was
            // stored there before.
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                    new FileOutputStream(objectDataFile));
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
            // This only writes anything if no log file exists yet for today (see
            // createLogFileWithEntry), so a second failure on the same day is not recorded.
            createLogFileWithEntry(context, "writeObjectData+" + fileName, "fail", e.toString());
            status = false;
        }
        return status;
    }

    /**
     * 存储Object到内部储存中文件夹
     *
     * @param fileName 文件名称
     */
    public static boolean writeObjectToInternalDir(Context context,
                                                   String fileName, Object object) {
        boolean status = false;
        // Returns false without touching the disk when the context, file name or object is
        // missing.
        if (context == null || StringUtils.isEmptyOrNull(fileName) || object == null) {
            return status;
        }

        ObjectOutputStream objectOutputStream = null;
        try {
            // Java对象序列化到文件中
            String objectDataFile = context.getFilesDir().getAbsolutePath()
                    + File.separator + fileName;
            File oldFile = new File(objectDataFile);
            if (!oldFile.exists()) {
                oldFile.createNewFile();
            }
            // MODE_PRIVATE replaces the file's content rather than appending to it.
            FileOutputStream fileOutputStream = context.openFileOutput(
                    fileName, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(
                    fileOutputStream);
            objectOutputStream.writeObject(object);
            LogUtils.debugWithTag("FileUtils", "writeObjectDataToInternalFilesDir " + fileName + "  success");
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
            createLogFileWithEntry(context, "writeObjectDataToInternalFilesDir +" + fileName, "fail", e.toString());
        } finally {
            // The stream is closed in finally so the file handle is released even when writeObject
            // throws, for example on a non-serializable object.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    public static void clearAppDataDir(Context context, String dirName) {
        // Goes through deleteDirectory, which removes files at every depth but leaves the folder
        // and its subfolders in place.
        try {
            File dataDir = getAppDataDir(context, dirName);
            deleteDirectory(dataDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteDirectory(File file) {
        // Returns on a null reference, a missing path or a plain file. For example, passing a file
        // such as "a.dat" deletes nothing.
        if (file == null || !file.exists() || (file != null && !file.isDirectory())) {
            return;
        }
        File files[] = file.listFiles();

        // Files are deleted and subfolders are emptied recursively. Every folder, including the
        // one passed in, is left behind empty.
        for (File f : files) {
            if (f.isDirectory()) { // 判断是否为文件夹
                deleteDirectory(f);
            } else {
                f.delete();
            }
        }
    }

    public static void deleteAppDataFile(Context context, String dirName, String fileName) {
        // Null and empty names are ignored, so the private folder itself can never be chosen as
        // the target.
        if (TextUtils.isEmpty(dirName) || TextUtils.isEmpty(fileName)) {
            return;
        }
        try {
            File dataDir = getAppDataDir(context, dirName);
            File objectDataFile = new File(dataDir, fileName);
            if (objectDataFile.exists()) {
                objectDataFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param versionKey 对应的值为2时，先清空自定义目录已有的缓存并把值重置为1
     */
    public static Object readObjectFromAppDataDir(Context context,
                                                  String versionKey, String dirName, String fileName) {
        // The version value defaults to 1 when it is unset. Only the exact value 2 clears the
        // folder; after the reset to 1, later calls read normally.
        int version = NewsPreferences.getInt(context, versionKey, 1);
        if (version == 2) {
            clearAppDataDir(context, dirName);
            NewsPreferences.putInt2(context, versionKey, 1);
        }
        Object object = null;
        File dataDir = getAppDataDir(context, dirName);
        File objectDataFile = new File(dataDir, fileName);
        // A missing file is logged through appendLog with the text "file not exists", and null is
        // returned.
        if (!objectDataFile.exists()) {
            // The value from SystemUtils.getImei becomes the header line when appendLog has to
            // create today's log file.
            String imei = SystemUtils.getImei(context);
            appendLog(context, imei, "readObjectData+" + fileName, "fail", "file not exists");
            return object;
        }
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    new FileInputStream(objectDataFile));
            // readObject fails with ClassNotFoundException or InvalidClassException when the
            // stored class is missing or has changed. The catch below logs this, and null is
            // returned.
            object = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            String imei = SystemUtils.getImei(context);
            appendLog(context, imei, "readObjectData+" + fileName, "fail", e.toString());
        }
        return object;
    }

    /**
     * @param versionKey 对应的值为2时，先清空自定义目录已有的缓存并把值重置为1
     */
    public static Object readObjectFromInternalDir(Context context,
                                                   String versionKey, String dirName, String fileName) {
        // Returns null on a missing context or empty names, before the version value is read.
        if (context == null || StringUtils.isEmptyOrNull(dirName) || StringUtils.isEmptyOrNull(fileName)) {
            return null;
        }

        // dirName is used only for the version-2 clear of that private folder. The object itself
        // is read from the root of the files dir by fileName.
        final int version = NewsPreferences.getInt(context, versionKey, 1);
        if (version == 2) {
            clearAppDataDir(context, dirName);
            NewsPreferences.putInt2(context, versionKey, 1);
        }
        Object object = null;
        try {
            String objectDataFile = context.getFilesDir().getAbsolutePath()
                    + File.separator + fileName;
            File oldFile = new File(objectDataFile);

            // The existence check comes before openFileInput, so a missing file is logged as "file
            // not exists" instead of going through the exception branch.
            if (!oldFile.exists()) {
                String imei = SystemUtils.getImei(context);
                appendLog(context, imei, "readObjectDataFromInternalFilesDir 1+" + fileName, "fail", "file not exists");
                return object;
            }
            FileInputStream fileInputStream = context.openFileInput(fileName);
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    fileInputStream);
            object = objectInputStream.readObject();
            objectInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            String imei = SystemUtils.getImei(context);
            appendLog(context, imei, "readObjectDataFromInternalFilesDir 2+" + fileName, "fail", e.toString());
        }
        return object;
    }

    /**
     * 复制文件到系统相册中
     *
     * @param localPath 本地文件路径
     * @param fileName  文件名称,如：testImage.jpg
     * @return 成功返回0，失败返回-1
     */
    @SuppressLint("NewApi")
    public static int copyFileToGallery(Context context, String localPath,
                                        String fileName) {
        // Stays -1 on API levels below 8 and whenever the catch below swallows an exception, for
        // example when localPath does not exist.
        int i = -1;
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                InputStream is = new FileInputStream(localPath);
                File pictureFileDir = new File(
                        Environment.getExternalStorageDirectory(), "east_news");
                if (!pictureFileDir.exists()) {// 判断文件目录是否存在
                    // mkdir makes a single level, which is enough here because the external
                    // storage root already exists.
                    pictureFileDir.mkdir();
                }
                File outPutFilePath = new File(pictureFileDir, fileName);
                OutputStream os = new FileOutputStream(outPutFilePath);
                // Copies in 1 KB chunks. read returns -1 at end of file, which ends the loop
                // because the condition is > 0.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                is.close();
                os.close();
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The broadcast makes the media scanner index the new copy so that gallery apps
                // can see it.
                intent.setData(Uri.fromFile(outPutFilePath));
                context.sendBroadcast(intent);
                i = 0;
            } catch (Exception e) {
            }
        }
        return i;
    }

    public static boolean writeStringToInternalFile(Context context,
                                                    String fileName, String data) {
        boolean status = false;
        // A null name or null data returns false without creating a file. An empty string still
        // creates an empty file and returns true.
        if (fileName != null && data != null) {
            try {
                FileOutputStream outStream = context.openFileOutput(fileName,
                        Context.MODE_PRIVATE);
                byte[] bytes = data.getBytes();
                outStream.write(bytes);
                outStream.close();
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public static boolean writeBytesToInternalFile(Context context,
                                                   String fileName, byte[] bytes) {
        boolean status = false;
        if (fileName != null && bytes != null) {
            FileOutputStream fos = null;
            try {
                // openFileOutput with MODE_PRIVATE truncates, so the bytes replace any earlier
                // content of the file.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fos.write(bytes);
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return status;
    }

    /**
     * 删除内部存储文件
     *
     * @param fileName 文件名称
     * @return 总是返回false
     */
    public static boolean deleteInternalFile(Context context, String fileName) {
        if (fileName != null) {
            // getFileStreamPath resolves fileName inside the files dir, the same place that
            // writeStringToInternalFile and writeBytesToInternalFile write to.
            File fileStreamPath = context.getFileStreamPath(fileName);
            if (fileStreamPath.exists()) {
                fileStreamPath.delete();
            }
        }
        return false;
    }

    public static byte[] readBytesFromInternalFile(Context context,
                                                   String fileName) {
        // Stays null for a null name or a missing file (FileNotFoundException is caught). An
        // existing empty file gives an empty array instead.
        byte[] bytes = null;
        if (fileName != null) {
            ByteArrayOutputStream bos = null;
            FileInputStream fis = null;
            try {
                bos = new ByteArrayOutputStream();
                fis = context.openFileInput(fileName);
                int length;
                byte[] b = new byte[4096];
                // Reads in 4 KB chunks until read returns -1, collecting everything in memory, so
                // the whole file must fit on the heap.
                while ((length = fis.read(b)) != -1) {
                    bos.write(b, 0, length);
                }
                bytes = bos.toByteArray();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * 获取文件夹的大小
     */
    public static long getDirSize(File dir) throws Exception {
        // Adds up the byte lengths of all files at every depth. A null dir, a plain file or an
        // unreadable folder makes listFiles return null and counts as 0.
        long size = 0;
        if (dir != null) {
            File[] files = dir.listFiles();// 得到Dir下面的文件列表
            if (files != null) {
                for (int i = 0; i < files.length; i++) {// 递归计算其内文件的大小
                    if (files[i].isDirectory()) {
                        size = size + getDirSize(files[i]);
                    } else {// 如果是文件则直接累加其大小,以字节为单位
                        size = size + files[i].length();
                    }
                }
            }
        }

        return size;
    }

    public static String formatFileSize(long fileS) {// 转换文件大小
        // "#.00" always shows two decimals. For example, 1536 bytes is below 1024*1024, so it
        // becomes 1536/1024 = 1.5 and is shown as "1.50K"; 3 GB and larger stays in "G".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero is handled on its own because "#.00" would print it as ".00" with no leading digit.
        if (fileS == 0) {
            fileSizeString = "0.00B";

        } else if (fileS < 1024L) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1024L * 1024) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1024L * 1024 * 1024) {
            fileSizeString = df.format((double) fileS / (1024 * 1024)) + "M";
        } else {
            fileSizeString = df.format((double) fileS / (1024 * 1024 * 1024))
                    + "G";
        }
        return fileSizeString;
    }

    public static void writeStringToPath(String path, String buffer, boolean append) {
        // A null path or null buffer is silently ignored.
        if (path == null || buffer == null) return;

        File file = new File(path);
        writeToFile(file, buffer, append);
    }

    /**
     * 将字符串写入文件
     *
     * @param file    目标文件
     * @param content 要保存的字符串
     * @param append  是否追加
     */
    public static void writeToFile(File file, String content, boolean append) {
        if (null == file || null == content) {
            return;
        }
        FileWriter fw = null;
        try {
            // With append true, content is added at the end; with false, the file is replaced. The
            // parent folder must already exist or an IOException is logged and nothing is written.
            fw = new FileWriter(file, append);
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != fw) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        // Only the fully mounted state counts, so a read-only mount also returns false.
        return android.os.Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStoragePath() {
        String path = null;
        if (isExternalStorageMounted()) {
            File file = android.os.Environment.getExternalStorageDirectory();
            if (file != null) {
                // The trailing "/" lets callers append a file name directly, for example
                // getExternalStoragePath() + "x.log".
                path = file.toString() + "/";
            }
        }
        return path;
    }

    /**
     * 存入files目录
     *
     * @param context  上下文
     * @param dirKey   目录名称
     * @param objKey   序列化生成文件名
     * @param object   被序列化的元素
     * @return boolean 是否存入
     */
    public static boolean writeObjectToFilesDir(Context context, String dirKey,
                                                String objKey, Object object) {
        // The object ends up at filesDir/dirKey/objKey, the path that readObjectFromFilesDir reads
        // back with the same keys.
        File file = context.getFilesDir();
        return writeObjectToDir(context, file, dirKey, objKey, object);
    }

    /**
     * 读取files目录
     *
     * @return object  元素
     */
    public static Object readObjectFromFilesDir(Context context, String dirKey,
                                                String objKey) {
        File file = context.getFilesDir();
        return readObjectFromDir(context, file, dirKey, objKey);
    }

    public static Object readObjectFromDir(Context context, File file,
                                           String dirKey, String objKey) {
        // Returns null when the file is missing, when deserializing fails, or when the stored
        // object was itself null.
        Object object = null;
        File filekey = new File(file, dirKey);
        File objectDataFile = new File(filekey, objKey);
        if (objectDataFile.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(objectDataFile);
                ObjectInputStream objectInputStream = new ObjectInputStream(fis);
                object = objectInputStream.readObject();
            } catch (Exception e) {
                createLogFileWithEntry(context, "writeObject+" + objKey, "fail", e.toString());
                e.printStackTrace();
            } catch (Error e) {
                createLogFileWithEntry(context, "writeObject+" + objKey, "fail", e.toString());
                deleteDirectory(objectDataFile);
            } finally {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * 写file目录
     *
     * @param context  上下文
     * @param file     父目录
     * @param dirKey   目录名称
     * @param objKey   序列化生成文件名
     * @param object   被序列化的元素
     * @return boolean 是否存入
     */
    public static boolean writeObjectToDir(Context context, File file,
                                           String dirKey, String objKey, Object object) {
        boolean status = false;
        // With a null context nothing is written and false is returned.
        if (context != null) {
            ObjectOutputStream oos = null;
            FileOutputStream fos = null;
            try {
                File dir = new File(file, dirKey);// 目录
                // mkdirs also creates missing parents, so a dirKey such as "a/b" works.
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
                File objectDataFile = new File(dir, objKey);// 序列化文件
                fos = new FileOutputStream(objectDataFile);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(object);
                // flush pushes buffered serialized bytes to the file before the result is set to
                // true.
                oos.flush();
                status = true;
            } catch (Exception e) {
                createLogFileWithEntry(context, "writeObject+" + objKey, "fail",
                        e.toString());
                e.printStackTrace();

            } finally {
                try {
                    oos.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * 计算目录下的文件个数
     */
    public static int countFiles(String dirPath) {
        // Counts only plain files directly inside dirPath, without recursion. A missing path or a
        // file path gives 0.
        int count = 0;
        File myFilePath = new File(dirPath);
        File[] files = myFilePath.listFiles();
        if (files != null && files.length > 0) {
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File file = files[i];
                if (file.isFile()) {
                    count++;
                }
            }
        }
        return count;
    }

    public static String formatLogLine(String log, String readOrWrite, String status) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date rightNow = new Date();
        String dateString = sdf.format(rightNow);
        // For example, log "readObjectData+feed", readOrWrite "fail" and status "file not exists"
        // give the timestamp, then each value, separated by tabs.
        String logLine = dateString + "\t" + log + "\t" + readOrWrite
                + "\t" + status;
        return logLine;
    }

    /**
     * 把log和时间格式化之后的字符串追加到当天的日志文件,如果文件不存在则创建,并在文件的头部写入appVersion。
     *
     * @param appVersion 文件头信息
     * @param log        传进来的log日志,比如说异常信息
     */
    public static void appendLog(Context context, String appVersion, String log, String readOrWrite, String status) {
        // Every call appends exactly one entry line. A header line holding appVersion is written
        // first only when today's file is created here.
        final String logLine = formatLogLine(log, readOrWrite, status);
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // getAppDataDir can return null, in which case the File is resolved without the private
        // folder as its parent.
        File appDataDir = getAppDataDir(context, "logtrace");
        File logFile = new File(appDataDir, currentTime + "_" + logFileName);
        // Only the first call of a day writes the header, because the file exists on every later
        // call that day.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
                StringBuffer firstLine = new StringBuffer();
                firstLine.append(appVersion + lineSeparator);
                appendToFile(firstLine.toString(), logFile.getPath());
            } catch (IOException e) {
                LogUtils.error("writeToFile exception" + e.toString());
                e.printStackTrace();
            }
        }

        StringBuffer bodyLine = new StringBuffer();
        bodyLine.append(logLine + lineSeparator);
        appendToFile(bodyLine.toString(), logFile.getPath());
    }

    /**
     * 仅在当天的日志文件不存在时创建该文件,并写入格式化后的这条记录。
     */
    public static void createLogFileWithEntry(Context context, String action, String readOrWrite, String status) {
        // Unlike appendLog, this writes no header, and on any later call the same day it adds
        // nothing because the file already exists.
        final String info = formatLogLine(action, readOrWrite, status);
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File appDataDir = getAppDataDir(context, "logtrace");
        File logFile = new File(appDataDir, currentTime + "_" + logFileName);
        if (!logFile.exists()) {
            StringBuffer firstLine = new StringBuffer();
            firstLine.append(JsonFormatter.format(info) + lineSeparator);
            appendToFile(firstLine.toString(), logFile.getPath());
        }
    }

    public static void appendToFile(String buffer, String filePath) {
        // Opens, appends and closes the file on each call. The date-named file is created if it is
        // missing but its folder is not.
        writeStringToPath(filePath, buffer, true);
    }

    /**
     * 删除目录及其子目录下对应后缀的文件
     *
     * @param extension 后缀格式如: “jpg”
     */
    public static void deleteFilesWithExtension(File file, String extension) {
        // Returns on an empty extension or when file is not an existing directory.
        if (TextUtils.isEmpty(extension) || file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        File files[] = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFilesWithExtension(f, extension);
                } else {
                    // The extension is the text after the last dot and must match exactly, case
                    // included. "a.tar.gz" matches "gz", "photo.JPG" does not match "jpg", and a
                    // name with no dot is compared as a whole.
                    String[] strs = f.getName().split("\\.");
                    if (strs != null && strs.length > 0) {
                        String ext = strs[strs.length - 1];
                        if (extension.equals(ext)) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    // ---- the same operations under the names their callers use

    public static boolean saveObject(Context context, String dirKey, String objKey, Object object) {
        // Stored at filesDir/dirKey/objKey; readObject with the same keys reads it back.
        return writeObjectToFilesDir(context, dirKey, objKey, object);
    }

    /**
     * Saves under the files dir's "data" folder, where readObject(context, versionKey, "data",
     * objKey) finds it.
     */
    public static boolean saveObject(Context context, String objKey, Object object) {
        return writeObjectToFilesDir(context, "data", objKey, object);
    }

    public static boolean writeObject(Context context, String dirKey, String objKey, Object object) {
        return writeObjectToFilesDir(context, dirKey, objKey, object);
    }

    /**
     * No version check here; the versionKey overload below adds one.
     */
    public static Object readObject(Context context, String dirKey, String objKey) {
        return readObjectFromFilesDir(context, dirKey, objKey);
    }

    /**
     * Reads what saveObject(context, dirKey, objKey, ...) saved; when versionKey holds 2 the
     * folder's old cache is dropped first and versionKey reset to 1.
     */
    public static Object readObject(Context context, String versionKey, String dirKey, String objKey) {
        if (NewsPreferences.getInt(context, versionKey, 1) == 2) {
            // Empties filesDir/dirKey at every depth before the read, so the read that follows
            // finds no file and returns null.
            deleteDirectory(new File(context.getFilesDir(), dirKey));
            NewsPreferences.putInt2(context, versionKey, 1);
        }
        return readObjectFromFilesDir(context, dirKey, objKey);
    }

    public static boolean putObject(Context context, String dirName, String fileName, Object object) {
        // Writes into the getDir folder, a different location from saveObject's files-dir folders,
        // so it pairs with getObject and not with readObject.
        return writeObjectToAppDataDir(context, dirName, fileName, object);
    }

    public static Object getObject(Context context, String versionKey, String dirName, String fileName) {
        // Reads what putObject stored, after the version-2 clear of that folder.
        return readObjectFromAppDataDir(context, versionKey, dirName, fileName);
    }

    public static Object readLegacyObject(Context context, String versionKey, String dirName, String fileName) {
        // Same behaviour as getObject.
        return readObjectFromAppDataDir(context, versionKey, dirName, fileName);
    }

    public static void removeObject(Context context, String dirName, String fileName) {
        // Removes a file that putObject stored.
        deleteAppDataFile(context, dirName, fileName);
    }

    public static File getDirectory(Context context, String dirName) {
        // Returns null only when the private folder could not be created.
        return getAppDataDir(context, dirName);
    }

    public static String getFileDir(Context context, String dirName) {
        // Returns the path of the private folder without checking that it exists.
        return getAppDataDirPath(context, dirName);
    }

    public static void clearDirectory(Context context, String dirName) {
        clearAppDataDir(context, dirName);
    }

    public static String getOfflinePath(String cacheKey, String hash, Context context, String type) {
        // Returns null unless the cacheKey folder exists in the external dir for type.
        return findExternalFilePath(cacheKey, hash, context, type);
    }

    public static String getCacheFilePath(String cacheKey, String hash, Context context, String type) {
        // Same lookup as getOfflinePath.
        return findExternalFilePath(cacheKey, hash, context, type);
    }

    public static boolean writeText(Context context, String fileName, String data) {
        // Returns false for a null name or null data.
        return writeStringToInternalFile(context, fileName, data);
    }

    public static boolean writeBytes(Context context, String fileName, byte[] bytes) {
        // Returns false for a null name or null bytes.
        return writeBytesToInternalFile(context, fileName, bytes);
    }

    public static byte[] readBytes(Context context, String fileName) {
        // Returns null when the file is missing or cannot be read.
        return readBytesFromInternalFile(context, fileName);
    }

    public static boolean remove(Context context, String fileName) {
        // The result is false every time, so callers cannot learn from it whether a file was
        // deleted.
        return deleteInternalFile(context, fileName);
    }

    public static boolean writeFile(Context context, String fileName, String dirName, String text) {
        // Note the argument order: fileName first, then dirName.
        return writeTextToFilesDir(context, fileName, dirName, text);
    }

    public static void writeFile(String path, String content, boolean append) {
        // Appends or replaces depending on append; null arguments do nothing.
        writeStringToPath(path, content, append);
    }

    public static boolean saveFile(Context context, String fileName, byte[] bytes, boolean insertToGallery) {
        // Writes to the external "east_news" folder and registers the image with MediaStore.
        return saveImageToGallery(context, fileName, bytes, insertToGallery);
    }

    /** saveFile without the gallery flag (ImageDownloader when not overwriting). */
    public static boolean saveFile(Context context, String fileName, byte[] bytes) {
        // Behaves exactly like the four-argument form.
        return saveFile(context, fileName, bytes, false);
    }

    public static int saveToAlbum(Context context, String localPath, String fileName) {
        // Returns 0 on success and -1 on any failure.
        return copyFileToGallery(context, localPath, fileName);
    }

    public static boolean isStorageAvailable() {
        // True only for a writable mount.
        return isExternalStorageMounted();
    }

    public static String getLogRootDir() {
        // Returns null when external storage is not mounted; otherwise the root path with a
        // trailing "/".
        return getExternalStoragePath();
    }

    public static long getFolderSize(File dir) {
        // Any exception from the walk yields 0, which looks the same as an empty or missing
        // folder.
        try {
            return getDirSize(dir);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatSize(long size) {
        // Gives strings such as "0.00B" or "1.50K".
        return formatFileSize(size);
    }

    public static void deleteFiles(File dir, String extension) {
        // Deletes matching files at every depth below dir, leaving folders in place.
        deleteFilesWithExtension(dir, extension);
    }

    public static int getStateCode(String dirPath) {
        // Returns the number of plain files directly inside dirPath, which is not a status code.
        return countFiles(dirPath);
    }

    /**
     * Deletes the log file at path (the oldest, once the log folder is full).
     */
    public static boolean recordPath(Context context, String path) {
        // False for a null path, a missing file, or a failed delete. A folder is removed only if
        // it is empty.
        return path != null && new File(path).delete();
    }
}
