/*
 * Connects ItemTouchHelper gestures to a ChannelMoveCallback. onMove reports each accepted move as
 * a from/to adapter position pair, and clearView calls onDataChanged when a gesture ends.
 * Long-press drag and touch-started swipes are both turned off, so a drag only starts when
 * ItemTouchHelper.startDrag is called from outside. During a swipe, onChildDraw fades the row and
 * slides it by hand.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move, swipe and end-of-gesture event from this callback.
     */
    private final ChannelMoveCallback listener;

    public SwipeDragCallback(ChannelMoveCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid layout allows drag in all four directions and passes 0 swipe flags. Other layouts
        // allow vertical drag and start/end swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Enable multi directional drag for GridLayoutManager
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            // Enable vertical drag and horizontal swipe for other layouts
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Dragging over an item of another view type is refused. Returning false leaves the
        // dragged item where it is and reports nothing to the listener.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Positions are read at the moment of the move, so the listener must reorder its data
        // right away to keep later positions consistent.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onDragStart(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            // Alpha falls linearly with horizontal distance. With a width of 400, a dX of -100
            // gives 0.75, and a dX of ±400 gives 0.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drag and idle states keep ItemTouchHelper's default translation drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The default clearView does not know about the alpha that onChildDraw set during a swipe,
        // so it is restored here.
        viewHolder.itemView.setAlpha(1.0f);

        // Runs once at the end of every drag or swipe interaction, even when no move was reported.
        listener.onDataChanged();
    }
}
