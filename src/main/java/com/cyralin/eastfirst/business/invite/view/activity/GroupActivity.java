/*
 * Screen that lists invite texts in a RecyclerView for copying. It also has a button that launches
 * the app named by WECHAT_PACKAGE and shows a toast when that app cannot be launched.
 */
package com.cyralin.eastfirst.business.invite.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyralin.eastfirst.business.invite.view.adapter.CopyTextAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 微信群收徒：复制邀请文案后去微信群里发
 */
public class GroupActivity extends BaseActivity {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application context; started from an activity, the new screen joins
        // that activity's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.group_invite_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_copy_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CopyTextAdapter(this, getResources().getStringArray(R.array.group_invite_texts), null));
        findViewById(R.id.tv_open_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which is the case the toast covers.
                Intent intent = getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    AppUtils.showToast(getString(R.string.no_install_weixin));
                }
            }
        });
    }
}
