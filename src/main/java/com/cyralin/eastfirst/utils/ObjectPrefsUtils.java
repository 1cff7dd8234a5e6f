/*
 * Stores a Java-serializable object in a named private SharedPreferences file as a Base64 string
 * of its serialized bytes, and reads it back the same way. putObject and getObject must be given
 * the same file and key. getObject returns null for missing, empty or unreadable entries.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectPrefsUtils {
    /**
     * 使用base64编码将对象存储到SharedPreferences文件中，对象为null时删除该key
     */
    public static boolean putObject(Context context, String file, Object object, String key) {
        boolean success = false;
        // A null context, file or key returns false without touching storage.
        if (context == null || file == null || key == null)
            return success;
        SharedPreferences pref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A null object removes the key, and the result is the success flag from commit.
        if (object == null)
            return pref.edit().remove(key).commit();

        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayStream);
            // An object that is not Serializable fails here with an IOException subclass, so
            // nothing is written and false is returned.
            objectOutputStream.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
            return success;
        }
        // Base64.DEFAULT inserts line breaks, and getObject decodes with the same flag.
        String objectString = new String(Base64.encode(byteArrayStream.toByteArray(), Base64.DEFAULT));
        try {
            byteArrayStream.close();
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, objectString);
        // commit writes synchronously and reports whether the write reached storage.
        success = editor.commit();
        return success;
    }

    /**
     * 取得SharedPreferences文件中保存的对象
     */
    public static Object getObject(Context context, String file, String key) {
        Object object = null;
        if (context == null || file == null || key == null)
            return object;

        SharedPreferences pref = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        try {
            String objectString = pref.getString(key, "");
            if (objectString != null && !objectString.equals("")) {
                byte[] bytes = Base64.decode(objectString.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                        bytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                object = objectInputStream.readObject();
                byteArrayInputStream.close();
                objectInputStream.close();
            }
        } catch (Exception e) {
            // Any failure, such as corrupted Base64 or stored bytes whose class no longer matches,
            // yields null instead of throwing.
            e.printStackTrace();
            object = null;
        }
        return object;
    }
}
