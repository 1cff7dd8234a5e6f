/*
 * Chains GPU filters: each frame's texture is fed through every member, and the last member's
 * output texture is returned. Init, destroy, size changes and level are forwarded to every member
 * in list order.
 */
package com.pridelix.StreamPusher.filter.base;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Filters drawn one after the other, each on the output of the one before; the group's level
 * goes to every filter.
 */
public class BaseFilterGroup extends GPUImageFilter {

    protected final List<GPUImageFilter> filters;

    public BaseFilterGroup(List<GPUImageFilter> filters) {
        // A null list becomes an empty group, which returns its input texture unchanged.
        this.filters = filters == null ? new ArrayList<GPUImageFilter>() : filters;
    }

    @Override
    protected void onInit() {
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    protected void onDestroy() {
        // Members are destroyed before the group's own program.
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void setLevel(int level) {
        for (GPUImageFilter filter : filters) {
            filter.setLevel(level);
        }
    }

    @Override
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // e.g. with members A and B, A draws the camera texture into its framebuffer and B reads
        // A's texture; a member that is not yet ready passes its input straight through.
        int texture = textureId;
        for (GPUImageFilter filter : filters) {
            texture = filter.onDrawFrame(texture, cubeBuffer, textureBuffer);
        }
        return texture;
    }

    /**
     * Draws with the group's own quad (see FilterGroup).
     */
    public int onDrawFrame(int textureId) {
        return textureId;
    }
}
