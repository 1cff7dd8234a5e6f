/*
 * Wraps one GLES 2.0 program and an offscreen framebuffer of the output size. init compiles and
 * links the program, and onOutputSizeChanged allocates the framebuffer; until both have happened,
 * onDrawFrame returns its input unchanged. Subclasses look up extra uniforms in onInit and bind
 * extra textures in onDrawArraysPre. They queue uniform values through setFloat and its siblings,
 * which any thread may call, because the values are only applied under the program on the next
 * draw.
 */
package com.pridelix.StreamPusher.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * One GL filter of the camera picture: a vertex and a fragment shader drawing an input texture
 * into the filter's own framebuffer, whose texture onDrawFrame returns. Uniforms set before the
 * next draw (setFloat...) are applied on the GL thread when it draws. Needs a GL context.
 */
public class GPUImageFilter {

    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";

    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Filled by any thread and drained on the GL thread in onDrawFrame; guarded by its own
     * monitor.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private final String vertexShader;
    private final String fragmentShader;
    private int program;
    private int attribPosition;
    private int attribTextureCoordinate;
    private int uniformTexture;
    private boolean initialized;
    protected int outputWidth;
    protected int outputHeight;
    private int[] frameBuffer;
    private int[] frameBufferTexture;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
        // A null shader source falls back to the pass-through shader for that stage.
        this.vertexShader = vertexShader == null ? NO_FILTER_VERTEX_SHADER : vertexShader;
        this.fragmentShader = fragmentShader == null ? NO_FILTER_FRAGMENT_SHADER : fragmentShader;
    }

    /**
     * Must run on a thread with a current GL context. initialized is set between onInit and
     * onInitialized, so subclass code in onInitialized sees a ready filter.
     */
    public final void init() {
        onInit();
        initialized = true;
        onInitialized();
    }

    protected void onInit() {
        // The attribute and uniform names looked up here must match the ones the shaders declare;
        // a name the program lacks gives -1.
        program = loadProgram(vertexShader, fragmentShader);
        attribPosition = GLES20.glGetAttribLocation(program, "position");
        attribTextureCoordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        uniformTexture = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void onInitialized() {
    }

    public final void destroy() {
        // Cleared first, so a draw after destroy passes its input through instead of using the
        // deleted program.
        initialized = false;
        deleteFrameBuffer();
        GLES20.glDeleteProgram(program);
        onDestroy();
    }

    protected void onDestroy() {
    }

    /**
     * The filter's strength, for filters that have one.
     */
    public void setLevel(int level) {
    }

    /**
     * Each call drops the previous framebuffer and texture and allocates new ones of width by
     * height. It must therefore run on the GL thread after any size change and before drawing.
     */
    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        deleteFrameBuffer();
        frameBuffer = new int[1];
        frameBufferTexture = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glGenTextures(1, frameBufferTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTexture[0]);
        // Null data allocates an empty RGBA texture that the draw fills later.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Clamping stops edge pixels from blending with the opposite side under linear filtering.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTexture[0], 0);
        // Unbinding leaves the default framebuffer active for whatever draws next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void deleteFrameBuffer() {
        // Handles that were never allocated are skipped, so destroy may run before any size
        // change.
        if (frameBufferTexture != null) {
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
            frameBufferTexture = null;
        }
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            frameBuffer = null;
        }
    }

    /**
     * Draws the texture through the filter; the filtered picture's texture (the input itself
     * before the filter is ready).
     */
    public int onDrawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!initialized || frameBuffer == null) {
            return textureId;
        }
        // Rendering goes into this filter's own texture, sized by the last onOutputSizeChanged.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glUseProgram(program);
        // Queued uniform updates need the program in use, so they run after glUseProgram and
        // before the draw.
        runPendingOnDrawTasks();
        // Rewinding lets every filter in a chain share the same coordinate buffers.
        cubeBuffer.position(0);
        // Two floats per vertex; the four vertices are drawn as a triangle strip covering the
        // quad.
        GLES20.glVertexAttribPointer(attribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(attribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(attribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(attribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniformTexture, 0);
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(attribPosition);
        GLES20.glDisableVertexAttribArray(attribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The caller gets a texture this filter owns. It is overwritten by the next draw and freed
        // by the next resize or destroy.
        return frameBufferTexture[0];
    }

    /**
     * Binds anything else the shader reads, just before the draw.
     */
    protected void onDrawArraysPre() {
    }

    public int getProgram() {
        return program;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Queued tasks run in the order they were added.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDrawTasks() {
        synchronized (runOnDraw) {
            // Runs everything queued, including tasks that the tasks themselves queue before the
            // loop ends.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /**
     * The location is captured now, so it must already have been looked up, that is after init.
     */
    protected void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Each task uploads one vec2, read from the array when the task runs rather than
                // when it was queued.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(value));
            }
        });
    }

    protected void setFloatVec4(final int location, final float[] value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(value));
            }
        });
    }

    /**
     * The shaders are deleted right after linking; the linked program keeps working and they are
     * freed together with it.
     */
    private static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
