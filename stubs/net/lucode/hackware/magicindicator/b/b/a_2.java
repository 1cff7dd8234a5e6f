// Stand-in for MagicIndicator's CommonNavigator under its obfuscated name.
package net.lucode.hackware.magicindicator.b.b;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class a_2 extends CommonNavigator {
    public a_2(Context context) {
        super(context);
    }

    /** notifyDataSetChanged */
    public void a() {
        notifyDataSetChanged();
    }
}
