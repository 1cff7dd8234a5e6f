// Stand-in for DanmakuFlameMaster's ViewCacheStuffer under its obfuscated name: each comment is drawn through a bound view.
package master.flame.danmaku.b.a.a;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import master.flame.danmaku.b.a.d_2;

public abstract class l<VH extends l.a_2> extends b_2 {

    /** ViewHolder */
    public abstract static class a_2 {
        protected final View itemView;

        public a_2(View itemView) {
            this.itemView = itemView;
        }
    }

    private final SparseArray<VH> holders = new SparseArray<VH>();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, d_2 danmaku, master.flame.danmaku.b.a.a.a_2.a_3 proxy, TextPaint paint);

    private VH bound(d_2 danmaku, TextPaint paint) {
        VH holder = holders.get(danmaku.z);
        if (holder == null) {
            holder = onCreateViewHolder(danmaku.z);
            holders.put(danmaku.z, holder);
        }
        // The proxy is always null here, where the library passes its displayer proxy.
        onBindViewHolder(danmaku.z, holder, danmaku, null, paint);
        View view = holder.itemView;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return holder;
    }

    @Override
    public void measure(d_2 danmaku, TextPaint paint, boolean fromWorkerThread) {
        View view = bound(danmaku, paint).itemView;
        danmaku.o = view.getMeasuredWidth();
        danmaku.p = view.getMeasuredHeight();
    }

    @Override
    public void draw(d_2 danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        View view = bound(danmaku, paint).itemView;
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }
}
