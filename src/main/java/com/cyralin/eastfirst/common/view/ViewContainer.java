package com.cyralin.eastfirst.common.view;

/**
 * 详情页适配器所在的容器
 */
public interface ViewContainer {
}
