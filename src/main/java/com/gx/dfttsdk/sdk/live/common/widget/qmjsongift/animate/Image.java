/*
 * A scene node that draws one bitmap. Its path comes from FileData, its bitmap from the scene's
 * shared cache, and renderContent stretches it over the node's box at the alpha it is given.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A node showing a picture of the gift's files, stretched over its size. The scene's y axis points
 * up, so the picture is drawn flipped back.
 */
public class Image extends Node {

    /**
     * One Paint serves every Image node; its alpha is set right before each draw.
     */
    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public String path;
    public Bitmap bmp;

    @DoNotMinify
    @Override
    public void load(JSONObject json) throws JSONException {
        super.load(json);
        JSONObject fileData = json.optJSONObject("FileData");
        path = fileData == null ? null : fileData.optString("Path");
    }

    @Override
    public void loadResource(Map<String, Bitmap> sharedCache) {
        bmp = path == null ? null : sharedCache.get(path);
        super.loadResource(sharedCache);
    }

    @Override
    protected void renderContent(Canvas canvas, int alpha) {
        if (bmp != null) {
            // Maps y to height - y inside the node's box, so the bitmap's top row sits at the box
            // top in upward-y space; restore keeps the flip from reaching other nodes.
            canvas.save();
            canvas.translate(0, height);
            canvas.scale(1, -1);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bmp, null, new RectF(0, 0, width, height), paint);
            canvas.restore();
        }
    }
}
