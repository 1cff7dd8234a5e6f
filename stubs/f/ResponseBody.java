// Stand-in for OkHttp 3's okhttp3.ResponseBody under a second name in the obfuscated package f.
package f;

public class ResponseBody extends ad {
    public ResponseBody(okhttp3.ResponseBody body) {
        super(body);
    }
}
