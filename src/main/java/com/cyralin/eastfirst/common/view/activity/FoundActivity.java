/*
 * Hosts a FoundView in the layout's container and keeps logPageType in step with its selected tab,
 * starting from the "defaultIndex" extra. Each tab switch reports the duration spent on the
 * previous tab and restarts the timer. Notify code 17 calls updateNightView, and destroying the
 * screen posts code 14 through NotifyHub.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.business.applog.callback.IntCallback;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.FoundView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

/**
 * 发现界面
 */
public class FoundActivity extends BaseActivity {

    /**
     * 主容器
     */
    private LinearLayout container;

    /**
     * 最顶层容器
     */
    private FoundView foundView;

    /**
     * 默认选中的下标
     */
    private int defaultIndex = 0;

    /**
     * For tab indices 0 to 3, logPageType becomes the same digit as text. Any other index keeps
     * the previous value, though the duration is still reported and the timer still restarts.
     */
    private IntCallback tabSelectListener = new IntCallback() {
        @Override
        public void onCallback(int intData) {
            reportOnlineDuration();
            setResumeTime(System.currentTimeMillis());
            switch (intData) {
                case 0:
                    logPageType = "0";
                    break;

                case 1:
                    logPageType = "1";
                    break;

                case 2:
                    logPageType = "2";
                    break;

                case 3:
                    logPageType = "3";
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found);
        AppUtils.setupStatusBar(this);
        // For example, a defaultIndex extra of 2 sets logPageType to "2" after the views are
        // built; a missing extra gives 0.
        defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
        initViews();
        logPageType = defaultIndex + "";
    }


    private void initViews() {
        // 主容器
        container = (LinearLayout) findViewById(R.id.ll_container);
        // The view is created and wired only once. It is added only while the container is empty,
        // so a repeated initViews call does not add it twice.
        if (foundView == null) {
            foundView = new FoundView(this);
            foundView.setOnTabSelectListener(tabSelectListener);
        }
        // 添加 顶层容器 到主容器
        if (container != null && container.getChildCount() <= 0) {
            container.addView(foundView);
        }
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        // Ignores code 17 if the view has not been created yet.
        if (msg.getCode() == 17 && foundView != null) {
            foundView.updateNightView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotifyHub.getInstance().postCode(14);
    }
}
