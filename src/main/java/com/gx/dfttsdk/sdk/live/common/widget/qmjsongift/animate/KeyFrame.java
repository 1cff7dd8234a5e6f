/*
 * One timeline key frame read from JSON: missing FrameIndex or Value become 0 and missing X or Y
 * 0.0, so an absent field never fails the load.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import org.json.JSONObject;

/**
 * One key frame of a timeline: at frameIndex the property has value (alpha) or x/y (position,
 * scale, skew, anchor).
 */
public class KeyFrame {
    public int frameIndex;
    public int value;
    public float x;
    public float y;

    @DoNotMinify
    public void load(JSONObject json) {
        frameIndex = json.optInt("FrameIndex");
        value = json.optInt("Value");
        x = (float) json.optDouble("X", 0);
        y = (float) json.optDouble("Y", 0);
    }

    @Override
    public String toString() {
        return "KeyFrame{frameIndex=" + frameIndex + ", value=" + value + ", x=" + x + ", y=" + y + '}';
    }
}
