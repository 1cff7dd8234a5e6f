// Stand-in for DanmakuFlameMaster's IDanmakuView under its obfuscated name.
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.d_2;

public interface f_2 {
    void setCallback(c_2.a_2 callback);

    /** prepare */
    void a(master.flame.danmaku.b.b.a_2 parser, master.flame.danmaku.b.a.a.d_2 context);

    /** enableDanmakuDrawingCache */
    void a(boolean enable);

    /** isPrepared */
    boolean a();

    /** isPaused */
    boolean b();

    /** start */
    void c();

    /** resume (continue) */
    void d();

    /** resume (restart after a pause) */
    void e();

    /** release */
    void f();

    /** hide */
    void g();

    /** pause */
    void h();

    /** addDanmaku */
    void a(d_2 danmaku);

    long getCurrentTime();
}
