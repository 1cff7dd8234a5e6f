/*
 * Rebuilds Image objects from the joined string, setting only src; the result is always a new
 * list, empty for null or "".
 */
package com.cyralin.eastfirst.utils;

import android.text.TextUtils;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads back the images ImageUrlHelper.joinUrls kept in one text column.
 */
public class ImageUtils {

    public static List<Image> parseImageList(String urls) {
        List<Image> images = new ArrayList<Image>();
        if (TextUtils.isEmpty(urls)) {
            return images;
        }
        for (String src : urls.split(ImageUrlHelper.SEPARATOR)) {
            // Empty pieces are dropped, so "a.jpg,,b.jpg" or a trailing comma still yields only
            // the real addresses.
            if (!TextUtils.isEmpty(src)) {
                Image image = new Image();
                image.setSrc(src);
                images.add(image);
            }
        }
        return images;
    }
}
