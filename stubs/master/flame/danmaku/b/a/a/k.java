// Stand-in for DanmakuFlameMaster's SpannedCacheStuffer under its obfuscated name: draws a (possibly spanned) text over a background.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.b.a.d_2;

public class k extends b_2 {

    private StaticLayout layout(d_2 danmaku, TextPaint paint) {
        CharSequence text = danmaku.b == null ? "" : danmaku.b;
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        return new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    public void measure(d_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = layout(danmaku, paint);
        danmaku.o = layout.getWidth() + 2 * danmaku.m;
        danmaku.p = layout.getHeight() + 2 * danmaku.m;
    }

    /** drawBackground */
    public void a(d_2 danmaku, Canvas canvas, float left, float top) {
    }

    /** drawText */
    public void a(d_2 danmaku, String line, Canvas canvas, float left, float top, Paint paint) {
        // Ignores line and relays out the whole text; the library also draws stroke, shadow and
        // underline.
        StaticLayout layout = layout(danmaku, (TextPaint) paint);
        canvas.save();
        canvas.translate(left + danmaku.m, top + danmaku.m);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(d_2 danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        a(danmaku, canvas, left, top);
        a(danmaku, danmaku.b == null ? "" : danmaku.b.toString(), canvas, left, top, paint);
    }
}
