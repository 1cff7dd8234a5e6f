package com.cyralin.eastfirst.common.view;

/**
 * 视图点击回调，与OnItemClickListener相同(点击的view及其数据)
 */
public interface OnViewClickListener extends OnItemClickListener {
}
