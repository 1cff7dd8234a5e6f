/*
 * Wraps SharedPreferences access in three ways. A singleton's instance methods use the eastnews
 * file, static helpers use the config file or a named file, and object methods store a
 * Java-serialized value as a Base64 string. The singleton is built when the class loads and takes
 * its context from AppState.getContext(), so that context must be ready before the class is first
 * touched. The object methods default to eastnews, the same file the instance methods use. A null
 * object is stored as an empty string, which getObject reads back as null.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.cyralin.eastfirst.AppState;

/**
 * sharedpreference的封装类
 * 主要添加了putObject,getObject方法，如果只是想存取基本类型，调用系统的putBoolean,putString方法即可
 */

@SuppressWarnings("unchecked")

public class PreferenceHelper {
    /**
     * Created eagerly on class load, so getInstance never builds or checks anything.
     */
    private static PreferenceHelper instance = new PreferenceHelper();
    private SharedPreferences prefs;

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString2(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, Boolean value) {
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public void putString(String key, String value) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private PreferenceHelper() {
        prefs = AppState.getContext().getSharedPreferences("eastnews", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public static void putString(Context context, String key, String value) {
        // The static string helpers use the config file, not eastnews; read values back with
        // getString3.
        Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as true, not false.
     */
    public static boolean getBoolean2(Context context, String name, String key) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        //默认值
        return prefs.getBoolean(key, true);
    }


    public static String getString3(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // A missing key returns an empty string.
        return prefs.getString(key, "");
    }

    /**
     * 取出对象
     *
     * @param context 上下文
     * @param key     对象在xml文件中的key
     * @return 保存的对象，没有时为null
     */
    public static <T> T getObject(Context context, String key) {
        return getObject(context, "eastnews", key);
    }

    public static <T> T getObject(Context context, String name, String key) {
        Object object = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            String encodeStr = prefs.getString(key, "");
            // A missing or empty entry returns null, and that includes one written by putObject
            // with a null object.
            if (encodeStr.length() == 0)
                return null;
            byte[] datas = Base64.decode(encodeStr, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(datas);
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
            // The cast is unchecked because of erasure, so a wrong type surfaces as
            // ClassCastException where the caller assigns the result, not here.
            return (T) object;
        } catch (Exception e) {
            // Decoding and deserialization failures are only logged, and null is returned.
            e.printStackTrace();
        }
        return (T) object;
    }

    /**
     * 存取对象
     *
     * @param context 上下文
     * @param key     对象在xml文件中的key
     * @param obj     存取对象
     * @return 存取结果成功与否，true代表成功，否则失败
     */
    public static <T> boolean putObject(Context context, String key, T obj) {
        return putObject(context, "eastnews", key, obj);
    }

    /**
     * 存取对象
     *
     * @param context 上下文
     * @param key     对象在xml文件中的key
     * @param obj     存取对象
     * @return 存取结果成功与否，true代表成功，否则失败
     */
    public static <T> boolean putObject(Context context, String name, String key, T obj) {
        boolean ok = true;
        try {
            SharedPreferences prefsPrivate = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            Editor editor = prefsPrivate.edit();
            // Null is stored as an empty string instead of removing the key.
            if (obj == null)
                editor.putString(key, "");
            else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(obj);
                String encode = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor.putString(key, encode);
            }
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        }
        return ok;
    }

}
