/*
 * Groups the camera's size types; PreviewSize is an immutable width and height pair that works as
 * a map or set key.
 */
package com.pridelix.StreamPusher;

/**
 * Sizes the camera works with.
 */
public class Sizes {

    /**
     * A camera preview size; equal sizes are the same key.
     */
    public static class PreviewSize {
        public final int width;
        public final int height;

        public PreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares both dimensions, matching hashCode, so two sizes made separately
            // find the same entry.
            return o instanceof PreviewSize && ((PreviewSize) o).width == width && ((PreviewSize) o).height == height;
        }

        @Override
        public int hashCode() {
            // For example, 640x480 gives 640 * 31 + 480 = 20320.
            return width * 31 + height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }
}
