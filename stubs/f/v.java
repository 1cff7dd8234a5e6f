// Stand-in for OkHttp 3's okhttp3.MediaType under its obfuscated name.
package f;

import okhttp3.MediaType;

public final class v {
    final MediaType mediaType;

    v(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse */
    public static v a(String string) {
        MediaType type = MediaType.parse(string);
        return type == null ? null : new v(type);
    }

    /** subtype */
    public String b() {
        return mediaType.subtype();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
