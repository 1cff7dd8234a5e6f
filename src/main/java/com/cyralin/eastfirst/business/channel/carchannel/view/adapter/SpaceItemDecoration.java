/*
 * Leaves a gap of the given pixel width to the right of every RecyclerView item; the initial value
 * of 10 is always replaced by the constructor.
 */
package com.cyralin.eastfirst.business.channel.carchannel.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space = 10;


    public SpaceItemDecoration(int space) {
        this.space = space;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = space;
    }
}
