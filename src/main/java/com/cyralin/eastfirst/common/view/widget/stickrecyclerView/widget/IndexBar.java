/*
 * Vertical strip of labels that scrolls a list to the first item of the touched group.
 * indexDataList supplies the labels drawn top to bottom, each taking one row of text size plus
 * paintTop. A touch at height y picks the row under it, and scrollToIndex searches sourceDataList
 * for the first item whose SortSuspensionItemDecoration tag equals that label, then scrolls the
 * LinearLayoutManager so that item sits at the top. The lists and the layout manager must be set
 * through the chained setters before touches do anything.
 */
package com.cyralin.eastfirst.common.view.widget.stickrecyclerView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧字母索引条：按住某个字母时列表滚到该组的第一项
 */
public class IndexBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexDataList = new ArrayList<>();
    private List<?> sourceDataList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Extra pixels added to every row's height on top of the text size.
     */
    private int paintTop;

    public IndexBar(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff666666);
    }

    public IndexBar setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
        return this;
    }

    public IndexBar setPaintSize(int size) {
        paint.setTextSize(size);
        invalidate();
        return this;
    }

    public IndexBar setPaintTop(int top) {
        this.paintTop = top;
        invalidate();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setIndexDataList(List<String> indexDataList) {
        this.indexDataList = indexDataList;
        requestLayout();
        invalidate();
        return this;
    }

    public IndexBar setSourceDataList(List<?> sourceDataList) {
        this.sourceDataList = sourceDataList;
        return this;
    }

    private float itemHeight() {
        return paint.getTextSize() + paintTop;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        // Height fits every label row: 26 labels at 10 px text with paintTop 5 need 26 * 15 = 390
        // px, plus padding.
        int height = (int) (itemHeight() * indexDataList.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop();
        for (String index : indexDataList) {
            // y is the text baseline, so each label sits at the bottom of its row.
            y += itemHeight();
            canvas.drawText(index, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Row index from the touch height: with top padding 0 and a row height of 15, y = 40
            // gives row 2. Indices outside the list are skipped, but DOWN and MOVE are still
            // consumed so the rest of the drag keeps arriving.
            int i = (int) ((event.getY() - getPaddingTop()) / itemHeight());
            if (i >= 0 && i < indexDataList.size()) {
                scrollToIndex(indexDataList.get(i));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToIndex(String index) {
        if (layoutManager == null) {
            return;
        }
        // The linear scan stops at the first match, which is the start of the group; if nothing
        // matches, the list stays where it is.
        for (int i = 0; i < sourceDataList.size(); i++) {
            if (index.equals(SortSuspensionItemDecoration.getTag(sourceDataList.get(i)))) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
