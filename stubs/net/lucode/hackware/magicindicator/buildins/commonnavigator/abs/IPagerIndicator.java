// Stand-in for MagicIndicator's IPagerIndicator (not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

import android.graphics.Rect;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title view, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> positions);
}
