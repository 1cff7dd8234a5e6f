// Stand-in for Fresco's com.facebook.imagepipeline.image.CloseableImage under its obfuscated name.
package com.facebook.imagepipeline.g;

/**
 * Empty in this stub, unlike CloseableImage, which implements ImageInfo and Closeable.
 */
public class c_2 {
}
