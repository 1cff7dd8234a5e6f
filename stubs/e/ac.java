// Stand-in for OkHttp 3's okhttp3.ResponseBody under another obfuscated name (package e).
package e;

public class ac extends f.ad {
    public ac(okhttp3.ResponseBody body) {
        super(body);
    }
}
