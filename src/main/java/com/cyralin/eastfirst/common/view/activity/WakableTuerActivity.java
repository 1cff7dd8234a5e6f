/*
 * Hosts an InviteView that fills the container of the inflated layout, choosing the night or day
 * invite theme from AppState.flagM before the layout is set. onCreate finds the views, sets up the
 * title bar through showEmptyState, adds the InviteView, and then applies the mode-specific
 * background through hideLoading4. The title bar's back button finishes the activity. A notify
 * message with code 17 runs hideLoading4 again, so the colors follow a mode change without
 * rebuilding the activity.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.view.InviteView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 邀请新用户的主页
 */
@SuppressLint("NewApi")
public class WakableTuerActivity extends BaseActivity {

    private TitleBar titleBar;
    private InviteView inviteView;//邀请新用户主页面
    private View rootView;  //根布局父容器
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views resolve its
        // attributes.
        if (AppState.flagM) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_wakable_tuer);
        AppUtils.setupStatusBar(this);
        // Must run after setContentView, because it looks up the title bar in the inflated layout.
        showEmptyState();
        rootView = findViewById(R.id.root); //初始化根布局
        container = (LinearLayout) findViewById(R.id.container);
        inviteView = new InviteView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(inviteView, params);
        // Must come after rootView and inviteView are assigned, because hideLoading4 uses both.
        hideLoading4();
    }


    /**
     * 初始化标题栏
     */
    private void showEmptyState() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(AppUtils.getString4(R.string.wake_invite_friend));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // With three or more activities on ActivityStack2 the second left button is shown; with
        // one or two it is hidden.
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
        logPageType = "0";
    }

    /**
     * 按日夜间模式刷新背景和邀请页面
     */
    private void hideLoading4() {
        Resources resource = this.getResources();
        if (AppState.flagM) {
            rootView.setBackgroundColor(resource.getColor(R.color.layout_partbg_night_color));
        } else {
            rootView.setBackgroundColor(resource.getColor(R.color.white));
        }
        inviteView.updateTheme();
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
        // Only the colors and the InviteView theme are re-applied here; the theme set in onCreate
        // stays as it was.
        if (msgEntity.getCode() == 17) {
            hideLoading4();
        }
    }
}
