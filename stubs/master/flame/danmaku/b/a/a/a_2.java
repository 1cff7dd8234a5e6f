// Stand-in for DanmakuFlameMaster's displayer under its obfuscated name; a_3 is its proxy handed to view holders.
package master.flame.danmaku.b.a.a;

public class a_2 {
    /** Displayer proxy */
    public static class a_3 {
    }
}
