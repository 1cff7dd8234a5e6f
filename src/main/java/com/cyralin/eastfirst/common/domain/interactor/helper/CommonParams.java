package com.cyralin.eastfirst.common.domain.interactor.helper;

/**
 * 请求的公共参数，即 RequestParams2 中的方法
 */
public class CommonParams extends RequestParams2 {
}
