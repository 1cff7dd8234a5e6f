/*
 * Ties a parsed scene to its animation. Callers load the JSON, then call collectTag to link
 * timelines to nodes and one of the loadResource methods to fill pictures. They then fill the
 * named texts and drive playback with reset, tick, isOver and render. frameIndex is the only
 * playback state, and everything except load needs root and animation to be set.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.DoNotMinify;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One gift animation: its scene (a tree of nodes, y axis up, sized by the root) and the animation
 * that moves the scene frame by frame. tick() steps one frame; the game is over after the last
 * frame. The texts named "name", "label", "extra1" and "extra2" take the gift's and sender's
 * words.
 */
public class Game {

    public Animation animation;
    public Node root;
    private int frameIndex;

    @DoNotMinify
    public void load(JSONObject json) {
        try {
            animation = Loader.load(json.optJSONObject("Animation"));
            root = Loader.load(json.optJSONObject("ObjectData"));
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Points each timeline at the node with its action tag.
     */
    public void collectTag() {
        // A timeline whose tag matches no node gets a null target.
        Map<Integer, Node> nodes = new HashMap<Integer, Node>();
        root.collectTag(nodes);
        for (Timeline timeline : animation.timelines) {
            timeline.target = nodes.get(timeline.actionTag);
        }
    }

    /**
     * Loads the scene's pictures from the app's assets folder dir.
     */
    public void loadResource(Context context, String dir) {
        Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
        // Each distinct path is decoded once, so Image nodes with the same path get the same
        // Bitmap.
        for (String path : picturePaths()) {
            try {
                InputStream in = context.getAssets().open(dir + File.separator + path);
                cache.put(path, BitmapFactory.decodeStream(in));
                in.close();
            } catch (Exception e) {
                // a missing picture leaves its node empty
            }
        }
        root.loadResource(cache);
    }

    /**
     * Loads the scene's pictures from the folder dir on the device.
     */
    public void loadResourceFromDir(Context context, String dir) {
        Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
        for (String path : picturePaths()) {
            Bitmap bitmap = BitmapFactory.decodeFile(dir + File.separator + path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        root.loadResource(cache);
    }

    private List<String> picturePaths() {
        List<String> paths = new ArrayList<String>();
        collectPaths(root, paths);
        return paths;
    }

    private static void collectPaths(Node node, List<String> paths) {
        // Only Image and Sprite carry a path. The walk visits a node before its children, skips
        // empty paths and keeps the first-seen order without duplicates.
        String path = node instanceof Image ? ((Image) node).path : node instanceof Sprite ? ((Sprite) node).path : null;
        if (path != null && path.length() > 0 && !paths.contains(path)) {
            paths.add(path);
        }
        for (Node child : node.children) {
            collectPaths(child, paths);
        }
    }

    public void setText(Context context, String name, String label) {
        setLabel("name", name);
        setLabel("label", label);
    }

    public void setExtraText(Context context, String text1, String text2) {
        setLabel("extra1", text1);
        setLabel("extra2", text2);
    }

    private void setLabel(String nodeName, String text) {
        Node node = root.findByName(nodeName);
        // A null text, or a named node that is not a Text, leaves that node unchanged.
        if (node instanceof Text && text != null) {
            ((Text) node).label = text;
        }
    }

    /**
     * Applying frame 0 here shows the first pose before any tick; the next tick applies frame 0
     * again.
     */
    public void reset() {
        frameIndex = 0;
        for (Timeline timeline : animation.timelines) {
            timeline.reset();
        }
        animation.update(frameIndex);
    }

    public void tick() {
        animation.update(frameIndex);
        frameIndex++;
    }

    /**
     * With duration 60, ticks apply frames 0 through 60 before this turns true.
     */
    public boolean isOver() {
        return frameIndex > animation.duration;
    }

    /**
     * Draws the scene fitted into width x height, centred, with its y axis turned up.
     */
    public void render(Canvas canvas, int width, int height) {
        // A missing root size takes the view's size, which makes that axis ratio 1.
        float sceneWidth = root.width > 0 ? root.width : width;
        float sceneHeight = root.height > 0 ? root.height : height;
        // A 720x1280 scene in a 1080x1080 view gives min(1.5, 0.84375) = 0.84375.
        float scale = Math.min(width / sceneWidth, height / sceneHeight);
        canvas.save();
        // The origin goes to the bottom-left of the fitted box, (1080 - 607.5) / 2 = 236.25 in
        // from the left; the negative y scale then makes scene y grow upward.
        canvas.translate((width - sceneWidth * scale) / 2, height - (height - sceneHeight * scale) / 2);
        canvas.scale(scale, -scale);
        root.render(canvas, 255);
        canvas.restore();
    }
}
