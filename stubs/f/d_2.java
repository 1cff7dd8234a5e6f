// Stand-in for OkHttp 3's okhttp3.CacheControl under its obfuscated name.
package f;

import okhttp3.CacheControl;

public final class d_2 {
    /** FORCE_NETWORK */
    public static final d_2 a = new d_2(CacheControl.FORCE_NETWORK);
    /** FORCE_CACHE */
    public static final d_2 b = new d_2(CacheControl.FORCE_CACHE);

    final CacheControl cacheControl;

    private d_2(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }
}
