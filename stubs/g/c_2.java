// Stand-in for Okio's okio.Buffer under its obfuscated name.
package g;

import okio.Buffer;

public final class c_2 {
    public final Buffer buffer = new Buffer();

    /** readUtf8 */
    public String p() {
        return buffer.readUtf8();
    }

    public void close() {
        buffer.close();
    }
}
