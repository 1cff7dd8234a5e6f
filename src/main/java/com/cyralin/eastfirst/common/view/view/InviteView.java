/*
 * Lists the friends that can be woken, with pull-to-refresh and paging, and lets the user wake one
 * friend by sharing or all of them by SMS. All loading and sending goes through
 * WakeFriendsPresenter. The presenter calls back into this view through FriendsContract.View and
 * hands it the read contacts through ContactContract.Model. The constructor wires every listener
 * before the first loadFriends, so the first results have somewhere to land.
 */
package com.cyralin.eastfirst.common.view.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.presentation.adapter.WakeFriendsAdapter;
import com.cyralin.eastfirst.common.presentation.bonus.ContactContract;
import com.cyralin.eastfirst.common.presentation.bonus2.WakeFriendsPresenter;
import com.cyralin.eastfirst.common.presentation.mvp.FriendsContract;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Map;

/**
 * 唤醒好友页：可唤醒的好友列表(分页)，单个分享唤醒或一键短信唤醒；通讯录昵称用于显示好友
 */
public class InviteView extends LinearLayout implements FriendsContract.View, ContactContract.Model {
    private final XListView listView;
    private final LoadingView loadingView;
    private final TextView emptyView;
    private final WakeFriendsAdapter adapter;
    private final WakeFriendsPresenter presenter;

    public InviteView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_invite, this, true);
        listView = (XListView) findViewById(R.id.lv_wake_friends);
        loadingView = (LoadingView) findViewById(R.id.loading_wake_friends);
        emptyView = (TextView) findViewById(R.id.tv_wake_friends_empty);
        // This view is passed as both the friends view and the contacts model.
        presenter = new WakeFriendsPresenter(context, this, this, false);
        adapter = new WakeFriendsAdapter(context, new WakeFriendsAdapter.OnInviteSelectedListener() {
            @Override
            public void onFriendSelected(FriendsBottomInfo friendsBottomInfo) {
                // A tap on a row's invite action shares a wake-up for that one friend.
                presenter.shareWakeUp(friendsBottomInfo);
            }
        });
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                presenter.loadFriends();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreFriends();
            }
        });
        // Tapping the loading view restarts a full load, which is how the no-network state is
        // retried.
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadFriends();
            }
        });
        findViewById(R.id.tv_wake_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sendWakeMessages();
            }
        });
        updateTheme();
        // Started last, after the adapter, listeners and theme are in place.
        presenter.loadFriends();
    }

    @Override
    public void showLoading() {
        // The full-screen loader shows only while the list is empty; a refresh over existing rows
        // relies on the list's own pull header.
        if (adapter.getCount() == 0) {
            loadingView.onLoading();
        }
    }

    @Override
    public void showFriends(List<WakeTuerInfo> friends) {
        loadingView.onLoadingSucess();
        emptyView.setVisibility(GONE);
        adapter.setItems(friends);
        adapter.notifyDataSetChanged();
        // Both indicators are stopped, because this result may answer either a refresh or a
        // load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showEmptyState() {
        loadingView.onLoadingSucess();
        emptyView.setVisibility(VISIBLE);
        // Only the refresh indicator is stopped here.
        listView.stopRefresh();
    }

    @Override
    public void showLoadFailed(boolean loadingMore) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The no-network screen replaces the list only when a first load fails with no rows
        // present; otherwise the rows stay and only the indicators stop.
        if (!loadingMore && adapter.getCount() == 0) {
            loadingView.onNonetwork();
        }
    }

    @Override
    public void setNoMore(boolean noMore) {
        // Pull-to-load-more is turned off once the presenter reports no more pages.
        listView.setPullLoadEnable(!noMore);
    }

    /**
     * 读到的通讯录(号码->名字)交给presenter给好友配上昵称
     */
    @Override
    public void showData(Map<String, String> data) {
        presenter.onContactsRead(data);
    }

    public void updateTheme() {
        setBackgroundColor(AppState.isNightMode ? 0xff1e1e1e : 0xffffffff);
        listView.updateNightView();
        loadingView.updateNightView();
        adapter.notifyDataSetChanged();
    }
}
