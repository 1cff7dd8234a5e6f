/*
 * Text marquee adapter whose item views come from an inner NoticeMarqueeAdapter, so each string
 * notice becomes the TextView that adapter builds. Only createView is delegated; data handling
 * comes from MarqueeFactory.
 */
package com.cyralin.eastfirst.common.view.widget.rotatingView;

import android.content.Context;
import android.widget.TextView;

import com.cyralin.eastfirst.business.taskcenter.view.rotatingView.NoticeMarqueeAdapter;

/**
 * 文字公告：每条公告一个TextView，样式同NoticeMarqueeAdapter
 */
public class NoticeMF extends MarqueeFactory<TextView, String> {
    private final NoticeMarqueeAdapter notices;

    public NoticeMF(Context context) {
        super(context);
        notices = new NoticeMarqueeAdapter(context);
    }

    @Override
    public TextView createView(String data) {
        return notices.createView(data);
    }
}
