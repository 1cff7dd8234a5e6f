// Stand-in for DanmakuFlameMaster's BaseCacheStuffer under its obfuscated name: measures and draws one comment.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d_2;

public abstract class b_2 {

    /** BaseCacheStuffer.Proxy: told before a comment is drawn and when it is released. */
    public abstract static class a_2 {
        public abstract void a(d_2 danmaku, boolean fromWorkerThread);

        public abstract void a(d_2 danmaku);
    }

    /** measure: sets the comment's width o and height p. */
    public abstract void measure(d_2 danmaku, TextPaint paint, boolean fromWorkerThread);

    /** draws the comment with its top-left corner at left, top */
    public abstract void draw(d_2 danmaku, Canvas canvas, float left, float top, TextPaint paint);

    public void releaseResource(d_2 danmaku) {
    }

    public void prepare(d_2 danmaku, boolean fromWorkerThread) {
    }

    static Paint.FontMetrics metrics(TextPaint paint) {
        return paint.getFontMetrics();
    }
}
