/*
 * Saves one object per file with Java serialization and reads it back. Both directions return a
 * failure value (false or null) instead of throwing, and close their stream in finally whatever
 * happens.
 */
package com.cyralin.common.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps a Serializable object in the file dir/name.
 */
public class SerializableFileStore {

    /**
     * Missing folders are created first and an existing file of the same name is overwritten. The
     * object and everything it references must be Serializable, or writeObject throws and false is
     * returned.
     */
    public static boolean writeObject(Object object, String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The object kept in dir/name, or null if there is none or it can't be read.
     */
    public static Object readObject(String dir, String name) {
        if (dir == null || name == null) {
            return null;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller casts the result; a file whose stored classes no longer match the loaded
            // ones fails here and yields null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
