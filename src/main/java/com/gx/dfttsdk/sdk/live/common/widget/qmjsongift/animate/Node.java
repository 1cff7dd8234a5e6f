/*
 * Base scene-graph node of the animation: it reads its geometry, alpha and children from JSON, and
 * draws itself and its subtree onto a Canvas with one save/restore pair per node. Subclasses add
 * content by overriding load, loadResource and renderContent. collectTag indexes the subtree by
 * actionTag into a caller-supplied map, and findByName searches it depth-first.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Node {

    public static final boolean DEBUG = false;

    static Paint textPainter;

    static {
        textPainter = new Paint();
        textPainter.setColor(0xffffffff);
        textPainter.setStyle(Paint.Style.STROKE);
    }

    public int tag;
    public int actionTag;

    public String name;
    public float width;
    public float height;
    /**
     * Opacity on a 0-255 scale; it stays 255 when the JSON has no Alpha key.
     */
    public int alpha = 255;
    /**
     * Anchor as a fraction of width and height; 0.5 centres the node on its position.
     */
    public float anchorx = 0;
    public float anchory = 0;
    public float scalex = 1;
    public float scaley = 1;
    public float x;
    public float y;
    public float skewx = 0;
    public float skewy = 0;
    public List<Node> children;

    /**
     * A missing Size or Position leaves those fields at 0, but a Scale object that lacks ScaleX or
     * ScaleY sets that factor to 0, not 1. Children load recursively through Loader, and any
     * reflection or JSON failure there is rethrown unchecked, aborting the whole tree.
     */
    @DoNotMinify
    public void load(JSONObject json) throws JSONException {
        JSONObject size = json.optJSONObject("Size");
        if (size != null) {
            width = (float) size.optDouble("X", 0);
            height = (float) size.optDouble("Y", 0);
        }
        name = json.optString("Name");
        tag = json.optInt("Tag");
        actionTag = json.optInt("ActionTag");
        try {
            children = Loader.load(json.optJSONArray("Children"));
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        if (json.has("Alpha"))
            alpha = json.optInt("Alpha");
        JSONObject anchor = json.optJSONObject("AnchorPoint");
        // Each anchor coordinate is overwritten only when its own key is present, so a partial
        // AnchorPoint keeps the other coordinate at 0.
        if (anchor != null) if (anchor.has("ScaleX"))
            anchorx = (float) anchor.optDouble("ScaleX", 0);
        if (anchor != null) if (anchor.has("ScaleY"))
            anchory = (float) anchor.optDouble("ScaleY", 0);
        JSONObject position = json.optJSONObject("Position");
        if (position != null) {
            x = (float) position.optDouble("X", 0);
            y = (float) position.optDouble("Y", 0);
        }
        JSONObject scale = json.optJSONObject("Scale");
        if (scale != null) {
            scalex = (float) scale.optDouble("ScaleX", 0);
            scaley = (float) scale.optDouble("ScaleY", 0);
        }
        skewx = (float) json.optDouble("RotationSkewX", 0);
        skewy = (float) json.optDouble("RotationSkewY", 0);
    }

    /**
     * Passes the cache down the whole tree; the base node needs no resources itself.
     */
    public void loadResource(Map<String, Bitmap> sharedCache) {
        for (Node child : children) {
            child.loadResource(sharedCache);
        }
    }

    public void render(Canvas canvas, int parentAlpha) {
        // Opacity multiplies down the tree with integer division: 128 under a parent at 128 gives
        // 16384/255 = 64. A result of 0 skips the node and its whole subtree.
        int alpha = this.alpha * parentAlpha / 255;
        if (alpha > 0) {
            canvas.save();
            // Transforms apply in this order: move to position, rotate by -skewx degrees, scale,
            // then shift left and up by the anchor fraction of the size. For example, anchor 0.5
            // with width 100 moves the content 50 units left. skewy plays no part in drawing.
            canvas.translate(x, y);
            canvas.rotate(-skewx);
            canvas.scale(scalex, scaley);
            canvas.translate(-anchorx * width, -anchory * height);
            renderContent(canvas, alpha);
            if (children != null && !children.isEmpty()) {
                for (Node child : children) {
                    child.render(canvas, alpha);
                }
            }
            canvas.restore();
        }
    }

    protected void renderContent(Canvas canvas, int alpha) {
    }

    /**
     * Registers depth-first; actionTag 0 means untagged and is skipped, and when two nodes share a
     * tag the one visited later replaces the earlier one.
     */
    public void collectTag(Map<Integer, Node> nodes) {
        if (actionTag != 0)
            nodes.put(actionTag, this);
        for (Node child : children) {
            child.collectTag(nodes);
        }
    }

    /**
     * Pre-order search that returns the first match, so a parent wins over a same-named child;
     * name is never null after load because optString returns an empty string.
     */
    public Node findByName(String name) {
        if (this.name.equals(name)) return this;
        for (Node child : children) {
            Node result = child.findByName(name);
            if (result != null) return result;
        }
        return null;
    }

    @Override
    public String toString() {
        return "Node{" +
                "tag=" + tag +
                ", actionTag=" + actionTag +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", alpha=" + alpha +
                ", anchorx=" + anchorx +
                ", anchory=" + anchory +
                ", scalex=" + scalex +
                ", scaley=" + scaley +
                ", x=" + x +
                ", y=" + y +
                ", skewx=" + skewx +
                ", skewy=" + skewy +
                ", children=" + children +
                '}';
    }
}
