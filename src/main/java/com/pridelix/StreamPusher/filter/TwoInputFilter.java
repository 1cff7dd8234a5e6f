/*
 * GL filter whose shader samples a second texture alongside the input; the second texture is bound
 * on texture unit 3 just before each draw.
 */
package com.pridelix.StreamPusher.filter;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.base.GPUImageFilter;

/**
 * A filter that blends a second picture (setSecondTexture) into the camera picture; the fragment
 * shader reads it as inputImageTexture2.
 */
public class TwoInputFilter extends GPUImageFilter {

    private int secondTextureUniform;
    /**
     * -1 means there is no second texture, so the draw binds nothing extra.
     */
    private int secondTexture = -1;

    public TwoInputFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    protected void onInit() {
        super.onInit();
        secondTextureUniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    public void setSecondTexture(int textureId) {
        secondTexture = textureId;
    }

    @Override
    protected void onDrawArraysPre() {
        if (secondTexture != -1) {
            // Unit 3 keeps clear of unit 0, where the base class binds the input.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
            GLES20.glUniform1i(secondTextureUniform, 3);
        }
    }
}
