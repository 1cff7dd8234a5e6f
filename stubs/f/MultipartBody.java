// Stand-in for OkHttp 3's okhttp3.MultipartBody under a second name in the obfuscated package f.
package f;

public final class MultipartBody {
    private MultipartBody() {
    }

    /** MultipartBody.Part */
    public static final class Part {
        final okhttp3.MultipartBody.Part part;

        Part(okhttp3.MultipartBody.Part part) {
            this.part = part;
        }
    }
}
