package com.cyralin.eastfirst.common.http.request;

import com.cyralin.eastfirst.common.net.http.ActionListener;

/**
 * 请求结果的监听，即 ActionListener；EmptyActionListener 及其子类都是它
 */
public interface ResponseCallback extends ActionListener {
}
