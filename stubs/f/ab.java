// Stand-in for OkHttp 3's okhttp3.RequestBody under its obfuscated name; wraps the real body.
package f;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;

public class ab {
    final RequestBody body;

    ab(RequestBody body) {
        this.body = body;
    }

    public static ab create(v contentType, String content) {
        return new ab(RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }

    public static ab create(v contentType, File file) {
        return new ab(RequestBody.create(contentType == null ? null : contentType.mediaType, file));
    }

    public v contentType() {
        return body.contentType() == null ? null : new v(body.contentType());
    }

    public void writeTo(g.c_2 sink) throws IOException {
        body.writeTo(sink.buffer);
    }

    /** The real body, for handing to OkHttp or Retrofit. */
    public RequestBody body() {
        return body;
    }
}
