/*
 * An Android screen that lists the user's local channels in a SubScribtView, under a TitleBar
 * created in code. initViews reads the "from" extra, gives the channel list and source to the
 * view, then calls rebuildLayout, which clears the root and adds the title bar and then the view.
 * Notification codes 18 and 19 refresh the view. Codes 17 and 11 reapply the theme, recolor the
 * view, build a new title bar and rebuild the layout.
 */
package com.cyralin.eastfirst.business.subscribe.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.SubScribtView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

public class SubScribtMenuActivity extends BaseActivity {
    /**
     * 订阅视图
     */
    private SubScribtView subscribeView;
    /**
     * 已订阅的频道信息
     */
    private ArrayList<TitleInfo> titles;
    private LinearLayout rootLayout;
    private TitleBar titleBar;
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.flagM) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_sub_menu);
        AppUtils.setupStatusBar(this);
        initViews();
    }

    public void initViews() {
        fromType = getIntent().getIntExtra("from", 0);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        subscribeView = new SubScribtView(this);
        // The cast requires getLocalChannels to return an ArrayList or null; any other List type
        // throws ClassCastException.
        titles = (ArrayList<TitleInfo>) ChannelManager.getInstance().getLocalChannels();
        subscribeView.init(titles, fromType);
        subscribeView.updateNightView();

        LinearLayout.LayoutParams offNeyStatusLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        subscribeView.setLayoutParams(offNeyStatusLayoutLp);
        // This first addView is undone by rebuildLayout, which removes every child and adds the
        // view again below the title bar.
        rootLayout.addView(subscribeView);

        initTitleBar();
        rebuildLayout();
    }

    private void initTitleBar() {
        // Each call creates a new TitleBar. rebuildLayout must run afterwards to swap it into the
        // root.
        titleBar = new TitleBar(this);
        titleBar.setTitelText(getString(R.string.selection));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void rebuildLayout() {
        rootLayout.removeAllViews();

        LinearLayout.LayoutParams titleBarLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        subscribeView.setLayoutParams(titleBarLayoutLp);

        rootLayout.addView(titleBar);

        LinearLayout.LayoutParams offNeyStatusLayoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        subscribeView.setLayoutParams(offNeyStatusLayoutLp);

        rootLayout.addView(subscribeView);
    }

    @Override
    protected void onNotifyMessage(NotifyMsgEntity message) {
        int code = message.getCode();
        if (code == 18) {
            subscribeView.update();
        } else if (code == 19) {
            subscribeView.update();
        } else if (code == 17 || code == 11) {
            // setTheme does not restyle views that already exist, so the list view is recolored by
            // updateNightView, and a new TitleBar is created and laid out.
            if (AppState.flagM) {
                setTheme(R.style.account_parent_night);
            } else {
                setTheme(R.style.account_parent_day);
            }
            subscribeView.updateNightView();
            initTitleBar();

            rebuildLayout();
        }
    }
}
