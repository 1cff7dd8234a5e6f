// Stand-in for DanmakuFlameMaster's DanmakuTimer under its obfuscated name.
package master.flame.danmaku.b.a;

public class f_2 {
    /** current time in ms */
    public long a;
}
