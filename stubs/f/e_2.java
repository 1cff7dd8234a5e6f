// Stand-in for OkHttp 3's okhttp3.Call under its obfuscated name.
package f;

import okhttp3.Call;

public final class e_2 {
    final Call call;

    public e_2(Call call) {
        this.call = call;
    }
}
