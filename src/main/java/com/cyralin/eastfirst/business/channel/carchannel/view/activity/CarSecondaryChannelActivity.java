/*
 * Shows a news stream for one secondary car channel and lets the user subscribe to it or cancel
 * the subscription from the title bar. onCreate runs its steps in a fixed order: the channel comes
 * from the "titleInfo" intent extra, then it is matched against ChannelManager's local channel
 * list to set the subscribed flag, then the title bar is drawn, then a NewsFragment is created for
 * the channel. The subscribed flag and channelInfo are shared by the button styling, the click
 * handler and subscribe(), so a click changes ChannelManager's list, reports the event and then
 * restyles the button.
 */
package com.cyralin.eastfirst.business.channel.carchannel.view.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsstream.view.fragment.NewsFragment;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 二级垂直频道页
 */
public class CarSecondaryChannelActivity extends BaseActivity implements View.OnClickListener {

	private View titleBarBg;
	private LinearLayout leftContainer;
	private ImageView leftImageButton;
	private TextView leftButtonText;

	private TextView titleText;
	private View bottomDivider;
	private LinearLayout rightContainer;
	private TextView subscribeButton;
	private View statusBar;
	private TitleInfo channelInfo;
	/**
	 * True when the channel is already in the local channel list, or when that list is null; it
	 * picks the button text and colour.
	 */
	private boolean subscribed = false;
	/**
	 * Local channel list from ChannelManager; subscribe() searches it and may remove one entry
	 * from it.
	 */
	private List<TitleInfo> channelList;
	private NewsFragment newsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_secondary_channel);
		// Must run before initViews and initFragment, which read channelInfo and subscribed.
		initChannel();
		initViews();
		initFragment();
	}

	/**
	 * 获取频道信息
	 */
	private void initChannel() {
		if (getIntent() != null && getIntent().hasExtra("titleInfo")) {
			channelInfo = (TitleInfo) getIntent().getSerializableExtra("titleInfo");
		} else {
			finish();
		}
		// A channel counts as subscribed when some local channel has the same type and columntype;
		// channelInfo is then swapped for that stored instance, so later deletes and the fragment
		// use the list's own object.
		channelList = ChannelManager.getInstance().getLocalChannels();
		if (channelList != null) {
			for (int i = 0; i < channelList.size(); i++) {
				TitleInfo t = channelList.get(i);
				if (t.getType() != null && t.getType().equals(channelInfo.getType()) && t.getColumntype().equals(channelInfo.getColumntype())) {
					subscribed = true;
					channelInfo = t;
					break;
				}
			}
		} else {
			// With no local list, the channel is treated as subscribed.
			subscribed = true;
		}
		AppUtils.setupPlainStatusBar(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleBarBg = findViewById(R.id.v_titleBarWidget_titleBarBg);
		leftContainer = (LinearLayout) findViewById(R.id.ll_widgetTitleBar_left);
		leftImageButton = (ImageView) findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
		leftButtonText = (TextView) findViewById(R.id.tv_titleBarWidget_leftImgBtnText);
		titleText = (TextView) findViewById(R.id.tv_titleBarWidget_titelText);
		bottomDivider = findViewById(R.id.v_titleBarWidget_bottomDivider);
		rightContainer = (LinearLayout) findViewById(R.id.ll_widgetTitleBar_right);
		subscribeButton = (TextView) findViewById(R.id.tv_subscribe);

		// Sizes the status-bar placeholder to the screen width and the status bar height; below
		// KITKAT the placeholder is hidden instead.
		statusBar = findViewById(R.id.status_bar);
		ViewGroup.LayoutParams params = statusBar.getLayoutParams();
		params.width = ScreenUtils.getScreenWidth(this);
		params.height = ScreenUtils.getStatusBarHeight((Context) this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (AppState.isNightMode) {
				statusBar.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
			} else {
				statusBar.setBackgroundColor(AppUtils.getColor(android.R.color.black));
			}
			statusBar.setVisibility(View.VISIBLE);
		} else {
			statusBar.setVisibility(View.GONE);
		}
		leftContainer.setOnClickListener(this);
		rightContainer.setOnClickListener(this);

		titleText.setText(channelInfo.getName());

		// Screens 480 pixels wide or less get smaller text: 9 sp for the back label and 10 sp for
		// the title, each converted with AppUtils.spToPx.
		if (ScreenUtils.getScreenWidth(activityContext) <= 480) {
			leftButtonText.setTextSize(AppUtils.spToPx(9.0F));
			titleText.setTextSize(AppUtils.spToPx(10.0F));
		}
		applyTitleBarTheme();
		refreshSubscribeButton();
	}

	/**
	 * 按日间/夜间模式设置标题栏样式
	 */
	public void applyTitleBarTheme() {
		if (AppState.isNightMode) {
			titleBarBg.setBackgroundColor(AppUtils.getColor(R.color.layout_bg_night_color));
			leftImageButton.setImageResource(R.drawable.back_title_night);
			leftButtonText.setTextColor(AppUtils.getColor(R.color.text_night_color_one));
			titleText.setTextColor(AppUtils.getColor(R.color.text_night_color_one));
			bottomDivider.setBackgroundColor(AppUtils.getColor(R.color.line_night_color));
		} else {
			titleBarBg.setBackgroundColor(AppUtils.getColor(R.color.activity_background));
			leftImageButton.setImageResource(R.drawable.back_title_day);
			leftButtonText.setTextColor(AppUtils.getColor(R.color.hint_text_color));
			titleText.setTextColor(AppUtils.getColor(R.color.font_login_black));
			bottomDivider.setBackgroundColor(AppUtils.getColor(R.color.get_rewards));
		}
	}

	/**
	 * 刷新订阅按钮的样式和文字
	 */
	public void refreshSubscribeButton() {
		// In night mode the text colour is the same whether or not the channel is subscribed; only
		// day mode uses color_7 for subscribed and color_1 otherwise.
		if (AppState.isNightMode) {
			subscribeButton.setTextColor(AppUtils.getColor(R.color.color_6));
			subscribeButton.setBackgroundResource(R.drawable.subscribe_item_round_night);
		} else {
			if (subscribed) {
				subscribeButton.setTextColor(AppUtils.getColor(R.color.color_7));
			} else {
				subscribeButton.setTextColor(AppUtils.getColor(R.color.color_1));
			}
			subscribeButton.setBackgroundResource(R.drawable.subscribe_item_round_day);
		}
		if (!subscribed) {
			subscribeButton.setText(AppUtils.getString(R.string.subscription));
		} else {
			subscribeButton.setText(AppUtils.getString(R.string.cancel));
		}
	}

	/**
	 * 订阅
	 */
	public void subscribe() {
		// Does nothing when the local list is null, and subscribed then stays false.
		if (channelList != null) {
			for (int i = 0; i < channelList.size(); i++) {
				TitleInfo temp = channelList.get(i);
				// A same-named columntype 1 entry is removed so that the fresh insert below
				// replaces it; the loop stops right after the removal, so the index shift does not
				// matter. A same-named columntype 0 entry stops the method with no insert, no
				// report and subscribed left false.
				if (temp.getColumntype().equals(1) && !TextUtils.isEmpty(temp.getName()) && temp.getName().equals(channelInfo.getName())) {
					channelList.remove(i);
					break;
				} else if (temp.getColumntype().equals(0)
						&& !TextUtils.isEmpty(temp.getName()) && temp.getName().equals(channelInfo.getName())) {
					return;
				}
			}
			channelInfo.setShowbadge(true);
			// 上报订阅事件
			ArrayReporter.reportArrays(22, channelInfo.getName(), "1", TabState.vqicheTab);
			// Inserts the channel at index argument 2, then posts message 190 with the channel so
			// that other listeners can react.
			ChannelManager.getInstance().insertChannel(channelInfo, 2);
			ChannelManager.getInstance().postMessage(190, channelInfo);
			subscribed = true;
		}
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		newsFragment = new NewsFragment(this, channelInfo);
		newsFragment.setShouldRefresh(true);
		transaction.replace(R.id.frag_video, newsFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View view) {
		// The click is handled only when ClickUtils.isFastClick() returns true.
		if (ClickUtils.isFastClick()) {
			switch (view.getId()) {
				case R.id.ll_widgetTitleBar_left:
					finish();
					break;
				case R.id.ll_widgetTitleBar_right:
					// Cancelling reports "0" and deletes channelInfo, which is the stored list
					// instance when initChannel found a match; subscribing goes through
					// subscribe(), which reports "1".
					if (subscribed) {
						ArrayReporter.reportArrays(22, channelInfo.getName(), "0", TabState.vqicheTab);
						ChannelManager.getInstance().deleteChannel(channelInfo);
						subscribed = false;
					} else {
						subscribe();
					}
					// Runs after both branches, so the button also shows the case where
					// subscribe() returned early and subscribed stayed false.
					refreshSubscribeButton();
					break;
			}
		}
	}
}
