// Stand-in for Calligraphy's uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan under its obfuscated name.
package i.a.a.a;

import android.graphics.Typeface;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

public class e_2 extends CalligraphyTypefaceSpan {
    public e_2(Typeface typeface) {
        super(typeface);
    }
}
