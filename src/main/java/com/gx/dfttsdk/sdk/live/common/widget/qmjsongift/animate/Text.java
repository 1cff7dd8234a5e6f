/*
 * Draws a single line of label text with its own antialiased paint, taking the size and text from
 * JSON.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import org.json.JSONException;
import org.json.JSONObject;

public class Text extends Node {
    public Paint paint;
    public String label;
    public float fontSize;
    public int color;

    /**
     * fontSize stays 1 when the JSON has no FontSize.
     */
    public Text() {
        paint = new Paint();
        label = "";
        fontSize = 1;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    @DoNotMinify
    @Override
    public void load(JSONObject json) throws JSONException {
        super.load(json);
        if (json.has("FontSize"))
            fontSize = (float) json.optDouble("FontSize");
        label = json.optString("LabelText");
    }

    @Override
    public void renderContent(Canvas canvas, int alpha) {
        if (!TextUtils.isEmpty(label)) {
            // The text is drawn mirrored on the y axis, with its baseline 2 units from the node
            // origin. The paint takes the combined alpha passed from render, replacing any alpha
            // carried in color.
            canvas.save();
            canvas.translate(0, 2);
            canvas.scale(1, -1);
            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setTextSize(fontSize);
            canvas.drawText(label, 0, 0, paint);
            canvas.restore();
        }
        super.renderContent(canvas, alpha);
    }

    @Override
    public String toString() {
        return "Text{" +
                "paint=" + paint +
                ", label='" + label + '\'' +
                ", fontSize=" + fontSize +
                ", color=" + color +
                "} " + super.toString();
    }

}
