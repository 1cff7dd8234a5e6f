/*
 * RecyclerView decoration that gives each group of items a title band and keeps the current
 * group's title pinned at the top. Items are grouped by the tag getTag reads from CityInfo or
 * PushNewsItemBean; a position starts a group when its tag is non-empty and differs from the
 * previous item's. getItemOffsets reserves titleHeight above such items, onDraw paints their
 * titles into that gap, and onDrawOver draws the first visible item's title over the list, pushing
 * it upward as the next group arrives. data must hold the same items, in the same order, as the
 * adapter shows.
 */
package com.cyralin.eastfirst.common.view.widget.stickrecyclerView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;
import com.cyralin.eastfirst.common.domain.model.PushNewsListBean;

import java.util.List;

/**
 * RecyclerView分组标题：每组第一项上方画出组名(城市首字母、推送日期)，当前组的标题悬停在顶部
 */
public class SortSuspensionItemDecoration extends RecyclerView.ItemDecoration {
    private final List<?> data;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint();
    private final Rect bounds = new Rect();
    private int titleHeight;
    private int titlePaddingLeft;

    public SortSuspensionItemDecoration(Context context, List<?> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        titlePaddingLeft = (int) (10 * density);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(0xff666666);
        bgPaint.setColor(0xfff4f4f4);
    }

    public SortSuspensionItemDecoration setTitleFontColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public SortSuspensionItemDecoration setTitleBgColor(int color) {
        bgPaint.setColor(color);
        return this;
    }

    public SortSuspensionItemDecoration setTitleFontSize(int size) {
        textPaint.setTextSize(size);
        return this;
    }

    public SortSuspensionItemDecoration setTitleHeight(int height) {
        this.titleHeight = height;
        return this;
    }

    public SortSuspensionItemDecoration setTitlePaddingLeft(int padding) {
        this.titlePaddingLeft = padding;
        return this;
    }

    /**
     * Package-visible so IndexBar matches its labels against the same tags; items of any other
     * type have no tag and never start a group.
     */
    static String getTag(Object item) {
        if (item instanceof CityInfo) {
            return ((CityInfo) item).getBaseIndexTag();
        }
        if (item instanceof PushNewsListBean.PushNewsItemBean) {
            return ((PushNewsListBean.PushNewsItemBean) item).getShowTitle();
        }
        return null;
    }

    private String tagAt(int position) {
        // Out-of-range positions, including -1, which RecyclerView returns for a child with no
        // adapter position, yield no tag.
        return position >= 0 && position < data.size() ? getTag(data.get(position)) : null;
    }

    private boolean startsGroup(int position) {
        String tag = tagAt(position);
        // Example: tags A, A, B put titles above positions 0 and 2 only.
        return !TextUtils.isEmpty(tag) && (position == 0 || !tag.equals(tagAt(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                // The title fills the gap that getItemOffsets reserved directly above the child.
                drawTitle(c, parent, child.getTop() - titleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String tag = tagAt(position);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the first visible item is the last of its group and its bottom has risen into the
        // pinned band, the title rides up with it. With titleHeight 90, top padding 0 and the
        // item's bottom at 60, the title is drawn from -30 to 60, leaving room for the next
        // group's title.
        String next = tagAt(position + 1);
        if (next != null && !next.equals(tag) && first.getBottom() < top + titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent, top, tag);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, bgPaint);
        textPaint.getTextBounds(tag, 0, tag.length(), bounds);
        // Centres the text vertically using its measured bounds: at top 0, titleHeight 90 and text
        // 28 px tall, the baseline is 45 + 14 = 59.
        c.drawText(tag, parent.getPaddingLeft() + titlePaddingLeft, top + titleHeight / 2f + bounds.height() / 2f, textPaint);
    }
}
