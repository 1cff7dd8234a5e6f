/*
 * Callbacks for drag reordering: the start of a drag at a position, each move between two
 * positions, and a final data change.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.touch;

/**
 * 频道列表拖动排序的回调
 */
public interface ChannelMoveCallback {

    void onDragStart(int position);

    boolean onItemMove(int fromPosition, int toPosition);

    void onDataChanged();
}
