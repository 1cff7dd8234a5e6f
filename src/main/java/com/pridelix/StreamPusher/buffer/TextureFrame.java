/*
 * Wraps one GPUImageFilter that draws a source texture into the texture whose id is kept in
 * textureId, along with the EGL context the frame belongs to. init builds the vertex and texture
 * coordinate buffers and the filter. draw and setOutputSize pass through to the filter and do
 * nothing before init or after release, which tears everything down.
 */
package com.pridelix.StreamPusher.buffer;

import android.opengl.EGLContext;

import com.pridelix.StreamPusher.filter.gpu.FilterGeometry;
import com.pridelix.StreamPusher.filter.gpu.FilterType;
import com.pridelix.StreamPusher.filter.gpu.GPUImageFilter;
import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class TextureFrame {

    public interface FrameListener{
        void onFrame(TextureFrame frame);
    }

    public EGLContext eglContext = null;
    public GPUImageFilter filter = null;
    public int textureId = -1;
    /**
     * Set to zero by both init and release.
     */
    public AtomicInteger pendingCount = new AtomicInteger();
    public FrameListener listener;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    public TextureFrame(EGLContext ec){
        eglContext = ec;
    }

    public void init(){
        // Direct buffers in native byte order, four bytes per float, as OpenGL ES expects for
        // client vertex data.
        vertexBuffer = ByteBuffer.allocateDirect(FilterGeometry.VERTEX_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(FilterGeometry.VERTEX_COORDS).position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(FilterGeometry.TEXTURE_COORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Texture coordinates use the NORMAL type with both boolean options off.
        texCoordBuffer.put(FilterGeometry.getTextureCoords(FilterType.NORMAL,false, false)).position(0);

        filter = new GPUImageFilter();
        filter.init();
        pendingCount.set(0);
        ALog.i("TextureFrame", "TextureFrame inited , id : " + this.hashCode());
    }

    public void draw(int texId){
        if (filter != null){
            // Replaces textureId with the id the filter returns.
            textureId = filter.onDrawFrame(texId, vertexBuffer, texCoordBuffer);
        }
    }

    public void setOutputSize(int width, int height){
        if (filter != null){
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void release(){
        if (filter != null){
            filter.destroy();
            filter = null;
        }
        if (vertexBuffer != null){
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if (texCoordBuffer != null){
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
        pendingCount.set(0);
        ALog.i("TextureFrame", "TextureFrame released , id : " + this.hashCode());
    }

}
