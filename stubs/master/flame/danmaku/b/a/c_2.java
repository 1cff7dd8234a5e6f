// Stand-in for DanmakuFlameMaster's danmaku factory settings under its obfuscated name: a is the alpha (0-255) comments are drawn with.
package master.flame.danmaku.b.a;

public final class c_2 {
    public static int a = 255;

    private c_2() {
    }
}
