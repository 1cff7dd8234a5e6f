/*
 * Hosts a WakableContactView that fills a LinearLayout container below a title bar. Day or night
 * colors go to the root view, and the view's updateTheme is called as well. The left button
 * finishes the activity, and notify code 17 reapplies the theme.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.view.WakableContactView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStackManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

@SuppressLint("NewApi") public class WakableContactActivity extends
		BaseActivity {

	/**
	 * 单元标题栏
	 */
	private TitleBar titleBar;

	private LinearLayout container;

	private WakableContactView contactView;

	private View rootView;

	private String pageFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppState.isNightMode) {
			this.setTheme(R.style.night_invite);
		} else {
			this.setTheme(R.style.day_invite);
		}
		// The theme is set before inflation so the layout's styled attributes follow the current
		// mode.
		setContentView(R.layout.activity_wakable_tuer);
		AppUtils.setupStatusBar(this);
		initTitleBar();
		rootView = findViewById(R.id.root);
		container = (LinearLayout) findViewById(R.id.container);
		// The view is created in code and added with MATCH_PARENT in both directions, so it fills
		// the container.
		contactView = new WakableContactView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(contactView, params);
		applyTheme();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitelText(AppUtils.getString(R.string.wait_wake_tuer_title));
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});
		// The second left button shows only when more than two activities are on the stack: a
		// count of 3 shows it, while a count of 2 hides it.
		if (ActivityStackManager.getInstance().getActivityCount() > 2) {
			titleBar.showLeftSecondBtn(true);
		} else {
			titleBar.showLeftSecondBtn(false);
		}
		pageFlag = "0";
	}

	/**
	 * 主题切换
	 */
	private void applyTheme() {
		// Runs from onCreate and again on notify code 17. Each run reads AppState.isNightMode at
		// that moment and refreshes the contact view.
		Resources resources = getResources();
		if (AppState.isNightMode) {
			rootView.setBackgroundColor(resources.getColor(R.color.layout_partbg_night_color));
		} else {
			rootView.setBackgroundColor(resources.getColor(R.color.white));
		}
		contactView.updateTheme();
	}

	@Override
	protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
		// super.onNotifyMessage is not called, so every code other than 17 goes unhandled here.
		if (msgEntity.getCode() == 17) {
			applyTheme();
		}
	}
}
