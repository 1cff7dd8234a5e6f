/*
 * Fans a filter's output out to a list of listeners. The latest format is kept and replayed to
 * each newly added listener. Every dispatched object goes to all current listeners in insertion
 * order, and finish ends and removes them all with the given success flag.
 */
package com.pridelix.StreamPusher.audio.filter;

import java.util.LinkedList;
import java.util.List;

/**
 * @file Filter listener的监听器定义
 * 1、增加fiiter监听
 * 2、删除filter监听
 * 3、设置fromat
 * 4、完成fitler
 * 5、分发数据到监听器
 */
public class FilterDispatcher<F, D> {

    private List<FilterListener<F, D>> listeners = null;

    private F format = null;

    public FilterDispatcher() {
        listeners = new LinkedList<>();
    }

    /**
     * 增加一个消费者
     */
    public void addListener(FilterListener<F, D> listener) {
        // Duplicates are found with contains, so adding an equal listener again is ignored and
        // gets no second format callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);

            // add后，回调一次format，让listener得到format信息
            if (format != null) {
                listener.onFormat(format);
            }
        }
    }

    /**
     * 移除一个消费者
     */
    public void removeListener(FilterListener<F, D> listener, boolean succeed) {
        // Each listener gets onEnd before it leaves the list.
        if (listener != null) {
            // 移除指定监听
            listener.onEnd(succeed);
            listeners.remove(listener);
        } else {
            // 移除所有监听
            for (FilterListener<F, D> l : listeners) {
                l.onEnd(succeed);
            }
            listeners.clear();
        }
    }

    public void setFormat(F f) {
        format = f;
        for (FilterListener<F, D> l : listeners) {
            l.onFormat(format);
        }
    }

    public void finish(boolean succeed) {
        removeListener(null, succeed);
    }

    public void dispatch(D d) {
        for (FilterListener<F, D> l : listeners) {
            l.onData(d);
        }
    }
}
