package com.cyralin.common.image;

/**
 * ImageLoader under the name the search items call it by.
 */
public class ImageLoadHelper extends ImageLoader {
}
