// Stand-in for OkHttp 3's okhttp3.ResponseBody under its obfuscated name; wraps the real body.
package f;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class ad {
    final ResponseBody body;

    public ad(ResponseBody body) {
        this.body = body;
    }

    public long contentLength() {
        return body.contentLength();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String string() throws IOException {
        return body.string();
    }
}
