// Stand-in for Butter Knife's butterknife.internal.ViewBinder under its obfuscated name; Butter Knife calls bind, which hands on to a.
package butterknife.a;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public interface c_2<T> extends ViewBinder<T> {

    Unbinder a(b_2 finder, T target, Object source);

    @Override
    default Unbinder bind(Finder finder, T target, Object source) {
        return a(new b_2(finder), target, source);
    }
}
