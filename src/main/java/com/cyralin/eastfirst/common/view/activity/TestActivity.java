/*
 * Shows a screen holding only a title bar, with the day or night style chosen before the layout is
 * inflated; the title bar's left button finishes the activity.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.toutiao.yangtse.R;

public class TestActivity extends BaseActivity {

	/**
	 * 单元标题栏
	 */

	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppState.isNightMode) {
			this.setTheme(R.style.account_parent_night);
		} else {
			this.setTheme(R.style.account_parent_day);
		}
		setContentView(R.layout.activity_test);
		initData();
		initView();
	}

	private void initData() {
		getIntent();
	}

	private void initView() {
		initTitleBar();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.showLeftImgBtnText(false);
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
	}
}
