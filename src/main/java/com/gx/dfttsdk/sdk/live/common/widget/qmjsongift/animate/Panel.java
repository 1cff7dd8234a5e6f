/*
 * Draws like Node but confines itself to its own rectangle: after the anchor shift it clips the
 * canvas to 0..width by 0..height. Its content and all its children are cut at the panel's bounds,
 * and the clip is undone by the restore when the panel finishes.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.graphics.Canvas;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import org.json.JSONException;
import org.json.JSONObject;

public class Panel extends Image {

    /**
     * Read from ClipAble; false when the key is absent.
     */
    boolean clip;

    @DoNotMinify
    @Override
    public void load(JSONObject json) throws JSONException {
        super.load(json);
        clip = json.optBoolean("ClipAble");
    }

    @Override
    public void render(Canvas canvas, int parentAlpha) {
        int alpha = this.alpha * parentAlpha / 255;
        if (alpha > 0) {
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(-skewx);
            canvas.scale(scalex, scaley);
            canvas.translate(-anchorx * width, -anchory * height);
            canvas.clipRect(0, 0, width, height);
            renderContent(canvas, alpha);
            for (Node child : children) {
                child.render(canvas, alpha);
            }
            canvas.restore();
        }
    }

    @Override
    public String toString() {
        return "Panel{" +
                "clip=" + clip +
                "} " + super.toString();
    }
}
