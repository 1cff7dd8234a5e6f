/*
 * Callback that receives one value of type T through accept.
 */
package com.cyralin.eastfirst.common.net.http;

/**
 * 数据消费者
 */
public interface DataConsumer<T> {

    void accept(T t);
}
