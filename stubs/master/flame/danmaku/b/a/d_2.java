// Stand-in for DanmakuFlameMaster's BaseDanmaku under its obfuscated name: one comment that scrolls across a DanmakuView.
package master.flame.danmaku.b.a;

public class d_2 {
    /** text */
    public CharSequence b;
    /** tag */
    public Object e;
    /** text colour */
    public int f;
    /** text size */
    public float k;
    /** text shadow colour */
    public int i;
    /** padding */
    public int m;
    /** underline colour */
    public int n;
    /** from the live room (ignored by the view) */
    public boolean x;
    /** type */
    public int z;
    /** user id */
    public String A;
    /** guest */
    public boolean B;
    /** measured width */
    public float o;
    /** measured height */
    public float p;

    /** the line the view shows it on, -1 until placed */
    public int line = -1;
    long time;
    boolean shown;

    public d_2(int type) {
        this.z = type;
    }

    /** setTime */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    /** setTag */
    public void a(Object tag) {
        this.e = tag;
    }

    public void markShown() {
        shown = true;
    }

    /** isShown */
    public boolean f() {
        return shown;
    }
}
