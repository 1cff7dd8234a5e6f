// Stand-in for MagicIndicator's SimplePagerTitleView (not served): a title in the selected or the normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class SimplePagerTitleView extends net.lucode.hackware.magicindicator.b.b.d.b_2 {
    public SimplePagerTitleView(Context context) {
        super(context);
    }
}
