/*
 * Uses reflection on the class loader's private pathList to put one directory first among its
 * native library directories. Lookups through this loader then search that directory before the
 * packaged ones. When the field holds an array, the array is simply replaced. When it holds a
 * list, the lookup elements are rebuilt from that list and the system directories. field and
 * method climb superclasses because the members are declared on parents of the concrete loader
 * class.
 */
package com.cyralin.common.classloader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Lets the app's class loader load native libraries from an extra folder (the downloaded .so
 * files), ahead of the ones the package carries.
 */
public class ClassLoaderUtil {

    @SuppressWarnings("unchecked")
    public static void addLibraryPath(ClassLoader classLoader, String libraryPath) throws Exception {
        File dir = new File(libraryPath);
        // The loader's class or one of its parents must declare pathList; otherwise
        // NoSuchFieldException reaches the caller.
        Object pathList = field(classLoader.getClass(), "pathList").get(classLoader);
        Field dirsField = field(pathList.getClass(), "nativeLibraryDirectories");
        Object dirs = dirsField.get(pathList);
        if (dirs instanceof File[]) {
            File[] old = (File[]) dirs;
            File[] joined = new File[old.length + 1];
            // The new directory goes to index 0 so it is searched first; the array is not checked
            // for it, so calling again adds it again.
            joined[0] = dir;
            System.arraycopy(old, 0, joined, 1, old.length);
            dirsField.set(pathList, joined);
            return;
        }
        List<File> list = new ArrayList<File>((Collection<File>) dirs);
        // Removing the folder first keeps a single entry when the method is called twice for the
        // same folder.
        list.remove(dir);
        list.add(0, dir);
        dirsField.set(pathList, list);
        // API 23 and up look libraries up in nativeLibraryPathElements, made from both lists.
        List<File> all = new ArrayList<File>(list);
        // The rebuilt elements must cover the system directories too, or libraries in them would
        // no longer be found.
        all.addAll((Collection<File>) field(pathList.getClass(), "systemNativeLibraryDirectories").get(pathList));
        Object elements;
        try {
            Method make = method(pathList.getClass(), "makePathElements", List.class);
            // invoke with a null receiver calls makePathElements as a static method.
            elements = make.invoke(null, all);
        } catch (NoSuchMethodException e) {
            // API 23 to 25 also take an optimized directory and a list for suppressed exceptions.
            Method make = method(pathList.getClass(), "makePathElements", List.class, File.class, List.class);
            elements = make.invoke(null, all, null, new ArrayList<IOException>());
        }
        // Set last, from the list already stored, so both fields agree.
        field(pathList.getClass(), "nativeLibraryPathElements").set(pathList, elements);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField only sees a class's own fields, so the search climbs to each
        // superclass; setAccessible opens private members.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method method(Class<?> type, String name, Class<?>... params) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
