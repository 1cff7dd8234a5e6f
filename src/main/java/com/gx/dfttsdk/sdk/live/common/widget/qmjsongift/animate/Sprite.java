/*
 * Carries an image path from its FileData entry. During loadResource it takes its bitmap from a
 * cache shared by the whole tree, then passes the cache on to its children.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.graphics.Bitmap;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sprite extends Node {

    public String path;
    public Bitmap bmp = null;

    @DoNotMinify
    @Override
    public void load(JSONObject json) throws JSONException {
        super.load(json);
        path = json.optJSONObject("FileData").optString("Path");
    }

    @Override
    public void loadResource(Map<String, Bitmap> sharedCache) {
        // The bitmap stays null if the cache has no entry for this path.
        bmp = sharedCache.get(path);
        super.loadResource(sharedCache);
    }

    @Override
    public String toString() {
        return "Sprite{" +
                "path='" + path + '\'' +
                ", bmp=" + bmp +
                "} " + super.toString();
    }
}
