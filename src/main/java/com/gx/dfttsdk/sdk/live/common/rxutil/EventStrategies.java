/*
 * Builds an RxJava Observable of Connectivity changes by handing the context to a
 * ConnectionStrategy, either chosen here or supplied by the caller.
 */
package com.gx.dfttsdk.sdk.live.common.rxutil;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.ConnectionStrategy;
import com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.impl.AlternateStrategy;
import com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.impl.DebugStrategy;
import com.gx.dfttsdk.sdk.live.common.rxutil.network.strategy.impl.DefaultStrategy;

import rx.Observable;

/**
 * 描述： 适配器
 */
public class EventStrategies {
    /**
     * 按当前环境选择策略并创建网络连接观察对象
     * @param context 上下文
     * @return observable
     */
    public static Observable<Connectivity> create(Context context) {
        // DebugStrategy is picked when Preconditions.useDebugStrategy() is true; otherwise
        // AlternateStrategy when useAlternateStrategy() is true, else DefaultStrategy.
        return createWithStrategy(context, Preconditions.useDebugStrategy() ? new DebugStrategy()
                : Preconditions.useAlternateStrategy() ? new AlternateStrategy() : new DefaultStrategy());
    }

    /**
     * 输入策略
     * @param context context
     * @param strategy strategy
     * @return observable
     */
    public static Observable<Connectivity> createWithStrategy(Context context, ConnectionStrategy strategy) {
        // Context and strategy are each passed to Preconditions.checkNotNull, with a message
        // naming the argument, before observe is called.
        Preconditions.checkNotNull(context, "context == null");
        Preconditions.checkNotNull(strategy, "strategy == null");

        return strategy.observe(context);
    }
}
