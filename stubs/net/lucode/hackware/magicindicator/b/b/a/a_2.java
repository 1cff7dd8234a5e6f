// Stand-in for MagicIndicator's CommonNavigatorAdapter under its obfuscated name.
package net.lucode.hackware.magicindicator.b.b.a;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class a_2 extends CommonNavigatorAdapter {
    @Override
    public abstract d_2 getTitleView(Context context, int index);

    @Override
    public abstract c_2 getIndicator(Context context);
}
