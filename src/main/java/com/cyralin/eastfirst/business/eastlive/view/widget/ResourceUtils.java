/*
 * Finds a resource id at run time from names, by reflection on the generated R classes, instead of
 * using the constant at compile time.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.content.Context;

import com.cyralin.eastnews.R;

import java.lang.reflect.Field;

/**
 *  ID工具，用于获取R资源文件ID
 */

public class ResourceUtils {

    private static final String TAG = ResourceUtils.class.getSimpleName();

    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static method.
     */
    private ResourceUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");

    }

    /**
     * Loads a class named from R's package and resourceName, then reads its public static int
     * field idName. It returns 0 when context is null or the class or field cannot be found or
     * read.
     */
    public static int getResourceId(Context context, String resourceName, String idName) {
        int id = 0;
        if (context != null) {
            String rPackageName = R.class.getPackage().getName();
            try {
                Class<?> idClass = Class.forName(rPackageName + "" + resourceName);
                if (idClass != null) {
                    Field field = idClass.getField(idName);
                    // The field is static, so getInt ignores its object argument.
                    id = field.getInt(idClass);
                }
            } catch (ClassNotFoundException| IllegalArgumentException |
                    SecurityException | IllegalAccessException |
                    NoSuchFieldException e) {
                return id;
            }
        }
        return id;
    }

}
