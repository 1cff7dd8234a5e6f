/*
 * Callback receiving a status code with either a typed bean or a string.
 */
package com.cyralin.eastfirst.common.net.http;

/**
 * 返回结果监听接口
 */

public interface ResultListener<T> {
     void onResult(int stat,T bean);
     void onStringResult(int stat,String str);
}
