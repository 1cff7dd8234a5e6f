// Stand-in for DanmakuFlameMaster's DanmakuContext under its obfuscated name: the settings a DanmakuView draws with.
package master.flame.danmaku.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class d_2 {

    /** DanmakuFactory */
    public static final class Factory {
        /** createDanmaku */
        public master.flame.danmaku.b.a.d_2 a(int type) {
            return new master.flame.danmaku.b.a.d_2(type);
        }
    }

    public final Factory v = new Factory();

    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public b_2 cacheStuffer = new k();
    public b_2.a_2 cacheStufferProxy;
    public final Map<Integer, Integer> maximumLines = new HashMap<Integer, Integer>();
    public final Map<Integer, Boolean> preventOverlapping = new HashMap<Integer, Boolean>();

    /** create */
    public static d_2 a() {
        return new d_2();
    }

    /** setDanmakuStyle */
    public d_2 a(int style, float... values) {
        // Style and values are dropped; the real DanmakuContext stores and applies them.
        return this;
    }

    /** setDuplicateMergingEnabled */
    public d_2 a(boolean enabled) {
        // Ignored here; the real context turns duplicate merging on or off.
        return this;
    }

    /** setScrollSpeedFactor */
    public d_2 b(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize */
    public d_2 a(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** setCacheStuffer */
    public d_2 a(b_2 stuffer, b_2.a_2 proxy) {
        cacheStuffer = stuffer;
        cacheStufferProxy = proxy;
        return this;
    }

    /** setMaximumLines */
    public d_2 a(Map<Integer, Integer> maxLines) {
        maximumLines.clear();
        if (maxLines != null) maximumLines.putAll(maxLines);
        return this;
    }

    /** preventOverlapping */
    public d_2 b(Map<Integer, Boolean> prevent) {
        preventOverlapping.clear();
        if (prevent != null) preventOverlapping.putAll(prevent);
        return this;
    }
}
