// Stand-in for MagicIndicator's ViewPagerHelper under its obfuscated name.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public final class c_2 {
    private c_2() {
    }

    /** bind */
    public static void a(MagicIndicator indicator, ViewPager viewPager) {
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /** bind, and also pass the pager's events to listener */
    public static void a(MagicIndicator indicator, ViewPager viewPager, ViewPager.OnPageChangeListener listener) {
        ViewPagerHelper.bind(indicator, viewPager);
        if (listener != null) viewPager.addOnPageChangeListener(listener);
    }
}
