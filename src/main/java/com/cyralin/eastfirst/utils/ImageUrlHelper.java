/*
 * Flattens an image list into one string of src values for storage; a null or empty list gives "",
 * never null.
 */
package com.cyralin.eastfirst.utils;

import com.cyralin.eastfirst.common.domain.model.Image;

import java.util.List;

/**
 * Keeps a news item's images in one text column: their addresses joined with ",".
 * ImageUtils.parseImageList reads them back.
 */
public class ImageUrlHelper {

    public static final String SEPARATOR = ",";

    public static String joinUrls(List<Image> images) {
        if (images == null || images.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Image image : images) {
            // Null images and images without src are skipped, and the separator goes only between
            // kept entries, so [a.jpg, null, b.jpg] becomes "a.jpg,b.jpg".
            if (image == null || image.getSrc() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(image.getSrc());
        }
        return sb.toString();
    }
}
