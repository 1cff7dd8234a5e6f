/*
 * Shows the signed-in broadcaster's live center: a profile header, follow and fan counts, and
 * links to the room, the history and both lists. A LiveCenterPresenter loads the data and calls
 * back into showLoading, showCenterInfo and showEmpty. The last user info it delivers is kept so
 * that a tap on the avatar can open the profile page.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveCenterPresenter;
import com.cyralin.eastfirst.business.live.view.LiveCenterView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 主播的直播中心：资料、关注、粉丝、直播间、观看历史
 */
public class LiveCenterActivity extends BaseActivity implements LiveCenterView, View.OnClickListener {

    private ImageView headImage;
    private TextView nameText;
    private TextView followText;
    private TextView fansText;
    private LiveCenterPresenter presenter;
    private WProgressDialogWithNoBg progressDialog;
    /**
     * Stays null until showCenterInfo receives usable data, and until then a tap on the avatar
     * does nothing.
     */
    private LiveUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_center);
        AppUtils.setupStatusBar(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getResources().getString(R.string.live_center));

        headImage = (ImageView) findViewById(R.id.iv_live_center_head);
        nameText = (TextView) findViewById(R.id.tv_live_center_name);
        followText = (TextView) findViewById(R.id.tv_live_center_follow);
        fansText = (TextView) findViewById(R.id.tv_live_center_fans);
        followText.setOnClickListener(this);
        fansText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        findViewById(R.id.tv_live_center_house).setOnClickListener(this);
        findViewById(R.id.tv_live_center_history).setOnClickListener(this);

        // The presenter is created only after all views are bound, because its callbacks write to
        // them.
        presenter = new LiveCenterPresenter(this);
        presenter.loadFollowers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display both loadFollowers and
        // refresh are called. Later returns to this screen call only refresh.
        presenter.refresh();
    }

    @Override
    public void onClick(View v) {
        // The account id is read on every click, so the follow and fan lists open for whichever
        // account is signed in at that moment.
        String accid = AccountManager.getInstance(this).getAccid2();
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_live_center_head:
                if (userInfo != null) {
                    intent = new Intent(this, LivePersonInfoActivity.class);
                    intent.putExtra("liveCenterInfo", userInfo);
                }
                break;
            case R.id.tv_live_center_follow:
                intent = new Intent(this, LiveGuanZhuActivity.class);
                intent.putExtra("title", getResources().getString(R.string.live_guanzhu));
                intent.putExtra("accid", accid);
                intent.putExtra("from", false);
                break;
            case R.id.tv_live_center_fans:
                intent = new Intent(this, LiveFansActivity.class);
                intent.putExtra("title", getResources().getString(R.string.live_my_fans_list));
                intent.putExtra("accid", accid);
                break;
            case R.id.tv_live_center_house:
                // The room and history pages are opened with no extras.
                intent = new Intent(this, LiveHouseActivity.class);
                break;
            case R.id.tv_live_center_history:
                intent = new Intent(this, LiveHistoryActivity.class);
                break;
        }
        // intent stays null for an unknown view id, or for an avatar tap before data has arrived.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and then reused, so repeated calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void showCenterInfo(LiveCenterInfo info) {
        // A null payload or missing userinfo leaves the current header and userInfo unchanged.
        if (info == null || info.getUserinfo() == null) {
            return;
        }
        userInfo = info.getUserinfo();
        // AppState.flagM selects which default avatar is shown as the placeholder.
        ImageLoader.loadImageWithSize(this, headImage, userInfo.getHeadpic(),
                AppState.flagM ? R.drawable.live_default_avatar_night : R.drawable.live_default_avatar_day);
        nameText.setText(userInfo.getNickname());
        // The label and the count are joined by a space; a follow count of 12, for example, shows
        // as the follow label, a space, then 12.
        followText.setText(getResources().getString(R.string.live_follow) + " " + userInfo.getFollowcnt());
        fansText.setText(getResources().getString(R.string.live_fans) + " " + userInfo.getFollowedcnt());
    }

    @Override
    public void showEmpty() {
        // In the shown code, only this callback and onDestroy dismiss the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
