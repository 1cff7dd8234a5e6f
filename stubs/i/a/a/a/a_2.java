// Stand-in for Calligraphy's uk.co.chrisjenx.calligraphy.CalligraphyConfig under its obfuscated name; hands on to it.
package i.a.a.a;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class a_2 {
    final CalligraphyConfig config;

    a_2(CalligraphyConfig config) {
        this.config = config;
    }

    /** initDefault */
    public static void a(a_2 config) {
        CalligraphyConfig.initDefault(config.config);
    }

    /** CalligraphyConfig.Builder */
    public static final class a_3 {
        private final CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder();

        /** setDefaultFontPath */
        public a_3 a(String defaultFontAssetPath) {
            builder.setDefaultFontPath(defaultFontAssetPath);
            return this;
        }

        /** setFontAttrId */
        public a_3 a(int fontAssetAttrId) {
            builder.setFontAttrId(fontAssetAttrId);
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(builder.build());
        }
    }
}
