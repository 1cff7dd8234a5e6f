package com.cyralin.eastfirst.business.newsstream.presenter.news;

/**
 * 新闻流的数据加载
 */
public interface NewsStreamView {
}
