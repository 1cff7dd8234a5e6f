// Stand-in for Calligraphy's uk.co.chrisjenx.calligraphy.TypefaceUtils under its obfuscated name; hands on to it.
package i.a.a.a;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public final class j {
    private j() {
    }

    /** load */
    public static Typeface a(AssetManager assetManager, String filePath) {
        return TypefaceUtils.load(assetManager, filePath);
    }
}
