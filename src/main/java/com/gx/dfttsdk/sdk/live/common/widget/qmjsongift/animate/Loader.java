/*
 * Builds the animation object tree from JSON by reflection. Each JSON object's ctype string picks
 * a class from a fixed table, and an instance is created with its no-argument constructor. Its
 * public load(JSONObject) is then invoked to fill it, and that method calls back here for nested
 * arrays. The two entry points read a gift's JSON either from assets or from a directory found by
 * PathHelper, unwrap the nested Content object, build the root Game, collect its tags and then
 * load its image resources.
 */
package com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.animate;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.config.GiftConfig;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.path.PathHelper;
import com.gx.dfttsdk.sdk.live.common.widget.qmjsongift.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Loader {

    /**
     * Maps ctype values to the class instantiated for them; it is filled once in the static block
     * and only read afterwards. Three frame kinds share KeyFrame, so KeyFrame.load receives all
     * three.
     */
    private static HashMap<String, Class<?>> classMap = new HashMap<>();

    static {
        classMap.put("LayerObjectData", Layer.class);
        classMap.put("GameFileData", Game.class);
        classMap.put("SpriteObjectData", Sprite.class);
        classMap.put("ImageViewObjectData", Image.class);
        classMap.put("TextObjectData", Text.class);
        classMap.put("PanelObjectData", Panel.class);

        classMap.put("TimelineActionData", Animation.class);
        classMap.put("TimelineData", Timeline.class);
        classMap.put("PointFrameData", KeyFrame.class);
        classMap.put("ScaleValueFrameData", KeyFrame.class);
        classMap.put("IntFrameData", KeyFrame.class);
    }

    /**
     * Converts each array element in order. JSON objects become typed instances via the object
     * overload, and anything else (numbers, strings) is added as is through an unchecked cast, so
     * a wrong T only fails when the caller reads the element. A null array gives an empty list,
     * which is why Node.children is never null after load.
     */
    public static <T> List<T> load(JSONArray json) throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException, JSONException {
        List<T> list = new ArrayList<T>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                Object curJson = json.get(i);
                if (curJson instanceof JSONObject){
                    list.add(Loader.<T>load((JSONObject) curJson));
                } else {
                    list.add((T) curJson);
                }
            }
        }
        return list;
    }

    /**
     * The method is looked up by the name load with one JSONObject parameter, so every mapped
     * class needs that exact public signature and a public no-argument constructor. A missing or
     * unmapped ctype, including the empty string optString returns, ends in NoSuchMethodException.
     */
    public static <T> T load(JSONObject json) throws IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        String ctype = json.optString("ctype");
        Class<?> cls = classMap.get(ctype);
        if (cls != null) {
            Object obj = cls.newInstance();
            Method method = cls.getMethod("load", JSONObject.class);
            method.invoke(obj, json);
            return (T) obj;
        } else {
            throw new NoSuchMethodException("Not find 'ctype' in " + String.valueOf(json));
        }
    }

    public static Game loadFromAssets(Context context, String giftName) throws IllegalAccessException, NoSuchFieldException, InstantiationException, NoSuchMethodException, InvocationTargetException, IOException, JSONException {
        String contents = StreamUtils.readStream(context.getAssets().open(
                GiftConfig.giftFolder + File.separator + giftName + GiftConfig.jsonFileName));
        // The root object sits two levels down under Content.Content; if either level is missing,
        // optJSONObject leaves null and load cannot read it.
        JSONObject content = new JSONObject(contents)
                .optJSONObject("Content").optJSONObject("Content");
        Game game = load(content);
        game.collectTag();
        game.loadResource(context, GiftConfig.giftFolder + File.separator + giftName);
        return game;
    }

    public static Game loadFromData(Context context, String giftName) throws IllegalAccessException, NoSuchFieldException, InstantiationException, NoSuchMethodException, InvocationTargetException, IOException, JSONException {
        // Returns null rather than throwing when PathHelper finds no directory for the gift; here
        // the JSON file name is joined to the directory with a separator.
        String path = PathHelper.getPath(context, giftName);
        if (path == null) return null;
        File file = new File(path + File.separator + GiftConfig.jsonFileName);
        FileInputStream fis = new FileInputStream(file);
        String contents = StreamUtils.readStream(fis);
        fis.close();
        JSONObject content = new JSONObject(contents)
                .optJSONObject("Content").optJSONObject("Content");
        Game game = load(content);
        game.collectTag();
        game.loadResourceFromDir(context, path);
        return game;
    }

}
