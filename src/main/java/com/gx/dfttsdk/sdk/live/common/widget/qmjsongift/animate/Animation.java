/*
 * Holds a gift animation read from JSON: a frame count, a speed that defaults to 1, and timelines
 * that update passes each frame index to in list order.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The animation of a gift: how many frames it lasts and the timelines that move its nodes.
 */
public class Animation {
    public int duration;
    public float speed = 1;
    public List<Timeline> timelines = new ArrayList<Timeline>();

    @DoNotMinify
    public void load(JSONObject json) {
        duration = json.optInt("Duration");
        speed = (float) json.optDouble("Speed", 1);
        // Any failure while building the list, checked or not, is rethrown unchecked, so load
        // either replaces the timelines or throws.
        try {
            timelines = Loader.load(json.optJSONArray("Timelines"));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public void update(int frameIndex) {
        for (Timeline timeline : timelines) {
            timeline.update(frameIndex);
        }
    }

    @Override
    public String toString() {
        return "Animation{duration=" + duration + ", speed=" + speed + ", timelines=" + timelines + '}';
    }
}
