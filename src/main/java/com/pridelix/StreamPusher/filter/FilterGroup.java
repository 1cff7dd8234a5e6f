/*
 * Wraps a filter list so that every frame is drawn with the same two buffers: full-screen vertex
 * coordinates and normal-rotation texture coordinates with the flip applied. Both buffers are
 * built once in the constructor and passed to the base draw on each onDrawFrame call.
 */
package com.pridelix.StreamPusher.filter;

import com.pridelix.StreamPusher.filter.base.BaseFilterGroup;
import com.pridelix.StreamPusher.filter.base.GPUImageFilter;
import com.pridelix.StreamPusher.filter.base.Rotation;
import com.pridelix.StreamPusher.filter.base.TextureCoordUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

/**
 * Filter group drawing with full-screen vertices and vertically flipped texture coordinates.
 */
public class FilterGroup extends BaseFilterGroup {
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;

    public FilterGroup(List<GPUImageFilter> filters) {
        super(filters);

        // Direct buffers in native byte order, 4 bytes per float, so OpenGL can read them from
        // native memory.
        vertexBuffer = ByteBuffer.allocateDirect(TextureCoordUtil.VERTEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // position(0) rewinds after the put so reading starts at the first coordinate.
        vertexBuffer.put(TextureCoordUtil.VERTEX_COORDS).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureCoordUtil.TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // The buffer is sized from TEXTURE_COORDS, so the put only fits if getRotation returns no
        // more floats than that array holds.
        textureBuffer.put(TextureCoordUtil.getRotation(Rotation.NORMAL, false, true)).position(0);
    }

    @Override
    public int onDrawFrame(int textureId) {
        return super.onDrawFrame(textureId, vertexBuffer, textureBuffer);
    }
}
