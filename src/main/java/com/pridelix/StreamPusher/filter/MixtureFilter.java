/*
 * Blends two inputs with a caller's fragment shader, weighted by the mixturePercent uniform, which
 * defaults to 1.0.
 */
package com.pridelix.StreamPusher.filter;

import android.opengl.GLES20;

/**
 * 混合滤镜
 */
public class MixtureFilter extends TwoInputFilter {
    private int mixtureLocation;
    private float mixture;

    public MixtureFilter(final String fragmentShader) {
        this(fragmentShader, 1.0f);
    }

    public MixtureFilter(final String fragmentShader, float mixture) {
        super(fragmentShader);
        this.mixture = mixture;
    }

    public void setMixture(float mixture) {
        this.mixture = mixture;
        setFloat(mixtureLocation, this.mixture);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixtureLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    /**
     * Resends the stored weight once the program is ready, so a value given to the constructor
     * takes effect here.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setMixture(mixture);
    }
}
