/*
 * Extends the platform AdapterView with its own click listener type, which receives this class
 * rather than the platform one. performItemClick prefers that listener: it plays the click sound
 * and reports the click as handled. When no listener is set, it falls back to the platform
 * handling.
 */
package com.cyralin.eastfirst.common.view.widget.horizontalListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * 横向列表的AdapterView基类，点击回调带出本控件
 */
public abstract class AdapterView<T extends Adapter> extends android.widget.AdapterView<T> {
    private OnItemClickListener itemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // Without this listener, the superclass decides how the click is handled.
        if (itemClickListener != null) {
            playSoundEffect(android.view.SoundEffectConstants.CLICK);
            itemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return super.performItemClick(view, position, id);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
