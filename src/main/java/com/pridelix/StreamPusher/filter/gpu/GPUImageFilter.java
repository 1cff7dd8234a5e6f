package com.pridelix.StreamPusher.filter.gpu;

/**
 * The plain filter a TextureFrame copies its picture with (see filter.base.GPUImageFilter).
 */
public class GPUImageFilter extends com.pridelix.StreamPusher.filter.base.GPUImageFilter {
}
