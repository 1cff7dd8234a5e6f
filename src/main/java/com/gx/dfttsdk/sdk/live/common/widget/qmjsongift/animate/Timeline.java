/*
 * Drives one animated property of one node from a list of key frames. load turns the Property name
 * into a code and reads the frames through Loader. The caller then assigns target, and each
 * update(frameIndex) either copies a key frame's values onto the target or linearly interpolates
 * between the two keys around that frame. The search relies on the frames being in ascending
 * frameIndex order.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import java.util.List;

import org.json.JSONObject;

public class Timeline {

    /**
     * Codes stored in property; because they are final with constant initializers, they qualify as
     * case labels in the switches below.
     */
    public final int PROPERTY_POSITION = 1;
    public final int PROPERTY_SCALE = 2;
    public final int PROPERTY_SKEW = 3;
    public final int PROPERTY_ALPHA = 4;
    public final int PROPERTY_ANCHOR = 5;
    public int actionTag;
    public int property;
    public List<KeyFrame> keyFrames;
    /**
     * Not set by load; update does nothing until it is assigned.
     */
    public Node target;

    @DoNotMinify
    public void load(JSONObject json) {
        actionTag = json.optInt("ActionTag");
        String prop = json.optString("Property");
        // Only these five names are accepted; any other Property, including a missing one, throws
        // and stops loading.
        if (prop.equals("Position")) {
            property = PROPERTY_POSITION;
        } else if (prop.equals("Alpha")) {
            property = PROPERTY_ALPHA;
        } else if (prop.equals("Scale")) {
            property = PROPERTY_SCALE;
        } else if (prop.equals("RotationSkew")) {
            property = PROPERTY_SKEW;
        } else if (prop.equals("AnchorPoint")) {
            property = PROPERTY_ANCHOR;
        } else {
            throw new RuntimeException("Unknown property " + prop);
        }
        try {
            // getJSONArray throws when Frames is missing, and the error is rethrown unchecked like
            // other load failures.
            keyFrames = Loader.load(json.getJSONArray("Frames"));
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public void reset() {
    }

    /**
     * Frame 0 always takes the first key. Otherwise the loop finds the first key beyond frameIndex
     * and blends from the key before it; an exact hit copies that key, and a frame past the last
     * key holds the last key's values. A frame before the first key, for example 5 with keys at 10
     * and 20, reaches updateBetween, which leaves the target unchanged.
     */
    public void update(int frameIndex) {
        if (target == null) return;
        if (keyFrames.size() < 1) return;
        KeyFrame last = keyFrames.get(0);
        if (frameIndex == 0) {
            updateTo(last);
        } else {
            for (int i = 1; i < keyFrames.size(); i++) {
                KeyFrame current = keyFrames.get(i);
                if (frameIndex < current.frameIndex) {
                    updateBetween(last, current, frameIndex);
                    return;
                } else if (current.frameIndex == frameIndex) {
                    updateTo(current);
                    return;
                }
                last = current;
            }
            updateTo(last);
        }
    }

    /**
     * Linear blend: keys at 0 (x=0) and 10 (x=100) at frame 4 give p1 = 0.4, p0 = 0.6 and x = 40.
     * Alpha is truncated to int, so blending 0 to 255 at frame 3 of 10 gives 76.
     */
    private void updateBetween(KeyFrame prefrm, KeyFrame nextfrm, int frameIndex) {
        if (frameIndex < prefrm.frameIndex || frameIndex > nextfrm.frameIndex) {
            return;
        }
        int total = nextfrm.frameIndex - prefrm.frameIndex;
        int prog = frameIndex - prefrm.frameIndex;
        float p1 = (float) prog / total;
        float p0 = (float) (total - prog) / total;
        switch (property) {
            case PROPERTY_ALPHA:
                target.alpha = (int) (prefrm.value * p0 + nextfrm.value * p1);
                break;
            case PROPERTY_POSITION:
                target.x = prefrm.x * p0 + nextfrm.x * p1;
                target.y = prefrm.y * p0 + nextfrm.y * p1;
                break;
            case PROPERTY_SCALE:
                target.scalex = prefrm.x * p0 + nextfrm.x * p1;
                target.scaley = prefrm.y * p0 + nextfrm.y * p1;
                break;
            case PROPERTY_SKEW:
                target.skewx = prefrm.x * p0 + nextfrm.x * p1;
                target.skewy = prefrm.y * p0 + nextfrm.y * p1;
                break;
            case PROPERTY_ANCHOR:
                target.anchorx = prefrm.x * p0 + nextfrm.x * p1;
                target.anchory = prefrm.y * p0 + nextfrm.y * p1;
                break;
        }
    }

    /**
     * Copies the key frame directly; alpha uses the frame's value, and the other properties use
     * its x and y pair.
     */
    private void updateTo(KeyFrame frame) {
        switch (property) {
            case PROPERTY_ALPHA:
                target.alpha = frame.value;
                break;
            case PROPERTY_POSITION:
                target.x = frame.x;
                target.y = frame.y;
                break;
            case PROPERTY_SCALE:
                target.scalex = frame.x;
                target.scaley = frame.y;
                break;
            case PROPERTY_SKEW:
                target.skewx = frame.x;
                target.skewy = frame.y;
                break;
            case PROPERTY_ANCHOR:
                target.anchorx = frame.x;
                target.anchory = frame.y;
                break;
        }
    }

    @Override
    public String toString() {
        return "Timeline{" +
                "PROPERTY_POSITION=" + PROPERTY_POSITION +
                ", PROPERTY_SCALE=" + PROPERTY_SCALE +
                ", PROPERTY_SKEW=" + PROPERTY_SKEW +
                ", PROPERTY_ALPHA=" + PROPERTY_ALPHA +
                ", PROPERTY_ANCHOR=" + PROPERTY_ANCHOR +
                ", actionTag=" + actionTag +
                ", property=" + property +
                ", keyFrames=" + keyFrames +
                ", target=" + target +
                '}';
    }
}
