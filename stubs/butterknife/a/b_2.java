// Stand-in for Butter Knife's butterknife.internal.Finder under its obfuscated name; hands on to it.
package butterknife.a;

import android.view.View;

import butterknife.internal.Finder;

public final class b_2 {
    private final Finder finder;

    b_2(Finder finder) {
        this.finder = finder;
    }

    /** findRequiredView */
    public View a(Object source, int id, String who) {
        return finder.findRequiredView(source, id, who);
    }

    /** castView */
    public <T> T a(View view, int id, String who) {
        return finder.castView(view, id, who);
    }
}
