// Stand-in for DanmakuFlameMaster's DanmakuView (not served): a small working view that scrolls comments from right to left in lines.
package master.flame.danmaku.ui.widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.a.c_2;
import master.flame.danmaku.a.f_2;
import master.flame.danmaku.b.a.a.b_2;
import master.flame.danmaku.b.a.d_2;

public class DanmakuView extends View implements f_2 {
    /** How long a comment takes to cross the view at speed factor 1. */
    private static final long DURATION = 4000;

    private final List<d_2> danmakus = new ArrayList<d_2>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final master.flame.danmaku.b.a.f_2 timer = new master.flame.danmaku.b.a.f_2();
    private c_2.a_2 callback;
    private master.flame.danmaku.b.a.a.d_2 config = new master.flame.danmaku.b.a.a.d_2();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long startedAt;
    private long pausedAt;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(c_2.a_2 callback) {
        this.callback = callback;
    }

    @Override
    public void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.b.a.a.d_2 context) {
        config = context;
        synchronized (danmakus) {
            // The parse runs here on the caller's thread, and prepared() follows through post on
            // the UI thread. The library's view parses on its drawing handler's thread instead.
            danmakus.addAll(parser.getDanmakus().items);
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.prepared();
            }
        });
    }

    @Override
    public void a(boolean enable) {
    }

    @Override
    public boolean a() {
        return prepared;
    }

    @Override
    public boolean b() {
        return paused;
    }

    @Override
    public void c() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void d() {
        resumeDrawing();
    }

    @Override
    public void e() {
        resumeDrawing();
    }

    private void resumeDrawing() {
        if (paused) {
            startedAt += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
        }
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void f() {
        started = false;
        prepared = false;
        synchronized (danmakus) {
            for (d_2 danmaku : danmakus) release(danmaku);
            danmakus.clear();
        }
        invalidate();
    }

    @Override
    public void g() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void h() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void a(d_2 danmaku) {
        synchronized (danmakus) {
            danmakus.add(danmaku);
        }
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return (paused ? pausedAt : SystemClock.uptimeMillis()) - startedAt;
    }

    private int maxLines(int type) {
        Integer lines = config.maximumLines.get(type);
        return lines == null || lines <= 0 ? 5 : lines;
    }

    private void release(d_2 danmaku) {
        config.cacheStuffer.releaseResource(danmaku);
        if (config.cacheStufferProxy != null) config.cacheStufferProxy.a(danmaku);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) return;
        long now = getCurrentTime();
        timer.a = now;
        if (callback != null) callback.updateTimer(timer);
        long duration = (long) (DURATION / Math.max(config.scrollSpeedFactor, 0.1f));
        boolean pending = false;
        b_2 stuffer = config.cacheStuffer;
        synchronized (danmakus) {
            Iterator<d_2> it = danmakus.iterator();
            while (it.hasNext()) {
                d_2 danmaku = it.next();
                long elapsed = now - danmaku.getTime();
                if (elapsed < 0) {
                    pending = true;
                    continue;
                }
                paint.setColor(danmaku.f);
                paint.setAlpha(master.flame.danmaku.b.a.c_2.a);
                paint.setTextSize(danmaku.k * config.scaleTextSize);
                if (config.cacheStufferProxy != null) config.cacheStufferProxy.a(danmaku, false);
                stuffer.prepare(danmaku, false);
                stuffer.measure(danmaku, paint, false);
                // Lines are handed out in turn here, so comments can overlap. The library's view
                // picks a line where the comment fits beside those already shown.
                if (danmaku.line < 0) {
                    danmaku.line = nextLine % maxLines(danmaku.z);
                    nextLine++;
                }
                float left = getWidth() - (getWidth() + danmaku.o) * elapsed / duration;
                if (left + danmaku.o < 0) {
                    release(danmaku);
                    it.remove();
                    continue;
                }
                float top = danmaku.line * danmaku.p;
                stuffer.draw(danmaku, canvas, left, top, paint);
                if (!danmaku.f() && callback != null) callback.danmakuShown(danmaku);
                danmaku.markShown();
                pending = true;
            }
        }
        if (pending && !paused) postInvalidateOnAnimation();
        else if (callback != null) callback.drawingFinished();
    }
}
