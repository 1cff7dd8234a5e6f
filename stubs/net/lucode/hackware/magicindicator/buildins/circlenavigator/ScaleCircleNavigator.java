// Stand-in for MagicIndicator's ScaleCircleNavigator (not served): a row of dots, the current page's larger and in its own colour.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int normalCircleColor = 0xFFCCCCCC;
    private int selectedCircleColor = 0xFF666666;
    private int maxRadius;
    private int minRadius;
    private int selected;

    public ScaleCircleNavigator(Context context) {
        super(context);
        maxRadius = (int) (4 * context.getResources().getDisplayMetrics().density);
        minRadius = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
    }

    public void setMaxRadius(int radius) {
        maxRadius = radius;
    }

    public void setMinRadius(int radius) {
        minRadius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = maxRadius * 3;
        float start = (getWidth() - spacing * (circleCount - 1)) / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == selected ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(start + spacing * i, getHeight() / 2f, i == selected ? maxRadius : minRadius, paint);
        }
    }

    /**
     * Scrolling leaves the dots unchanged in this stub. The library's navigator resizes and
     * recolours the two dots as the offset changes.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
