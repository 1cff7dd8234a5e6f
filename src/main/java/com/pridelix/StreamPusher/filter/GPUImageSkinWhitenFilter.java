/*
 * Tone-curve GL filter that maps each colour channel c to log(c*(beta-1)+1)/log(beta). The curve
 * keeps 0 and 1 fixed and lifts everything in between, and alpha is left unchanged.
 */
package com.pridelix.StreamPusher.filter;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.base.GPUImageFilter;

/**
 * Brightens skin: each colour is lifted along a log curve, more for a higher level (0-10).
 * Without a fragment shader of its own it uses that curve.
 */
public class GPUImageSkinWhitenFilter extends GPUImageFilter {

    private static final String WHITEN_FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float beta;\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(log(color.rgb * (beta - 1.0) + 1.0) / log(beta), color.a);\n"
            + "}";

    private int betaLocation;
    /**
     * The default of 3.0 equals level 3. It is pushed again in onInitialized, so a level chosen
     * before init still reaches the shader.
     */
    private float beta = 3.0f;

    public GPUImageSkinWhitenFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader == null ? WHITEN_FRAGMENT_SHADER : fragmentShader);
    }

    @Override
    protected void onInit() {
        super.onInit();
        betaLocation = GLES20.glGetUniformLocation(getProgram(), "beta");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(betaLocation, beta);
    }

    @Override
    public void setLevel(int level) {
        // The level is clamped to 0-10, giving beta from 1.5 to 6.5; e.g. level 4 gives 3.5, and a
        // larger beta lifts the midtones more.
        beta = 1.5f + Math.max(0, Math.min(10, level)) * 0.5f;
        setFloat(betaLocation, beta);
    }
}
