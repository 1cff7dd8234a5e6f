/*
 * Converts a FilterType to the Rotation of the same name and returns its texture coordinates. A
 * constant without a same-named Rotation would make valueOf throw IllegalArgumentException.
 */
package com.pridelix.StreamPusher.filter.gpu;

import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.filter.base.TextureCoordUtil;

/**
 * The quad and texture coordinates of the frame filters (see TextureCoordUtil).
 */
public class FilterGeometry extends TextureCoordUtil {

    public static float[] getTextureCoords(FilterType type, boolean flipHorizontal, boolean flipVertical) {
        return getRotation(Rotation.valueOf(type.name()), flipHorizontal, flipVertical);
    }
}
