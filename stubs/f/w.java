// Stand-in for OkHttp 3's okhttp3.MultipartBody under its obfuscated name.
package f;

import okhttp3.MultipartBody;

public final class w {
    private w() {
    }

    /** MultipartBody.Part */
    public static final class b_2 {
        final MultipartBody.Part part;

        private b_2(MultipartBody.Part part) {
            this.part = part;
        }

        /** createFormData */
        public static b_2 a(String name, String filename, ab body) {
            return new b_2(MultipartBody.Part.createFormData(name, filename, body.body));
        }
    }
}
