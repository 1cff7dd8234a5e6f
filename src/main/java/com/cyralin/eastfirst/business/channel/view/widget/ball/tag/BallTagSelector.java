/*
 * Draws the current page of tags as circles spaced evenly on a ring around a center ball, and
 * turns the ring as time passes. setup must run before drawing because it sets the geometry;
 * update advances the angle. draw and onClick place tags with the same angle math, so a tap
 * matches the last drawing only if update has not run in between. Selections live in one set for
 * all pages, so switching pages keeps earlier choices.
 */
package com.cyralin.eastfirst.business.channel.view.widget.ball.tag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.data.model.InterestBasicTagInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 围绕中心圆球缓慢转动的一组兴趣标签；点标签选中或取消，点中心换下一组
 */
public class BallTagSelector {

    private static final float ROTATE_SPEED = 0.2f; // 弧度/秒

    private List<List<InterestBasicTagInfo>> pages;
    private int page;
    /**
     * LinkedHashSet keeps click order, which getSelectedLabels follows; tags are matched by
     * identity.
     */
    private Set<InterestBasicTagInfo> selected = new LinkedHashSet<>();

    private int centerX, centerY;
    private float ringRadius;
    private float tagRadius;
    private float angle;

    private Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallTagSelector(List<List<InterestBasicTagInfo>> pages) {
        this.pages = pages != null ? pages : new ArrayList<List<InterestBasicTagInfo>>();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setup(int width, int height, int centerX, int centerY, int circleRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        // Example: width 600, height 800 and circleRadius 100 give free = 300 - 100 = 200,
        // tagRadius = max(60, 50) = 60, ringRadius = 100 + 100 = 200 and a text size of about
        // 27.3.
        float free = Math.min(width, height) / 2f - circleRadius;
        // Tags are never smaller than 0.6 of the center radius, even when space is short.
        tagRadius = Math.max(circleRadius * 0.6f, free / 4f);
        ringRadius = circleRadius + free / 2f;
        textPaint.setTextSize(tagRadius / 2.2f);
    }

    public void update(float seconds) {
        // At 0.2 rad/s a full turn takes about 31 s. The angle wraps by subtracting 2π once: for
        // example, 6.2 + 0.2 = 6.4 is stored as about 0.117.
        angle += seconds * ROTATE_SPEED;
        if (angle > 2 * Math.PI) {
            angle -= 2 * Math.PI;
        }
    }

    public void draw(Canvas canvas) {
        List<InterestBasicTagInfo> tags = currentTags();
        for (int i = 0; i < tags.size(); i++) {
            InterestBasicTagInfo tag = tags.get(i);
            float x = tagX(i, tags.size());
            float y = tagY(i, tags.size());
            boolean on = selected.contains(tag);
            // AppConfig.isNightMode chooses the night palette; selected and unselected tags each
            // get their own ball and text color.
            if (AppConfig.isNightMode) {
                ballPaint.setColor(on ? Color.parseColor("#b43e42") : Color.parseColor("#333333"));
                textPaint.setColor(on ? Color.parseColor("#cccccc") : Color.parseColor("#888888"));
            } else {
                ballPaint.setColor(on ? Color.parseColor("#f44b50") : Color.parseColor("#eeeeee"));
                textPaint.setColor(on ? Color.WHITE : Color.parseColor("#333333"));
            }
            canvas.drawCircle(x, y, tagRadius, ballPaint);
            // Lowering the baseline by a third of the text size roughly centers the text in the
            // circle; a null name draws no text.
            canvas.drawText(tag.getName() != null ? tag.getName() : "", x, y + textPaint.getTextSize() / 3, textPaint);
        }
    }

    /**
     * 换一组标签
     */
    public void onCenterClick() {
        if (pages.size() > 0) {
            // Wraps around: with 3 pages, page 2 goes back to page 0. With no pages it does
            // nothing.
            page = (page + 1) % pages.size();
        }
    }

    public void onClick(float x, float y) {
        List<InterestBasicTagInfo> tags = currentTags();
        for (int i = 0; i < tags.size(); i++) {
            float dx = x - tagX(i, tags.size());
            float dy = y - tagY(i, tags.size());
            // A point inside or on the circle counts as a hit. The first tag in index order that
            // contains the point wins, and later tags are not checked.
            if (dx * dx + dy * dy <= tagRadius * tagRadius) {
                InterestBasicTagInfo tag = tags.get(i);
                // remove returns false when the tag was not selected, so a single call toggles the
                // tag either way.
                if (!selected.remove(tag)) {
                    selected.add(tag);
                }
                return;
            }
        }
    }

    /**
     * 选中标签的id，逗号分隔；没有选中时为空串
     */
    public String getSelectedLabels() {
        StringBuilder builder = new StringBuilder();
        for (InterestBasicTagInfo tag : selected) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            // Ids are appended as they are, so a null id appears as the text null.
            builder.append(tag.getId());
        }
        return builder.toString();
    }

    private List<InterestBasicTagInfo> currentTags() {
        // A page index past the end or a null page yields an empty list, so drawing and clicking
        // do nothing.
        if (page < pages.size() && pages.get(page) != null) {
            return pages.get(page);
        }
        return new ArrayList<>();
    }

    private float tagX(int index, int count) {
        // Tag i sits at angle + 2π·i/count. Example: count 4, index 1 and angle 0 give cos(π/2) =
        // 0, so x = centerX, and tagY gives centerY + ringRadius.
        return centerX + ringRadius * (float) Math.cos(angle + 2 * Math.PI * index / count);
    }

    private float tagY(int index, int count) {
        return centerY + ringRadius * (float) Math.sin(angle + 2 * Math.PI * index / count);
    }
}
