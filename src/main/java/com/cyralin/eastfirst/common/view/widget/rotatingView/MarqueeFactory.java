/*
 * Marquee adapter base that reuses the task-centre MarqueeAdapter; subclasses such as NoticeMF
 * supply item views through createView, and setData passes the list to setItems.
 */
package com.cyralin.eastfirst.common.view.widget.rotatingView;

import android.content.Context;
import android.view.View;

import com.cyralin.eastfirst.business.taskcenter.view.rotatingView.MarqueeAdapter;

import java.util.List;

/**
 * 滚动公告的数据和条目视图，即任务中心的MarqueeAdapter
 */
public abstract class MarqueeFactory<T extends View, E> extends MarqueeAdapter<T, E> {

    public MarqueeFactory(Context context) {
        super(context);
    }

    public void setData(List<E> data) {
        setItems(data);
    }
}
