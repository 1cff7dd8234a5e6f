// Stand-in for OkHttp 3's okhttp3.RequestBody under a second name in the obfuscated package f.
package f;

public class RequestBody extends ab {
    RequestBody(okhttp3.RequestBody body) {
        super(body);
    }
}
