package com.cyralin.eastfirst.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 功   能：文件缓存工具类
 */
@SuppressLint("NewApi")
public class FileCache {

    /**
     * 把对象序列化保存到 offline 目录下
     *
     * @param fileDirPath 输入是只是相对路径
     * @return 保存成功返回true
     */
    public static boolean saveObject(Context context, Serializable obj, String fileDirPath,
                                     String fileName) {
        // Declared outside the try block so that the finally block can close them.
        FileOutputStream out = null;
        ObjectOutputStream objos = null;
        boolean flag = false;
        //仅在 API 8 及以上且 context 不为空时缓存
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO && context!=null) {
            try {

                // Example: fileDirPath "news" and fileName "list" write to <external
                // files>/offline/news/list.
                File dir=context.getExternalFilesDir("offline");
                File dirChild = new File(dir.getAbsolutePath() + "/" + fileDirPath);
                if (!dirChild.exists()) {
                    dirChild.mkdirs();
                }
                File file = new File(dirChild, fileName);
                out = new FileOutputStream(file);
                objos = new ObjectOutputStream(out);
                objos.writeObject(obj);
                objos.flush();
                // Set only after writeObject and flush complete, so any exception leaves the
                // result false.
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the object stream before the file stream beneath it; a close failure is
                // printed and does not change the result.
                try {
                    objos.close();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }


    /**
     * 加载手机缓存
     *
     * @param fileDirPath 输入是只是相对路径
     * @return 缓存的对象，不存在或读取失败时为null
     */
    public static Serializable loadObject(Context context, String fileDirPath, String fileName) {
        Serializable readObj =null;
        //仅在 API 8 及以上且 context 不为空时读取缓存
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO && context!=null) {
        FileInputStream in = null;
        ObjectInputStream objis = null;
        // Reads only when isCached finds both the subdirectory and the file; otherwise it returns
        // null without opening anything.
        if (isCached(context, fileDirPath, fileName)) {
            File file = null;
            try {

                File dir=context.getExternalFilesDir("offline");
                File dirChild = new File(dir.getAbsolutePath() + "/" + fileDirPath);
                if (!dirChild.exists()) {
                    dirChild.mkdirs();
                }
                file = new File(dirChild, fileName);
                in = new FileInputStream(file);
                objis = new ObjectInputStream(in);
                // ObjectInputStream only rebuilds classes that implement Serializable, so this
                // cast matches what saveObject wrote.
                readObj = (Serializable) objis.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // InvalidClassException arises when the stored class no longer matches the loaded
                // one, for example after a serialVersionUID change. Deleting the file makes the
                // next isCached call report no cache, and readObj stays null either way.
                e.printStackTrace();

                //反序列化失败 - 删除缓存文件  
                if (e instanceof InvalidClassException) {
                    // Reached only if the failure came before the File was built; the finally
                    // block still runs before null is returned.
                    if (file == null) {
                        return null;
                    }
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                try {
                    objis.close();
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        }

        return readObj;
    }



    /**
     * 把输入流保存为文件
     *
     * @return 保存的文件，失败时为null
     */
    public static File saveStream(InputStream inputStream, String path, String filename) {
        File f = null;
        try {

            // Copies in 2048-byte chunks until read returns -1; the input stream is left open for
            // the caller to close.
            byte[] buffer = new byte[1024 * 2];
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            f = new File(path, filename);
            FileOutputStream fos = new FileOutputStream(f);
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the method returns null instead of a File handle.
            f = null;
        }
        return f;
    }

    /**
     * 把字节数组保存到 offline 目录下
     *
     * @param path     offline 目录下的相对路径
     * @param filename 文件名
     * @param data     要保存的数据
     */
    public static void saveBytes(Context context, String path, String filename, byte data[]) {
        // Uses the same offline/<path>/<filename> layout as saveObject, so these files sit beside
        // the serialized caches. Failures are printed and the call returns normally.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO && context!=null) {
            try {

                File dir=context.getExternalFilesDir("offline");
                File dirChild = new File(dir.getAbsolutePath() + "/" + path);
                if (!dirChild.exists()) {
                    dirChild.mkdirs();
                }
                File file = new File(dirChild, filename);
                FileOutputStream out = new FileOutputStream(file);
                out.write(data);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes children depth-first before the directory itself, because File.delete does not
     * remove a non-empty directory. The first exception stops the walk and is printed.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        try {
            if (fileOrDirectory.isDirectory())
                for (String child : fileOrDirectory.list())
                    deleteRecursive(new File(fileOrDirectory, child));
            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断缓存是否已存在
     *
     * @param dirPath   offline 目录下的相对路径
     * @param cachefile 缓存文件名
     * @return 存在返回true
     */
    private static boolean isCached(Context context, String dirPath, String cachefile) {
        // Does not check context for null and relies on loadObject having done so. Returns false
        // when the offline directory is missing, the subdirectory is absent or the file is absent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            File dir = context.getExternalFilesDir("offline");
            StringBuffer sb=new StringBuffer();

            if (null != dir && dir.exists()) {
                sb.append(dir.getAbsolutePath()).append("/").append(dirPath);
                File file = new File(sb.toString());
                if (file.exists()) {
                    File flCacheFile = new File(sb.toString(), cachefile);
                    if (flCacheFile.exists()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
