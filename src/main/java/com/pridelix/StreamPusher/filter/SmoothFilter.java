/*
 * Runs a caller's fragment shader behind a fixed vertex shader that passes the position through
 * and copies the texture coordinate's xy. onInit looks up three uniform locations and sets the
 * params vector to fixed values. onOutputSizeChanged sets a two-texel step, and setLevel maps a
 * level to the single param strength.
 */
package com.pridelix.StreamPusher.filter;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.base.GPUImageFilter;

public class SmoothFilter extends GPUImageFilter {

    private int stepOffsetLocation;
    private int paramsLocation ;
    private int paramLocation;

    public SmoothFilter(String fragmentShader) {
        // Positions reach gl_Position unchanged, so callers must supply coordinates already in
        // clip space.
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",fragmentShader);
    }

    private void setTexelSize(final float w, final float h) {
        // For example, a 1280 by 720 output gives steps of 2/1280 ≈ 0.00156 and 2/720 ≈ 0.00278.
        setFloatVec2(stepOffsetLocation, new float[]{2.0f / w, 2.0f / h});

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInit() {
        super.onInit();
        stepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        paramsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        paramLocation = GLES20.glGetUniformLocation(getProgram(), "param");
        // Set only here; no shown method changes the params vector after init.
        setFloatVec4(paramsLocation,new float[]{0.6f,0.8f,0.25f,0.25f});
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }
    @Override
    public void setLevel(int value) {
        // value × 0.7 below 10 is scaled by 0.1: value 5 gives 3.5, then 0.35, and value 14 gives
        // 0.98. Zero or negative values give 0, and value 15 or more gives the fixed 0.7.
        float filterParam = value * 0.7f;
        if(filterParam < 10){
            filterParam *= 0.1f;
            if(filterParam > 0){
                setFloat(paramLocation,filterParam);
            }else{
                setFloat(paramLocation,0.0f);
            }
        }else{
            setFloat(paramLocation,0.7f);
        }
    }

}
