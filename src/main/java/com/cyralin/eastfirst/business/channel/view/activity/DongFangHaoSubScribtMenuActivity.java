/*
 * Hosts a SubscribeMenuView under a TitleBar inside the root LinearLayout, styled by the global
 * night-mode flag. onCreate sets the theme before inflating, then initViews creates the subscribe
 * view, builds the title bar and calls rebuildLayout to put the title bar first and the subscribe
 * view below it. A theme-change notification repeats that sequence: the subscribe view restyles
 * itself, a new TitleBar replaces the old one, and the root is cleared and refilled. Resume and
 * refresh events are passed on to the subscribe view.
 */
package com.cyralin.eastfirst.business.channel.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeMenuView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.AppCounter;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

public class DongFangHaoSubScribtMenuActivity extends BaseActivity{
    private TitleBar titleBar;
    private LinearLayout contentLayout;
    private SubscribeMenuView subscribeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isNightMode) {
            setTheme(R.style.account_parent_night);
        }else {
            setTheme(R.style.account_parent_day);
        }
        // setTheme has to run before this call, because the theme is read when the layout is
        // inflated.
        setContentView(R.layout.activity_sub_menu);
        UiUtils.setupActivity(this);
        initViews();
    }

    /**
     * 初始化布局
     */
    public void initViews() {

        contentLayout = (LinearLayout) findViewById(R.id.root);

        subscribeView = new SubscribeMenuView(this);
        subscribeView.initView();
        subscribeView.updateTheme();
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        subscribeView.setLayoutParams(params);
        // This first add does not last: rebuildLayout removes every child and re-adds them with
        // the title bar first and the content second.
        contentLayout.addView(subscribeView);

        initTitleBar();

        rebuildLayout();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // A new TitleBar is built on each call, so rebuildLayout always adds a bar created after
        // the latest setTheme.
        titleBar = new TitleBar(this);
        titleBar.setTitelText(getString(R.string.dongfanghao));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // The second left button appears only when the counter is above 2: a count of 3 shows it
        // and a count of 2 does not.
        if (AppCounter.getInstance().getCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    /**
     * 重新添加标题栏和订阅栏
     */
    private void rebuildLayout() {
        // Clearing comes first because re-adding a view that still has a parent throws, and old
        // title bars would otherwise pile up after each theme switch.
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams paramsTitleBar =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subscribeView.setLayoutParams(paramsTitleBar);

        contentLayout.addView(titleBar);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        subscribeView.setLayoutParams(params);

        contentLayout.addView(subscribeView);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Swaps the default exit transition for the slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a resume from failing if initViews has not created the view.
        if (subscribeView != null){
            subscribeView.onResume();
        }
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msgEntity) {
        int type = msgEntity.getCode();
        // Code 0 only refreshes the subscription content, codes 17 and 11 share the full theme
        // path, and any other code is ignored.
        switch (type){
            case 0:
                subscribeView.refresh();
                break;
            case 17: //切换主题
            case 11:
                if (AppConfig.isNightMode) {
                    setTheme(R.style.account_parent_night);
                }else {
                    setTheme(R.style.account_parent_day);
                }
                subscribeView.updateTheme();
                initTitleBar();
                rebuildLayout();
                break;
        }

    }
}
