/*
 * One-method callback interface that receives the position of an item to dismiss.
 */
package com.cyralin.eastfirst.business.channel.newschannel.view.touch;

public interface OnItemDismissListener {

    void onItemDismiss(int position);
}
