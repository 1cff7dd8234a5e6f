/*
 * One-method callback interface that receives the ViewHolder whose drag should begin.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.touch;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
