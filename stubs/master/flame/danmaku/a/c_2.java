// Stand-in for DanmakuFlameMaster's DrawHandler under its obfuscated name; a_2 is its callback.
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.f_2;

public final class c_2 {
    private c_2() {
    }

    /** DrawHandler.Callback */
    public interface a_2 {
        void prepared();

        void updateTimer(f_2 timer);

        void danmakuShown(d_2 danmaku);

        void drawingFinished();
    }
}
