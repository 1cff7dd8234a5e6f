// Stand-in for DanmakuFlameMaster's BaseDanmakuParser under its obfuscated name.
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.l;

public abstract class a_2 {
    protected abstract l parse();

    /** The comments to start with. */
    public l getDanmakus() {
        // parse runs again on every call in this stub, where the library's parser keeps its first
        // result and returns that.
        l result = parse();
        return result == null ? new l() : result;
    }
}
