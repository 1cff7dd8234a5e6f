package com.cyralin.common.image;

/**
 * ImageLoader under the name AdView calls it by.
 */
public class ImageLoadUtils extends ImageLoader {
}
