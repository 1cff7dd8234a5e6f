/*
 * The constant names must stay equal to Rotation's, since FilterGeometry looks them up by name.
 */
package com.pridelix.StreamPusher.filter.gpu;

/**
 * How far the picture a TextureFrame draws is turned.
 */
public enum FilterType {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
