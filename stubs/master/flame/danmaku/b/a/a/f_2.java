// Stand-in for DanmakuFlameMaster's Danmakus (an empty set to start from) under its obfuscated name.
package master.flame.danmaku.b.a.a;

public class f_2 extends master.flame.danmaku.b.a.l {
}
