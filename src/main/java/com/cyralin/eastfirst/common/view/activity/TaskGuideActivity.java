/*
 * Shows a two-step guide for one task, built from the serialized EachInfoBean and GlobalInfoBean
 * passed as the intent extras "eachinfo" and "globalinfo", and drives one operate button whose
 * text, visibility and action depend on the task id and the login state. onCreate fills the views,
 * applies day or night colors and calls refreshOperateButton. Screens started from the button use
 * request code 2001, and their return calls TaskPresenter.loadTasks. The TaskInfoCallback then
 * swaps in the fresh bean for the same id and refreshes the button again. NotifyHub.enabled is set
 * true once the data is shown and reset to false in onDestroy.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean.DataBean.EachInfoBean;
import com.cyralin.eastfirst.common.domain.model.TaskListBean.DataBean.GlobalInfoBean;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.common.presentation.bonus2.TaskPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.ActivityRewardManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.Map;

/**
 * 积分任务指南页
 * 
 */
public class TaskGuideActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 单元标题栏
	 */

	private TitleBar titleBar;

	/**
	 * 根视图
	 */
	private RelativeLayout rootLayout;

	/**
	 * 第一步标题及内容
	 */
	private TextView tv1_title;
	private TextView tv1_content;
	/**
	 * 第二步标题及内容
	 */
	private TextView tv2_title;
	private TextView tv2_content;
	/**
	 * 操作按钮
	 */
	private Button btn_operate;
	/**
	 * 进度框
	 */
	private WProgressDialog progressDialog;
	/**
	 * 精确任务信息
	 */
	private EachInfoBean eachInfo;
	/**
	 * 声明信息
	 */
	private GlobalInfoBean globalInfo;

	/**
	 * Reloads the task list after a child screen returns; TaskInfoCallback reads its result map.
	 */
	private TaskPresenter taskPresenter;
	/**
	 * Set to null in onDestroy, so a result that arrives after that starts no reload in
	 * onActivityResult.
	 */
	private TaskInfoCallback callback;

	/**
	 * 推送提示
	 */
	private TextView push_prompt_tv;
	/**
	 * 示例图
	 */
	private ImageView iv_sample;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme has to be set before setContentView so the inflated layout takes its styled
		// attributes from it.
		if (AppState.isNightMode) {
			this.setTheme(R.style.night_get_contact);
		} else {
			this.setTheme(R.style.day_get_contact);
		}
		setContentView(R.layout.activity_task_guide);

		// If either extra is missing, onCreate returns here and initViews and the steps after it
		// never run, so the view fields stay null. An exception from the casts is only printed,
		// and setup then continues.
		try {
			eachInfo = (EachInfoBean) getIntent().getSerializableExtra(
					"eachinfo");
			globalInfo = (GlobalInfoBean) getIntent().getSerializableExtra(
					"globalinfo");
			if (eachInfo == null) { // 异常容错
				return;
			}
			if (globalInfo == null) {// 同上
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		setData();
		applyTheme();
		refreshOperateButton();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only id 15 is rechecked on resume, because its views depend on the system notification
		// setting, and onClick can send the user to the settings page to change it. The id is
		// compared as a string, so no parsing happens here.
		if (eachInfo != null && !TextUtils.isEmpty(eachInfo.getId())
				&& "15".equals(eachInfo.getId())) {
			refreshOperateButton();
		}
	}

	private void initViews() {
		initTitleBar();
		rootLayout = ((RelativeLayout) findViewById(R.id.activity_task_guide));
		tv1_title = ((TextView) findViewById(R.id.tv1_title));
		tv1_content = ((TextView) findViewById(R.id.tv1_content));
		tv2_title = ((TextView) findViewById(R.id.tv2_title));
		tv2_content = ((TextView) findViewById(R.id.tv2_content));
		btn_operate = ((Button) findViewById(R.id.btn_operate));
		push_prompt_tv = ((TextView) findViewById(R.id.activity_task_guide_tv_push_prompt));
		iv_sample = ((ImageView) findViewById(R.id.iv_sample));
		// Hidden by default; refreshOperateButton makes it visible only for id 15.
		iv_sample.setVisibility(View.GONE);
		btn_operate.setOnClickListener(this);
		callback = new TaskInfoCallback();
		taskPresenter = new TaskPresenter(getApplicationContext());
	}

	private void setData() {
		tv1_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv2_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// getMission_detail() must be non-null here. The global statement text is appended
		// directly to the second step's content, so content "A" and statement "B" gives "AB".
		tv1_title.setText(eachInfo.getMission_detail().getLv1_title());
		tv1_content.setText(eachInfo.getMission_detail().getLv1_content());
		tv2_title.setText(eachInfo.getMission_detail().getLv2_title());
		tv2_content.setText(eachInfo.getMission_detail().getLv2_content()
				+ globalInfo.getStatement_text());

		// Stays true until onDestroy resets it.
		NotifyHub.enabled = true;
	}

	/**
	 * 主题切换
	 */
	private void applyTheme() {
		// The colors are hard-coded per mode instead of being read from the theme. Night mode also
		// draws the sample image at 0.7 alpha, and day mode sets it back to 1.0.
		if (AppState.isNightMode) {
			rootLayout.setBackgroundColor(Color.parseColor("#212121"));
			tv1_title.setTextColor(Color.parseColor("#8F8F8F"));
			tv1_content.setTextColor(Color.parseColor("#6E6E6E"));
			tv2_title.setTextColor(Color.parseColor("#8F8F8F"));
			tv2_content.setTextColor(Color.parseColor("#6E6E6E"));
			btn_operate
					.setBackgroundResource(R.drawable.task_guide_btn_sharp_night);
			ViewHelper.setAlpha(iv_sample, 0.7F);
		} else {
			rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tv1_title.setTextColor(Color.parseColor("#222222"));
			tv1_content.setTextColor(Color.parseColor("#999999"));
			tv2_title.setTextColor(Color.parseColor("#222222"));
			tv2_content.setTextColor(Color.parseColor("#999999"));
			btn_operate
					.setBackgroundResource(R.drawable.task_guide_btn_sharp_day);
			ViewHelper.setAlpha(iv_sample, 1.0f);
		}
	}

	/**
	 * Sets the button, prompt and sample image from the task id and whether the account is online.
	 * Ids are parsed with Integer.parseInt, so a non-numeric id throws NumberFormatException.
	 */
	private void refreshOperateButton() {
		if (AccountManager.getInstance(TaskGuideActivity.this).isOnLine()) {
			if (eachInfo != null) {
				switch (Integer.parseInt(eachInfo.getId())) {
				case 4:
				case 8:
				case 9:
					// Ids 4, 8 and 9 keep the button only while finish_nums is below max_times.
					// For example, 2 of 3 shows the "go to do task" text, while 3 of 3 hides the
					// button.
					if (Integer.parseInt(eachInfo.getFinish_nums()) < Integer
							.parseInt(eachInfo.getMax_times())) {
						btn_operate.setVisibility(View.VISIBLE);
						btn_operate.setText(AppUtils
								.getString(R.string.go_to_do_task));
					} else {
						btn_operate.setVisibility(View.GONE);
					}
					break;
				case 15:
					iv_sample.setVisibility(View.VISIBLE);
					String appName = AppUtils.getString(R.string.app_name);
					// Below API 19 the notification state is not checked: only the prompt is shown
					// and the button is hidden.
					if (android.os.Build.VERSION.SDK_INT < 19) {
						push_prompt_tv.setVisibility(View.VISIBLE);
						String prompt = String.format(AppUtils
								.getString(R.string.push_prompt_not_notify_permession), appName);
						push_prompt_tv.setText(prompt);
						btn_operate.setVisibility(View.GONE);
					} else {
						// From API 19 on, disabled notifications show the prompt and a "to open"
						// button, which leads to the settings page in onClick. Enabled
						// notifications hide both.
						if (!SystemUtils.isNotificationEnabled(activityContext
								.getApplicationContext())) {
							push_prompt_tv.setVisibility(View.VISIBLE);
							String prompt = String
									.format(AppUtils
											.getString(R.string.close_push_prompt),appName);
							push_prompt_tv.setText(prompt);
							btn_operate.setVisibility(View.VISIBLE);
							btn_operate.setText(getString(R.string.to_open));
						} else {
							push_prompt_tv.setVisibility(View.GONE);
							btn_operate.setVisibility(View.GONE);
						}
					}
					break;
				case 5:
				case 6:
				case 17:
				case 18:
					btn_operate.setVisibility(View.GONE);
					break;
				// Id 19 changes only the text; visibility stays whatever the layout or an earlier
				// call left it.
				case 19:
					btn_operate.setText(getString(R.string.goto_show_reward));
					break;
				default:
					btn_operate.setVisibility(View.VISIBLE);
					btn_operate.setText(AppUtils
							.getString(R.string.go_to_do_task));
					break;
				}
			}
		} else {
			// When logged out, id 6 hides the button. Every other id gets the login text, which
			// onClick answers by opening LoginActivity, and only id 15 shows the sample image.
			if (Integer.parseInt(eachInfo.getId()) == 6) {
				btn_operate.setVisibility(View.GONE);
			} else {
				if (Integer.parseInt(eachInfo.getId()) == 15) {
					iv_sample.setVisibility(View.VISIBLE);
				} else {
					iv_sample.setVisibility(View.GONE);
				}
				btn_operate.setText(AppUtils
						.getString(R.string.login_to_get_point));
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
			@Override
			public void onClick() {
				onBackPressed();
			}
		});
		titleBar.showLeftSecondBtn(true);// 显示返回按钮
		titleBar.showTitelText(true);

		// eachInfo is read in onCreate before initViews runs, so the task name is already
		// available for the title.
		if (eachInfo != null) {
			titleBar.setTitelText(eachInfo.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_operate:
				if (!ClickUtils.isClickAllowed()) {
					return;
				}
				if (AccountManager.getInstance(TaskGuideActivity.this)
						.isOnLine()) {
					// The branches here pair with the labels set in refreshOperateButton. Ids 8
					// and 9 start their screens with 2001, so returning from them reloads the task
					// list.
					switch (Integer.parseInt(eachInfo.getId())) {
					case 1:
						finish();
						break;
					case 9:
						Intent intent = new Intent(TaskGuideActivity.this,
								UserCenterActivity.class);
						intent.putExtra("type", 1);
						startActivityForResult(intent, 2001);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
						break;
					case 8:
						Intent intent2 = new Intent(TaskGuideActivity.this,
								OfflineFeedbackActivity.class);
						startActivityForResult(intent2, 2001);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
						break;
					case 19:
						ClickLogger.reportClick("", null);
						ActivityRewardManager.getInstance().openInviteReward(TaskGuideActivity.this, "3");
						break;
					case 15:
						ClickLogger.reportClick("", null);
						// On API 19 and later with notifications off, this opens the app's details
						// page in system settings through a "package:" URI; otherwise the tap only
						// reports the click. onResume then refreshes the views for id 15.
						if (android.os.Build.VERSION.SDK_INT >= 19) {
							if (!SystemUtils
									.isNotificationEnabled(getApplicationContext())) {
								Uri packageURI = Uri.parse("package:"
										+ activityContext.getPackageName());
								Intent intent3 = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										packageURI);
								activityContext.startActivity(intent3);
							}
						}
						break;
					default:
						// Every other id posts code 167 to NotifyHub; the listeners of that hub
						// decide what follows.
						NotifyHub.getInstance().postCode(167);
						break;
					}
				} else {
					Intent loginIntent = new Intent(TaskGuideActivity.this,
							LoginActivity.class);
					// Login also returns under 2001, so the tasks are reloaded and the button
					// relabelled whatever the login's result code.
					startActivityForResult(loginIntent, 2001);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
				break;
		}
	}

	@Override
	protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
		super.onNotifyMessage(msgEntity);
		// The base class handles the message first; this screen acts only on code 173.
		if (msgEntity.getCode() == 173) {
			NavigationHelper.startMainActivity((Context) this);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code and data are ignored; any return from a 2001 request triggers a reload.
		if (requestCode == 2001) {
			if (callback != null) {
				showProgress();
				taskPresenter.loadTasks(callback);
			}
		}
	}

	/**
	 * The dialog is created on first use and reused for later reloads.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = WProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	private void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callback != null) {
			callback = null;
		}
		NotifyHub.enabled = false;
		hideProgress();
	}

	/**
	 * Called when the presenter delivers. The obj argument is ignored, and the integer-keyed map
	 * is read from the presenter instead.
	 */
	class TaskInfoCallback implements DataConsumer {
		@Override
		public void accept(Object obj) {
			Map<Integer, EachInfoBean> eachInfoMap = taskPresenter
					.getEachInfoMap();
			hideProgress();
			if (eachInfoMap != null) {
				// Looks up the same id in the new map; if that id has no entry, eachInfo becomes
				// null.
				eachInfo = eachInfoMap.get(Integer.parseInt(eachInfo.getId()));
				refreshOperateButton();
			}
		}
	}
}
