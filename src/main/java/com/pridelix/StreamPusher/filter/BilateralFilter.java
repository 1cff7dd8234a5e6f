/*
 * Sets two uniforms on a caller-supplied shader pair: a distance factor written once at init and a
 * sampling step. onInit looks up both uniform locations after the base class has set up the
 * program. onOutputSizeChanged sets the step from the output size, and setLevel overwrites it with
 * a level-based step.
 */
package com.pridelix.StreamPusher.filter;

import android.opengl.GLES20;

import com.pridelix.StreamPusher.filter.base.GPUImageFilter;

public class BilateralFilter extends GPUImageFilter {


    private int distanceFactorLocation;
    private int stepOffsetLocation;
    /**
     * The two-string constructor replaces this default with 2.6.
     */
    private float distanceFactor = 1.0f;

    public BilateralFilter(String vsh,String fsh) {
        this(2.6f,vsh,fsh);
    }

    public BilateralFilter( float factor, String vsh,String fsh) {
        super(vsh,fsh);
        distanceFactor = factor;
    }

    /**
     * The step is two texels per axis; for example, a width of 720 gives 2/720 ≈ 0.00278.
     */
    private void setTexelSize(final float w, final float h) {
        setFloatVec2(stepOffsetLocation, new float[] {2.0f / w, 2.0f / h});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    protected void initLocations()
    {
        distanceFactorLocation =  GLES20.glGetUniformLocation(getProgram(), "distanceNormalizationFactor");
        stepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        // Written only at init, so the factor given to the constructor stays fixed for the
        // program's lifetime.
        setFloat(distanceFactorLocation, distanceFactor);
    }
    @Override
    public void onInit() {
        super.onInit();
        initLocations(); //获取片元代码中的变量位置
    }


    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setTexelSize(width, height);
    }

    @Override
    public void setLevel(int level) {
        float filterParam = 0;
        // Levels below 10 scale linearly, so level 5 gives 0.002 on both axes; level 10 and above
        // is capped at 0.004. This value stays until the next onOutputSizeChanged resets the step.
        if(level < 10) {
            filterParam = level * 0.0004f;
            setFloatVec2(stepOffsetLocation, new float[]{filterParam, filterParam});
        }else{
            filterParam = 0.004f;
            setFloatVec2(stepOffsetLocation,  new float[] {filterParam , filterParam });
        }
    }
}
