/*
 * Reading-history entry: a TopNewsInfo extended with a flag for whether preloading finished and
 * the time it was read, both stored without checks.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;

public class HistorysItem extends TopNewsInfo {

	private static final long serialVersionUID = -8776467271994125577L;
	private boolean ispreLoadSucessed;//是否预加载完成   true 是预加载  false 不是预加载
	private long readTime;//阅读时间

	public boolean isIspreLoadSucessed() {
		return ispreLoadSucessed;
	}

	public void setIspreLoadSucessed(boolean ispreLoadSucessed) {
		this.ispreLoadSucessed = ispreLoadSucessed;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}
}
