/*
 * Quarter-turn steps; the names match FilterType so FilterGeometry can map one to the other.
 */
package com.pridelix.StreamPusher.filter.base;

/**
 * How far a camera picture is turned.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
