/*
 * Runs the settings screen. It binds the layout's rows into fields, paints them for day or night
 * mode, and wires handlers for night mode, no-image mode, the notification reminder, font size,
 * cache clearing, password reset, account binding, rewards, the update check and logout. onCreate
 * must bind views in showEmptyState before any method that styles them, and initResources loads
 * drawables and font names before the updaters it calls read them. State is shared with the rest
 * of the app through NewsPreferences keys such as "image_mode", "notify_toggle", "text_size" and
 * "mode", and changes are broadcast as NotifyHub codes. update() repaints when code 17 arrives,
 * and results from the login screen and the system app-details screen return through
 * onActivityResult under request codes 110 and 32.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.LikePreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.login.view.activity.ResetPwdActivity;
import com.cyralin.eastfirst.business.message.poll.MessagePoller;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.ota.upgrade.UpgradeManager;
import com.cyralin.eastfirst.business.reward.view.RewardRecordActivity;
import com.cyralin.eastfirst.common.data.local.cache.db.CacheDbManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ReportHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.CommonDialog.DialogClickListener;
import com.cyralin.eastfirst.common.view.widget.FontSizePopupWindow;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.preference.FontSizeManager;
import com.cyralin.eastfirst.utils.PushManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.io.File;
import java.util.Observable;

/**
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity {
	// 个人中心打开设置页的请求码
	public static final int REQUEST_CODE = 112;

	/**
	 * Divider inside the cache-clear dialog. It is reassigned each time that dialog is inflated,
	 * like the other dialog view fields filled in the clear-buffer click handler.
	 */
	private View splitLine;

	private ImageView noImageToggle;
	private TextView noImageText;
	private LinearLayout notifyToggleLayout;
	private ImageView notifyToggleIcon;
	private TextView notifyToggleText;
	/**
	 * Confirm and cancel buttons of the most recently inflated cache-clear dialog. setDialogClicks
	 * attaches listeners to whichever dialog set these fields last, so it must run after they are
	 * assigned.
	 */
	private TextView clearCancelButton;
	private TextView clearOkButton;

	/**
	 * 标题栏
	 */
	private TitleBar titleBar;

	/**
	 * content view 根布局
	 */
	private ScrollView settingScrollView;

	/**
	 * 内容：夜间模式
	 */
	private RelativeLayout nightModeLayout;
	private ImageView nightModeToggle;
	private TextView nightModeText;
	private View nightModeLine;

	/**
	 * 内容：无图模式
	 */
	private RelativeLayout noImageLayout;
	private View noImageLine;

	/**
	 * 内容：消息重要提醒
	 */
	private TextView notifyCloseRemindText;
	private View notifyBottomLine;

	/**
	 * 内容：字体大小
	 */
	private RelativeLayout fontSizeLayout;
	/**
	 * Shows the display name of the stored font size index and is rewritten by every
	 * updateFontSizeText call that finds a valid index.
	 */
	private TextView fontSizeValueText;
	private TextView fontSettingText;
	private ImageView fontSizeArrow;
	private View fontSizeLine;

	/**
	 * 内容：清除缓存
	 */
	private RelativeLayout clearBufferLayout;
	/**
	 * Set to "0M" by clearCacheData once the cache folders have been measured and deleted.
	 */
	private TextView cacheSizeText;
	private TextView clearBufferLabel;
	private ImageView clearBufferArrow;
	private View clearBufferLine;
	private LinearLayout downloadClearLayout;
	private View nightBottomLine;
	private TextView downloadHintText;
	private TextView downloadHintTextTwo;

	/**
	 * 内容：修改密码
	 */
	private RelativeLayout modifyPwdLayout;
	private TextView modifyPwdText;
	private ImageView modifyPwdIcon;
	private ImageView modifyPwdArrow;
	private View modifyPwdLine;

	/**
	 * 内容：绑定账号
	 */
	private View boundAccountLayout;
	private TextView boundAccountText;
	private ImageView boundAccountIcon;
	private ImageView boundAccountArrow;
	private View boundAccountLine;

	/**
	 * 内容：我的打赏
	 */
	private RelativeLayout myRewardLayout;
	private TextView myRewardText;
	private ImageView myRewardArrow;

	/**
	 * 内容：检查新版本
	 */
	private RelativeLayout versionLayout;
	private TextView versionText;
	private TextView currentVersionText;

	/**
	 * 底部线条
	 */
	private View bottomLine;
	/**
	 * Top strip and second divider, which updateNightView recolours together with the rows.
	 */
	private View topView;
	private View secondLine;

	/**
	 * 退出登录按钮
	 */
	private Button exitLoginButton;

	/**
	 * 用户协议
	 */
	private TextView userAgreementText;

	/**
	 * 昼夜模式图标
	 */
	private Drawable nightArrowOpen;
	/**
	 * Toggle images read once in initResources. updateNightIcon and toggleNightMode show
	 * nightArrowOpen when night mode is on and dayArrowClosed when it is off.
	 */
	private Drawable dayArrowClosed;
	private Drawable dayArrowOpen;
	public static int defaultIndex = 10;
	/**
	 * Created on the first logout tap and reused afterwards. Its builder is run again on every
	 * tap, so its texts and listener are reset each time.
	 */
	private CommonDialog logoutDialog;
	/**
	 * Display names from font_size_item_name, indexed by the value FontSizeManager stores.
	 * updateFontSizeText ignores indexes that fall outside this array.
	 */
	private String[] fontSizeNames;
	/**
	 * Created lazily on the first font-size tap and kept for the activity's life, so
	 * updateNightView can restyle it when the mode changes.
	 */
	private FontSizePopupWindow fontSizePopup;
	private CharSequence defaultSizeText;
	/**
	 * 字体大小弹窗关闭后为true，用于埋点字体大小修改统计
	 */
	private boolean fontSizeChanged;

	/**
	 * 退出登录提示框的点击事件
	 */
	private DialogClickListener dialogClickListener = new DialogClickListener() {
		@Override
		public void onDialogClickListener(int id) {
			// The left button only closes the dialog. The right one closes it first and then logs
			// out, which may finish this activity.
			switch (id) {
			case R.id.text_left:
				dismissLogoutDialog();
				break;

			case R.id.text_right:
				dismissLogoutDialog();
				logout();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is chosen before setContentView, so the inflated layout resolves the day or
		// night style attributes.
		if (AppState.nightMode) {
			setTheme(R.style.night_setting);
		} else {
			setTheme(R.style.day_setting);
		}
		setContentView(R.layout.activity_setting);
		AppUtils.setupStatusBar(this);
		// Binds all view fields. Every later step in onCreate dereferences them, so this call must
		// come first.
		showEmptyState();

		// Enables or disables the password and bound-account rows from the current login state and
		// platform. It needs modifyPwdLayout and boundAccountLayout, which were bound just above.
		updateAccountItems();

		// Loads the font names and toggle drawables, then draws the font label and the toggle
		// icons that depend on them.
		initResources();

		setClickListeners();

		// Applies the full day or night palette. updateLoginButtonStyle runs again inside it,
		// after updateAccountItems has set the rows' enabled state.
		updateNightView();

		// Shows the notification row only on KitKat or later, and only while system notifications
		// for the app are off.
		updateNotifyVisibility();
	}

	public void showEmptyState() {
		settingScrollView = (ScrollView) findViewById(R.id.ll_setting);

		initTitleBar();

		nightModeLayout = (RelativeLayout) findViewById(R.id.rl_night_mode);
		nightModeToggle = (ImageView) findViewById(R.id.iv_night_mode_toggle);
		nightModeText = (TextView) findViewById(R.id.tv_night_mode_toggle);
		nightModeLine = findViewById(R.id.line_night_mode_bottom);

		noImageLayout = (RelativeLayout) findViewById(R.id.rl_night_no_image);
		noImageToggle = (ImageView) findViewById(R.id.iv_no_iamge_toggle);
		noImageText = (TextView) findViewById(R.id.tv_no_iamge_toggle);
		noImageLine = findViewById(R.id.line_no_image_bottom);

		notifyToggleLayout = (LinearLayout) findViewById(R.id.ll_notify_toggle);
		notifyToggleIcon = (ImageView) findViewById(R.id.iv_notify_toggle);
		notifyToggleText = (TextView) findViewById(R.id.tv_notify_toggle);
		notifyBottomLine = findViewById(R.id.line_notify_bottom);
		notifyCloseRemindText = (TextView) findViewById(R.id.tv_notify_close_remind);

		fontSizeLayout = (RelativeLayout) findViewById(R.id.rl_font_size);
		fontSizeValueText = (TextView) findViewById(R.id.tv_font_size);
		fontSettingText = (TextView) findViewById(R.id.tv_font_setting);
		fontSizeArrow = (ImageView) findViewById(R.id.iv_font_size_go);
		fontSizeLine = findViewById(R.id.view_line_font_size);

		clearBufferLayout = (RelativeLayout) findViewById(R.id.rl_clear_buffer);
		cacheSizeText = (TextView) findViewById(R.id.tv_size);
		clearBufferLabel = (TextView) findViewById(R.id.tv_clear_buffer);
		clearBufferArrow = (ImageView) findViewById(R.id.iv_clear_buffer);
		clearBufferLine = findViewById(R.id.view_line_clear_buffer);

		modifyPwdLayout = (RelativeLayout) findViewById(R.id.rl_modify_pwd);
		modifyPwdText = (TextView) findViewById(R.id.tv_modify_pwd);
		modifyPwdIcon = (ImageView) findViewById(R.id.iv_modify_pwd);
		modifyPwdArrow = (ImageView) findViewById(R.id.iv_modify_pwd_arrow);
		modifyPwdLine = findViewById(R.id.view_line_modify_pwd);

		boundAccountLayout = findViewById(R.id.rl_bound_account);
		boundAccountText = (TextView) findViewById(R.id.tv_bound_account);
		boundAccountIcon = (ImageView) findViewById(R.id.iv_bound_account);
		boundAccountArrow = (ImageView) findViewById(R.id.iv_bound_account_arrow);
		boundAccountLine = findViewById(R.id.view_line_bound_account);

		myRewardLayout = (RelativeLayout) findViewById(R.id.rl_my_reward);
		myRewardText = (TextView) findViewById(R.id.tv_my_reward);
		myRewardArrow = (ImageView) findViewById(R.id.iv_my_reward);

		versionLayout = (RelativeLayout) findViewById(R.id.rl_current_version);
		currentVersionText = (TextView) findViewById(R.id.tv_current_version);

		bottomLine = findViewById(R.id.view_line_bottom);

		exitLoginButton = (Button) findViewById(R.id.btn_exit_login);

		userAgreementText = (TextView) findViewById(R.id.user_agreement);

		topView = findViewById(R.id.view_top);
		secondLine = findViewById(R.id.line_two);

		// Styles the exit button and account labels as soon as those views are bound, before the
		// bound-account row's visibility is decided.
		updateLoginButtonStyle();

		// In test mode the bound-account row is shown with its label. Otherwise it is hidden
		// whatever the platform, and only platform 1 also gets the alternative label text.
		if (ApiUrls.testMode) {
			boundAccountText.setText(AppUtils.getString(R.string.bound_account));
			boundAccountLayout.setVisibility(View.VISIBLE);
		} else {
			int curPlatform = AccountManager.getInstance(activityContext).getCurPlatform();
			if (curPlatform == 1){
				boundAccountText.setText("账号设置");
				boundAccountLayout.setVisibility(View.GONE);
			} else {
				boundAccountLayout.setVisibility(View.GONE);
			}
		}

		// Looked up inside the version row rather than the whole window.
		versionText = (TextView) versionLayout.findViewById(R.id.tv_about_version);

		String versionName = "V" + SystemUtils.getDeviceToken(this);
		versionText.setText(versionName);

		modifyPwdLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ClickLogger.reportClick("27", null);
				showResetPwdDialog();
			}
		});

		boundAccountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The account screen opens only when ClickUtils.canClick() returns true. It is
				// started with extra "type" = 1 and a right-to-left slide.
				if(ClickUtils.canClick()) {
					// 埋点：绑定账号
					ClickLogger.reportClick("26", null);

					Intent i = new Intent();
					i.setClass(SettingActivity.this, UserCenterActivity.class);
					i.putExtra("type", 1);
					SettingActivity.this.startActivity(i);

					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		versionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ClickLogger.reportClick("12", null);

				// Reports the tap first. checkUpdate then decides whether a check actually starts.
				checkUpdate();
			}
		});

		userAgreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ClickUtils.canClick()) {
					Intent intent = new Intent(SettingActivity.this, MallAndHuodongActivity.class);
					// The agreement page address depends on AppConfig.appTypeId, and the page
					// opens inside MallAndHuodongActivity through its "url" extra.
					if ("TTKB".equals(AppConfig.appTypeId)) {
						intent.putExtra("url", "https://news.example/license/alt_agreement.html");
					} else {
						intent.putExtra("url", "https://news.example/license/agreement.html");
					}
					startActivity(intent);
				}
			}
		});

		// The agreement link is visible only when ApiUrls.debugMode is set.
		if(!ApiUrls.debugMode) {
			userAgreementText.setVisibility(View.GONE);
		} else {
			userAgreementText.setVisibility(View.VISIBLE);
		}
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setTitelText(getString(R.string.setting));
		// The back arrow goes through onBackPressed, so the closing slide animation also runs for
		// it.
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
			@Override
			public void onClick() {
				onBackPressed();
			}
		});
		titleBar.showBottomDivider(false);
	}

	public void updateAccountItems() {
		int curPlatform = AccountManager.getInstance(this).getCurPlatform();

		modifyPwdLayout.setEnabled(true);
		// Logged out: both rows are disabled and unclickable. Logged in: both are enabled, and
		// then the password row is disabled and greyed when the platform is not 1.
		if (isLoggedIn()) {
			modifyPwdLayout.setEnabled(true);
			boundAccountLayout.setEnabled(true);
			modifyPwdLayout.setClickable(true);
			boundAccountLayout.setClickable(true);

			if (curPlatform != 1) {
				// 不是手机号登陆，修改密码灰掉
				modifyPwdLayout.setEnabled(false);
				modifyPwdLayout.setClickable(false);
				if (AppState.nightMode) {
					modifyPwdText.setTextColor(getResources().getColor(R.color.night_font_gray));
				} else {
					modifyPwdText.setTextColor(getResources().getColor(R.color.exit_login_mdf_pwd));
				}
				// Swaps to the unavailable password icon to match the disabled row.
				modifyPwdIcon.setBackgroundResource(R.drawable.ic_usr_page_item_modify_pwd_unuseful);
			}
		} else {
			modifyPwdLayout.setEnabled(false);
			modifyPwdLayout.setClickable(false);
			boundAccountLayout.setEnabled(false);
			boundAccountLayout.setClickable(false);
		}
	}

	private boolean isLoggedIn() {
		return AccountManager.getInstance(getApplicationContext()).isOnLine();
	}

	/**
	 * Colours the exit button and account labels for the four combinations of login state and
	 * night mode. The exit button is enabled only while logged in.
	 */
	private void updateLoginButtonStyle() {
		boolean isLoggedIn = AccountManager.getInstance(getApplicationContext()).isOnLine();
		int curPlatform = AccountManager.getInstance(this).getCurPlatform();

		if (isLoggedIn) {
			if (AppState.nightMode) {
				exitLoginButton.setEnabled(true);
				exitLoginButton.setTextColor(getResources().getColor(R.color.night_font_light));
				exitLoginButton.setBackgroundResource(R.color.channel_btn_bg_solid_night);
				boundAccountText.setTextColor(getResources().getColor(R.color.night_font_light));
				// While logged in, the password label is grey for platforms other than 1, which
				// matches the disabled row set by updateAccountItems.
				if (curPlatform != 1) {
					modifyPwdText.setTextColor(getResources().getColor(R.color.night_font_gray));
				} else {
					modifyPwdText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
				}
			} else {
				boundAccountText.setTextColor(getResources().getColor(R.color.login_mdf_pwd));
				exitLoginButton.setEnabled(true);
				exitLoginButton.setTextColor(getResources().getColor(R.color.white));
				exitLoginButton.setBackgroundResource(R.drawable.register_btn_sharp_day);
				if (curPlatform != 1) {
					modifyPwdText.setTextColor(getResources().getColor(
							R.color.exit_login_mdf_pwd));
				} else {
					modifyPwdText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
				}
			}
		} else {
			// Logged out: the exit button is disabled and both account rows get the unavailable
			// icons, in either mode.
			if (AppState.nightMode) {
				exitLoginButton.setEnabled(false);
				exitLoginButton.setTextColor(getResources().getColor(R.color.night_font_gray));
				exitLoginButton.setBackgroundResource(R.color.night_loginout_unenable);
				modifyPwdText.setTextColor(getResources().getColor(R.color.night_font_gray));
				boundAccountText.setTextColor(getResources().getColor(R.color.night_font_gray));
				modifyPwdIcon.setBackgroundResource(R.drawable.ic_usr_page_item_modify_pwd_unuseful);
				boundAccountIcon.setBackgroundResource(R.drawable.ic_usr_page_item_unbound_account);
			} else {
				exitLoginButton.setEnabled(false);
				exitLoginButton.setTextColor(getResources().getColor(
						R.color.exit_login_mdf_pwd));
				exitLoginButton.setBackgroundResource(R.drawable.register_btn_sharp_unlogin);
				modifyPwdText.setTextColor(getResources().getColor(
						R.color.exit_login_mdf_pwd));
				boundAccountText.setTextColor(getResources().getColor(
						R.color.exit_login_mdf_pwd));
				modifyPwdIcon.setBackgroundResource(R.drawable.ic_usr_page_item_modify_pwd_unuseful);
				boundAccountIcon.setBackgroundResource(R.drawable.ic_usr_page_item_unbound_account);
			}
		}
	}

	private void initResources() {
		// Must be loaded before updateFontSizeText below, which indexes into this array.
		fontSizeNames = getResources().getStringArray(R.array.font_size_item_name);

		// Toggle drawables are read once here and reused by updateNightIcon and toggleNightMode.
		dayArrowClosed = getResources().getDrawable(R.drawable.down_day_off);
		dayArrowOpen = getResources().getDrawable(R.drawable.down_day_open);
		nightArrowOpen = getResources().getDrawable(R.drawable.down_night_open);

		updateFontSizeText();
		initEmptyHook();
		updateNotifyToggle();
		updateNightIcon();
		updateImageMode();
	}

	/**
	 * 显示消息重要提醒开关状态
	 */
	private void updateNotifyToggle() {
		// The icon mirrors the system notification setting, not the "notify_toggle" preference.
		// While notifications are off, the reminder text under the row is shown.
		if (SystemUtils.isNotificationEnabled(this)) {
			if (AppState.nightMode) {
				notifyToggleIcon.setImageResource(R.drawable.down_night_open);
			} else {
				notifyToggleIcon.setImageResource(R.drawable.down_day_open);
			}
			notifyCloseRemindText.setVisibility(View.GONE);
		} else {
			if (AppState.nightMode) {
				notifyToggleIcon.setImageResource(R.drawable.down_night_off);
			} else {
				notifyToggleIcon.setImageResource(R.drawable.down_day_off);
			}
			notifyCloseRemindText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置夜间模式开关图标
	 */
	private void updateNightIcon() {
		// Picks the cached drawable for the current mode. It relies on initResources having loaded
		// the drawables.
		if (AppState.nightMode) {
			nightModeToggle.setImageDrawable(nightArrowOpen);
		} else {
			nightModeToggle.setImageDrawable(dayArrowClosed);
		}
	}

	private void updateImageMode() {
		updateImageModeIcon();
	}

	private void showFontSizePopup() {
		// The popup is built once and reused, so later calls only show it again.
		if (fontSizePopup == null) {
			View parent = getWindow().getDecorView();
			int width = SystemUtils.getScreenWidth(this);
			int height = SystemUtils.getScreenHeight(this);

			// Built with Integer.MIN_VALUE dimensions and then sized to the full screen width and
			// height on the next line.
			fontSizePopup = new FontSizePopupWindow(this, parent, Integer.MIN_VALUE, Integer.MIN_VALUE);
			fontSizePopup.setSize(width, height);
			// 消失的时候监听字体大小是否已被修改
			fontSizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Every dismissal sets the flag, so the following updateFontSizeText reports
					// the current size once, even if the user picked the same size again.
					fontSizeChanged = true;
					updateFontSizeText();
				}
			});
		}

		fontSizePopup.showCenter();
	}

	private void updateFontSizeText() {
		// The stored index selects both the display name and the text size. For example, index 2
		// shows fontSizeNames[2], stores AppUtils.textSizeLarge under "text_size" and reports
		// "big". An index outside the array leaves the label and the stored size unchanged.
		int index = FontSizeManager.getInstance(this).getFontSize();
		if (index >= fontSizeNames.length || index < 0) {
			return;
		}
		String eventAttr = getFontSizeName(index);
		fontSizeValueText.setText(fontSizeNames[index]);
		// The size is persisted and mirrored into AppUtils.currentTextSize on every call, not only
		// after a change.
		NewsPreferences.putInt(AppUtils.getContext(), "text_size", getFontSizeValue(index));
		AppUtils.currentTextSize = getFontSizeValue(index);
		// The flag is cleared after one report, so a later refresh does not report again.
		if(fontSizeChanged) {
			ClickLogger.reportClick("10", eventAttr);
			fontSizeChanged = false;
		}
	}

	/**
	 * Maps indexes 0 to 3 to the reported attribute. Any other index yields null.
	 */
	private String getFontSizeName(int index) {
		String eventAttr = null;
		switch (index) {
			case 0:
				eventAttr = "small";
				break;
			case 1:
				eventAttr = "mid";
				break;
			case 2:
				eventAttr = "big";
				break;
			case 3:
				eventAttr = "biggest";
				break;
		}
		return eventAttr;
	}

	/**
	 * Uses the same 0 to 3 mapping onto AppUtils sizes. Any other index falls back to
	 * textSizeNormal.
	 */
	private int getFontSizeValue(int index) {
		int textsizevalue = AppUtils.textSizeNormal;
		switch (index) {
			case 0:
				textsizevalue = AppUtils.textSizeSmall;
				break;
			case 1:
				textsizevalue = AppUtils.textSizeNormal;
				break;
			case 2:
				textsizevalue = AppUtils.textSizeLarge;
				break;
			case 3:
				textsizevalue = AppUtils.textSizeXLarge;
				break;
		}
		return textsizevalue;
	}

	private void initEmptyHook() {

	}

	private void setClickListeners() {

		notifyToggleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The system state is read on every tap rather than cached, because it can change
				// in system settings between taps.
				boolean isNotificationEnabled = SystemUtils.isNotificationEnabled(SettingActivity.this);

				if (!isNotificationEnabled) {

					// Below KitKat, only a toast is shown, with the app name formatted into the
					// permission message.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						String appName = AppUtils.getString(R.string.app_name);
						String message = AppUtils.getString(R.string.push_prompt_not_notify_permession);
						message = String.format(message, appName);
						ToastUtil.showReplacing(activityContext, message);
					} else {
						Uri uri = Uri.parse("package:" + activityContext.getPackageName());
						// On KitKat and later, the system app-details screen for this package
						// opens. Its return arrives in onActivityResult with request code 32.
						Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
						((Activity) activityContext).startActivityForResult(intent, 32);
					}

				} else {
					// With notifications already on, a confirmation dialog is shown before the
					// reminder is turned off.
					showNotifySettingDialog();
				}
			}
		});

		nightModeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// toggleNightMode flips the global mode and broadcasts it, and updateNightView
				// then repaints this screen directly.
				toggleNightMode();
				updateNightView();
			}
		});


		noImageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 埋点：无图模式
				ClickLogger.reportClick("164", null);

				// Flips the "image_mode" preference, which defaults to false, and repaints its
				// icon. Code -3 is then posted through NotifyHub.
				boolean isOn = NewsPreferences.getBoolean(
						activityContext, "image_mode", false);
				if (isOn) {
					NewsPreferences.putBoolean(
							activityContext, "image_mode", false);
				} else {
					NewsPreferences.putBoolean(
							activityContext, "image_mode", true);
				}

				updateImageModeIcon();
				//通知其他地方更新无图模式的开关
				NotifyHub.getInstance().postCode(-3);
			}
		});


		fontSizeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showFontSizeDialog();
			}
		});


		clearBufferLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//埋点：清除缓存
				ClickLogger.reportClick("25", null);
				cacheSizeText.setText(defaultSizeText);

				// Clearing is refused while OffLineDownLoadManager reports a running download. In
				// that case only a toast is shown and no dialog opens.
				boolean isDownloading = OffLineDownLoadManager.getInstance().isDownloading();

				if (isDownloading) {
					MToast.showToast(SettingActivity.this,
							getString(R.string.setting_activity_downloading),
							0);
					return;
				}
				// The dialog layout is inflated fresh on each tap. Its views are kept in fields
				// because setDialogClicks reads them afterwards.
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupLayout = inflater.inflate(R.layout.popup_download_clear, null);

				downloadClearLayout = (LinearLayout) popupLayout.findViewById(R.id.ll_download);
				downloadHintText = (TextView) popupLayout.findViewById(R.id.tv_1);
				downloadHintTextTwo = (TextView) popupLayout.findViewById(R.id.tv_2);
				nightBottomLine = popupLayout.findViewById(R.id.line_night_bottom);
				splitLine = popupLayout.findViewById(R.id.view_line_split);
				clearOkButton = (TextView) popupLayout.findViewById(R.id.download_clear_ok);
				clearCancelButton = (TextView) popupLayout.findViewById(R.id.download_clear_cancel);

				// The new dialog views are coloured for the current mode before the dialog is
				// shown.
				if (AppState.nightMode) {
					downloadClearLayout.setBackgroundResource(R.drawable.getidentifycode_btn_down_night);
					downloadHintText.setTextColor(AppUtils.getColor(R.color.dialog_title_night));
					downloadHintTextTwo.setTextColor(AppUtils.getColor(R.color.dialog_title_night));
					nightBottomLine.setBackgroundColor(AppUtils.getColor(R.color.line_night_color));
					splitLine.setBackgroundColor(AppUtils.getColor(R.color.line_night_color));
					clearOkButton.setTextColor(AppUtils.getColor(R.color.blue_night_dark));
					clearCancelButton.setTextColor(AppUtils.getColor(R.color.blue_night_dark));
				} else {
					downloadClearLayout.setBackgroundResource(R.drawable.getidentifycode_btn_down);
					downloadHintText.setTextColor(AppUtils.getColor(R.color.text_color4));
					downloadHintTextTwo.setTextColor(AppUtils.getColor(R.color.text_color4));
					nightBottomLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));
					splitLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));
					clearOkButton.setTextColor(AppUtils.getColor(R.color.blue_mockios_cancel));
					clearCancelButton.setTextColor(AppUtils.getColor(R.color.blue_mockios_cancel));
				}

				// Touching outside closes the dialog. Listeners are attached before show().
				final Dialog dialog = new Dialog(SettingActivity.this, R.style.WeslyDialog);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setContentView(popupLayout);
				setDialogClicks(dialog);
				dialog.show();
			}
		});


		exitLoginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (logoutDialog == null) {
					logoutDialog = new CommonDialog(activityContext);
				}
				// Rebuilt as non-cancelable, with the top text hidden and the bottom message and
				// two buttons handled by dialogClickListener.
				logoutDialog.builder().setCancleable(false)
						.setDialogClickListener(dialogClickListener)
						.setOnclickListener().setTopTextShow(View.GONE)
						.setBottomText(AppUtils.getString(R.string.loginout_notice))
						.setLeftText(AppUtils.getString(R.string.cancel))
						.setRightText(AppUtils.getString(R.string.ensure_loginout)).show();
			}
		});

		myRewardLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtils.canClick()) {
					AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
					// Logged-in users go straight to the reward records. Others open the login
					// screen with "from" = 19 and request code 110, and onActivityResult opens the
					// records if the login succeeded.
					if (accountManager.isOnLine()) {
						openRewardRecord();
					} else {
						Intent intent = new Intent(activityContext, LoginActivity.class);
						intent.putExtra("from", 19);
						startActivityForResult(intent, 110);
					}
				}
			}
		});
	}

	private void logout() {

		// 埋点：点击退出登录按钮
		ClickLogger.reportClick("32", null);

		// Logs out, then repaints the exit button and account labels before the message poller is
		// reset.
		AccountManager.getInstance(this).logout(this);
		updateLoginButtonStyle();

		MessagePoller.getInstance().reset();

		// Success is judged by reading the account state again. Only when it is offline does the
		// toast show, the live user info refresh and this screen close.
		if (!AccountManager.getInstance(getApplicationContext()).isOnLine()) {
			MToast.makeText(this, getString(R.string.setting_activity_offline_success), 0).show();

			LiveManager.getInstance().updateUserInfo();
			//关闭当前页面
			finish();

		}
	}

	protected void clearCacheStats() {

		// Empties the DayPreferences and LikePreferences stores. It runs after the file deletion
		// when the user confirms cache clearing.
		DayPreferences.clear(AppUtils.getContext());
		LikePreferences.clear(AppUtils.getContext());

	}

	private void clearUserInfo() {
		// Wipes every table that CacheDbManager.clearAll covers, as the last step of a confirmed
		// cache clear.
		CacheDbManager.getInstance(this).clearAll();
	}

	private void checkUpdate() {

		// Without a network connection, only a toast is shown and no check starts.
		if (!DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
			AppUtils.showToast(
					getString(R.string.net_connect_failed));
			return;
		}

		// No new check starts while AppState.isUpgrading is set. Otherwise a new UpgradeManager is
		// created for each check.
		if (!AppState.isUpgrading) {
			UpgradeManager upgradeManager = new UpgradeManager(this, 1);
			upgradeManager.checkUpdate();
		}
	}

	private void showFontSizeDialog() {
		// Shows the popup first. updateFontSizeText then refreshes the label from the stored
		// index, and it reports only if an earlier dismissal left fontSizeChanged set.
		showFontSizePopup();

		updateFontSizeText();
	}

	/**
	 * Measures the offline, newsinfo and videoinfo folders, deletes them through clearWebCache,
	 * sets the size label to 0M and toasts the measured amount. The sizes are read before
	 * deletion, because afterwards the folders no longer exist. If measuring throws, the toast
	 * uses the initial "0M" text.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void clearCacheData() {

		// 获取应用程序外部缓存

		File exterCacheFile = this.getExternalFilesDir("offline");
		File interCacheFile = this.getFilesDir();
		File newsInfo = new File(interCacheFile + "/newsinfo");
		File videoInfo = new File(interCacheFile + "/videoinfo");
		long totalCacheSize = 0;
		String sizeStr = "0M";
		try {
			//SD卡缓存大小
			long filesize = FileUtils.getFolderSize(exterCacheFile);
			//internal目录下新闻缓存大小
			long filesize2 = FileUtils.getFolderSize(newsInfo);
			// Sum of the offline and news caches. For example, 3,000,000 + 2,000,000 bytes gives
			// 5,000,000 before the video folder is added.
			totalCacheSize = filesize + filesize2;


			//视频缓存大小
			long filesize3 = FileUtils.getFolderSize(videoInfo);
			totalCacheSize = totalCacheSize + filesize3;
			// The formatted total is placed in the toast between the success string and the cache
			// suffix string.
			sizeStr = FileUtils.formatSize(totalCacheSize);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// 删除内部webview.db、htmlcache、cache
		clearWebCache();

		// The message is built from the success text, the formatted size and then the cache
		// suffix.
		String clearBufferSuccessString = getString(R.string.setting_activity_clear_success)+ sizeStr + getString(R.string.setting_activity_cache);

		// 将"清除缓存"右侧的文案改为0M
		cacheSizeText.setText("0M");

		MToast.makeText(AppUtils.getContext(), clearBufferSuccessString, 0).show();

	}

	private void setDialogClicks(final Dialog dialog) {

		// Confirm reports the tap, deletes the files, clears the preference stores and the cache
		// database, posts code 166, then closes the dialog.
		clearOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 埋点：点击清除缓存
				ClickLogger.reportClick("25", null);
				clearCacheData();
				clearCacheStats();
				clearUserInfo();
				NotifyHub.getInstance().postCode(166);
				dialog.dismiss();

			}

		});

		clearCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 清理内部webview数据库
	 */
	@SuppressLint("NewApi")
	public void clearWebCache() {

		//清理webview.db htmlcache文件下内容
		try {
			// Both WebView databases are dropped by name, and AppState.webCacheCleared records
			// that this ran. Failures are only printed, and the directory deletion below still
			// runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
			AppState.webCacheCleared = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getDir returns the private directory for the name "cache" and creates it if it is
		// absent, so the exists check below passes and the directory is then deleted.
		String path = this.getDir("cache", Context.MODE_PRIVATE).getPath();
		File file1 = new File(path);
		File file2 = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
		//删除缓存目录下的webviewCache文件夹
		if (file2.exists()) {
			deleteFile(file2);
		}
		if (file1.exists()) {
			deleteFile(file1);
		}

		//清理sdcard下离线文件
		File extractFile = this.getExternalFilesDir("offline");
		// getExternalFilesDir returns null when external storage is unavailable, so the folder is
		// deleted only when a directory came back and exists.
		if (extractFile != null && extractFile.exists()) {
			deleteFile(extractFile);
		}

		//清理internal目录下新闻缓存
		File interCacheFile = this.getFilesDir();
		// newsinfo and videoinfo sit under the internal files directory. These are the same
		// folders that clearCacheData measured before this call.
		File newsInfo = new File(interCacheFile + "/newsinfo");
		if (newsInfo != null && newsInfo.exists()) {
			deleteFile(newsInfo);
		}

		//清理internal目录下视频缓存
		File videoInfo = new File(interCacheFile + "/videoinfo");
		if (videoInfo != null && videoInfo.exists()) {
			deleteFile(videoInfo);
		}

	}

	/**
	 * 删除文件组
	 *
	 * @param file
	 */
	public void deleteFile(File file) {
		// Deletes depth first. A directory is emptied recursively before its own delete, because
		// File.delete only removes empty directories. Null or missing files are ignored.
		if (null != file && file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			// Runs for both files and directories. For a plain file it repeats the delete done
			// just above.
			file.delete();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The closing slide runs after the default back handling, in the direction opposite to the
		// slide used when opening the account screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Builds the confirmation dialog for turning the reminder off, inflated fresh and styled for
	 * day or night. Its buttons are local variables, separate from the cache dialog fields.
	 */
	private void showNotifySettingDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupLayout = inflater.inflate(R.layout.popup_notification, null);

		LinearLayout layoutBg = (LinearLayout) popupLayout.findViewById(R.id.layout_bg);
		View line1 = popupLayout.findViewById(com.facebook.stetho.R.id.line1);
		View line2 = popupLayout.findViewById(R.id.line2);
		TextView hintText = (TextView) popupLayout.findViewById(R.id.tv_hint);
		TextView clearOkButton = (TextView) popupLayout.findViewById(R.id.download_clear_ok);
		TextView clearCancelButton = (TextView) popupLayout.findViewById(R.id.download_clear_cancel);

		hintText.setText(getString(R.string.setting_activity_close_push_confirm));

		final Dialog dialog = new Dialog(this, R.style.WeslyDialog);
		dialog.setCanceledOnTouchOutside(true);

		if (AppState.nightMode) {
			layoutBg.setBackgroundResource(R.drawable.getidentifycode_btn_down_night);
			line1.setBackgroundResource(R.color.split_line_night);
			line2.setBackgroundResource(R.color.split_line_night);
			hintText.setTextColor(getResources().getColor(R.color.dialog_title_night));
			clearCancelButton.setTextColor(getResources().getColor(R.color.blue_night_dark));
			clearOkButton.setTextColor(getResources().getColor(R.color.blue_night_dark));
		} else {
			layoutBg.setBackgroundResource(R.drawable.getidentifycode_btn_down);
			line1.setBackgroundResource(R.color.split_line_day);
			line2.setBackgroundResource(R.color.split_line_day);
			hintText.setTextColor(getResources().getColor(R.color.dialog_title_day));
			clearCancelButton.setTextColor(getResources().getColor(R.color.blue_mockios_cancel));
			clearOkButton.setTextColor(getResources().getColor(R.color.blue_mockios_cancel));
		}

		clearCancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		clearOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Flips the "notify_toggle" preference, which defaults to true. This handler then
				// sets the icon and reminder text to the off state, closes and refetches the push
				// tags, and reports install status 0.
				boolean isOn = NewsPreferences.getBoolean(AppUtils.getContext(), "notify_toggle", true);
				NewsPreferences.putBoolean(AppUtils.getContext(), "notify_toggle", !isOn);

				//埋点消息重要提醒是否开启
				ClickLogger.reportClick("11", "off");

				if (AppState.nightMode) {
					notifyToggleIcon.setImageResource(R.drawable.down_night_off);
				} else {
					notifyToggleIcon.setImageResource(R.drawable.down_day_off);
				}
				notifyCloseRemindText.setVisibility(View.VISIBLE);
				PushManager.closeTagAndAlias();
				PushManager.fetchTagInfo();
				ReportHelper.reportInstallStatus(0);
			}
		});

		dialog.setContentView(popupLayout);
		dialog.show();
	}

	public void showResetPwdDialog() {
		LoginInfo loginInfo = AccountManager.getInstance(this).getCurrentLoginInfo(this);
		// Accounts longer than nine characters keep their first three characters and hide indexes
		// 3 to 8. For example, 12345678901 becomes 123******01. Accounts of nine characters or
		// fewer are shown unchanged.
		StringBuilder builder = new StringBuilder(loginInfo.getAccount());

		if (builder.length() > 9) {
			builder.replace(3, 9, "******");
		}

		final CommonHintDialog dialog = new CommonHintDialog(this, R.style.WeslyDialog);
		dialog.setTitle("修改登录密码");
		// The masked account is formatted into the send_reset_pwd_sms string.
		String dialogContent = String.format(getResources().getString(R.string.send_reset_pwd_sms), builder.toString());
		dialog.setContent(dialogContent);
		dialog.setCancelTxt(getResources().getString(R.string.cancel));
		dialog.setConfirmTxt(getResources().getString(R.string.confirm));
		// Confirm closes the dialog and opens the reset-password screen. Cancel only closes it.
		dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
			@Override
			public void confirm() {
				dialog.dismiss();
				SettingActivity.this.startActivity(new Intent(
						SettingActivity.this, ResetPwdActivity.class));
			}

			@Override
			public void cancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void dismissLogoutDialog() {
		// Does nothing if the logout dialog was never created.
		if (logoutDialog != null) {
			logoutDialog.disMiss();
		}
	}

	private void updateNightView() {
		// Restyles the title bar, the toggles and the account rows, and the font popup if it
		// exists, then sets the colours of the rows, lines and labels for the current mode.
		titleBar.updateNightView();
		updateNotifyToggle();
		updateImageMode();
		updateLoginButtonStyle();

		if (fontSizePopup != null) {
			fontSizePopup.updateNightView();
		}

		if (AppState.nightMode) {
			settingScrollView.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
			topView.setBackgroundColor(AppUtils.getColor(R.color.mine_line_night));
			secondLine.setBackgroundResource(R.color.main_red_night);
			fontSizeLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			fontSettingText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			fontSizeArrow.setImageResource(R.drawable.night_ic_usr_page_item_forward);
			fontSizeValueText.setTextColor(AppUtils.getColor(R.color.color_3));
			fontSizeLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			clearBufferLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			clearBufferLabel.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			clearBufferArrow.setImageResource(R.drawable.night_ic_usr_page_item_forward);
			clearBufferLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			notifyToggleLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			notifyToggleText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			notifyBottomLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));
			notifyCloseRemindText.setTextColor(AppUtils.getColor(R.color.main_blue_night));

			nightModeLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			nightModeText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			nightModeLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			noImageLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			noImageText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			noImageLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			myRewardLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			myRewardText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			myRewardArrow.setImageResource(R.drawable.night_ic_usr_page_item_forward);

			boundAccountLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			boundAccountArrow.setImageResource(R.drawable.night_ic_usr_page_item_forward);
			boundAccountLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			modifyPwdLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			modifyPwdArrow.setImageResource(R.drawable.night_ic_usr_page_item_forward);
			modifyPwdLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			versionLayout.setBackgroundResource(R.drawable.bg_item_selector_night);
			currentVersionText.setTextColor(AppUtils.getColor(R.color.common_title_txt_night));
			versionText.setTextColor(AppUtils.getColor(R.color.color_3));
			bottomLine.setBackgroundColor(AppUtils.getColor(R.color.night_line));

			//用户协议
			userAgreementText.setTextColor(AppUtils.getColor(R.color.main_blue_night));

		} else {
			settingScrollView.setBackgroundColor(AppUtils.getColor(R.color.bg_pager));
			topView.setBackgroundColor(AppUtils.getColor(R.color.split_line));
			secondLine.setBackgroundResource(R.color.color_f4f4f4);
			fontSizeLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			fontSettingText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			fontSizeArrow.setImageResource(R.drawable.ic_usr_page_item_forward);
			fontSizeValueText.setTextColor(AppUtils.getColor(R.color.color_7));
			fontSizeLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			clearBufferLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			clearBufferLabel.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			clearBufferArrow.setImageResource(R.drawable.ic_usr_page_item_forward);
			clearBufferLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			notifyToggleLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			notifyToggleText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			notifyBottomLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));
			notifyCloseRemindText.setTextColor(AppUtils.getColor(R.color.red_color));

			nightModeLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			nightModeText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			nightModeLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			noImageLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			noImageText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			noImageLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			myRewardLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			myRewardText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			myRewardArrow.setImageResource(R.drawable.ic_usr_page_item_forward);

			boundAccountLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			boundAccountArrow.setImageResource(R.drawable.ic_usr_page_item_forward);
			boundAccountLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			modifyPwdLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			modifyPwdArrow.setImageResource(R.drawable.ic_usr_page_item_forward);
			modifyPwdLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			versionLayout.setBackgroundResource(R.drawable.bg_item_selector_day);
			currentVersionText.setTextColor(AppUtils.getColor(R.color.common_text_black_day));
			versionText.setTextColor(AppUtils.getColor(R.color.color_7));
			bottomLine.setBackgroundColor(AppUtils.getColor(R.color.split_line));

			//用户协议
			userAgreementText.setTextColor(AppUtils.getColor(R.color.red_color));
		}
	}

	private void updateNotifyVisibility() {
		boolean isNotificationEnabled = SystemUtils.isNotificationEnabled(this);
		// Below KitKat the row is hidden regardless of state. On KitKat and later it shows only
		// while system notifications are off.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			notifyToggleLayout.setVisibility(View.GONE);
		} else {
			if (isNotificationEnabled) {
				notifyToggleLayout.setVisibility(View.GONE);
			} else {
				notifyToggleLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void update(Observable observable, Object o) {
		// The argument is cast to NotifyMsgEntity. Code 17, the one toggleNightMode posts,
		// repaints the screen and the night icon, and other codes are ignored.
		NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) o;
		if (notifyMsgEntity.getCode() == 17) {
			updateNightView();
			updateNightIcon();
		}
	}

	public void toggleNightMode() {
		// Each branch reports the new mode, updates AppState, persists "mode" as day or night,
		// swaps the icon and posts code 17.
		if (AppState.nightMode) {
			ClickLogger.reportClick("24", "nomal");
			AppState.setNightMode(false);
			NewsPreferences.putString(AppUtils.getContext(), "mode", "day");
			nightModeToggle.setImageDrawable(dayArrowClosed);
			// 通知修改主题
			NotifyHub.getInstance().postCode(17);
		} else {
			ClickLogger.reportClick("24", "Night");
			AppState.setNightMode(true);
			NewsPreferences.putString(AppUtils.getContext(), "mode", "night");
			nightModeToggle.setImageDrawable(nightArrowOpen);
			// 通知修改主题
			NotifyHub.getInstance().postCode(17);
		}
	}

	private void updateImageModeIcon() {
		// Picks one of four icons from the "image_mode" preference and the night flag.
		if (NewsPreferences.getBoolean(activityContext, "image_mode", false)) {
			if (AppState.nightMode) {
				noImageToggle.setImageResource(R.drawable.down_night_open);
			} else {
				noImageToggle.setImageResource(R.drawable.down_day_open);
			}
		} else {
			if (AppState.nightMode) {
				noImageToggle.setImageResource(R.drawable.down_night_off);
			} else {
				noImageToggle.setImageResource(R.drawable.down_day_off);
			}
		}
	}

	private void openRewardRecord() {
		// Reports the tap and then opens the reward records. It is reached directly when logged
		// in, or after a successful login through onActivityResult.
		ClickLogger.reportClick("280", null);
		Intent intent = new Intent(SettingActivity.this, RewardRecordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 110 comes from the reward row's login. If the user is now online, the records
		// open and the exit button and account rows are refreshed.
		if (requestCode == 110) {
			if (AccountManager.getInstance(this).isOnLine()) {
				openRewardRecord();
				updateLoginButtonStyle();
				updateAccountItems();
			}
		} else if (requestCode == 32) {
			// Request 32 returns from the system app-details screen. The setting is read again,
			// and if it is now on, it is stored, push is resumed, status 1 is reported and the row
			// is hidden. If it is still off, nothing changes.
			boolean isNotificationEnabled = SystemUtils.isNotificationEnabled(
					activityContext.getApplicationContext());
			if (isNotificationEnabled) {
				NewsPreferences.putBoolean(AppUtils.getContext(), "notify_toggle", isNotificationEnabled);
				//埋点消息重要提醒是否开启
				ClickLogger.reportClick("11", "on");
				PushManager.resumePush(activityContext);

				ReportHelper.reportInstallStatus(1);
				notifyToggleLayout.setVisibility(View.GONE);
			}
		}
	}
}
