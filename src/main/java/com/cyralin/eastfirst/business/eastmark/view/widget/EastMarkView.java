/*
 * Shows one list that merges followed accounts, recommended accounts and an optional extra row,
 * and rebuilds it from scratch each time either source reports. Loading is driven by
 * EastMarkSubscribePresenter, created in init. refresh asks it for the followed list, and hub
 * notices, taps on the message, finished pin requests and finished follow requests all lead back
 * to refresh. init must be called after construction, because the presenter, the adapter and the
 * views exist only after it runs. stateVisible controls whether loading and message overlays may
 * appear over the list.
 */
package com.cyralin.eastfirst.business.eastmark.view.widget;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.eastmark.EastMarkContract;
import com.cyralin.eastfirst.business.eastmark.EastMarkItemListener;
import com.cyralin.eastfirst.business.eastmark.adapter.EastMarkAdapter;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.newsdetail.EastMarkSubscribePresenter;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 东方号页：已订阅的东方号（可左滑置顶或取消订阅），下面是推荐的东方号。
 */
public class EastMarkView extends FrameLayout implements EastMarkContract.EastMarkDataView, EastMarkItemListener, Observer {
    private Activity activity;
    private EastMarkSubscribePresenter presenter;
    private EastMarkAdapter adapter;
    private final List<DongFangHaoOffitialAccountBO> subscribed = new ArrayList<>();
    private final List<DongFangHaoOffitialAccountBO> recommended = new ArrayList<>();
    /**
     * The list the adapter holds, so it is always cleared and refilled in place rather than
     * replaced.
     */
    private final List<DongFangHaoOffitialAccountBO> items = new ArrayList<>();
    private View flagView;
    private View stateView;
    private TextView messageView;
    private boolean stateVisible = true;
    /**
     * Set from hasInterest; only when true does showItems insert the type-3 row.
     */
    private boolean listEnded;

    public EastMarkView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void init() {
        inflate(activity, R.layout.view_east_mark, this);
        flagView = findViewById(R.id.east_mark_flag);
        stateView = findViewById(R.id.east_mark_loading);
        messageView = (TextView) findViewById(R.id.east_mark_message);
        ListView listView = (ListView) findViewById(R.id.east_mark_list);
        adapter = new EastMarkAdapter(activity, items, this, listView);
        listView.setAdapter(adapter);
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        presenter = new EastMarkSubscribePresenter(activity, this);
        // Registered here and removed only in stop once the activity is finishing.
        NotifyHub.getInstance().addObserver(this);
        refresh();
    }

    @Override
    public void update(Observable observable, Object data) {
        // an account followed or unfollowed elsewhere
        if (((NotifyMsgEntity) data).getCode() == 172) {
            refresh();
        }
    }

    public void refresh() {
        // Calling this before init does nothing, because the presenter is still null.
        if (presenter != null) {
            presenter.loadSubscribed();
        }
    }

    public void stop() {
        if (presenter != null) {
            presenter.hideLoading();
        }
        // the main screen stops it at each pause; when the screen closes the hub lets the page go
        if (activity.isFinishing()) {
            NotifyHub.getInstance().deleteObserver(this);
        }
    }

    /**
     * The mark above the list that tells there is something new to see.
     */
    public void setFlagVisible(boolean visible) {
        if (flagView != null) {
            flagView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Whether the loading and error states may be shown over the list.
     */
    public void setStateVisible(boolean visible) {
        stateVisible = visible;
        // Hiding also removes overlays that are already showing; setting it back to true does not
        // show them again.
        if (!visible && stateView != null) {
            stateView.setVisibility(GONE);
            messageView.setVisibility(GONE);
        }
    }

    private void showItems() {
        items.clear();
        items.addAll(subscribed);
        items.addAll(recommended);
        if (listEnded) {
            // the "subscribe more" row closes the followed accounts
            int end = 0;
            // Counts the leading type-0 items. For example, types [0,0,1,1] give end = 2 and
            // become [0,0,3,1,1]; if every item is type 0, the row is added at the end.
            while (end < items.size() && items.get(end).getItem_type_local() == 0) {
                end++;
            }
            DongFangHaoOffitialAccountBO more = new DongFangHaoOffitialAccountBO();
            more.setItem_type_local(3);
            items.add(end, more);
        }
        adapter.notifyDataSetChanged();
        // The message is hidden every time the list is rebuilt, even if the list is empty.
        messageView.setVisibility(GONE);
    }

    @Override
    public void showSubscribedList(List<DongFangHaoOffitialAccountBO> subscribedData, boolean hasInterest) {
        subscribed.clear();
        if (subscribedData != null) {
            subscribed.addAll(subscribedData);
        }
        listEnded = hasInterest;
        showItems();
    }

    @Override
    public void showRecommendList(List<DongFangHaoOffitialAccountBO> recommendData, boolean errorCode) {
        recommended.clear();
        if (recommendData != null) {
            recommended.addAll(recommendData);
        }
        // The recommended list leaves listEnded as it was, so the extra row keeps its last state.
        showItems();
    }

    @Override
    public void showErrorCode(int errorCode) {
        hideLoading();
        // The error text is shown only when the list has nothing in it, so old items stay visible
        // after a failed reload.
        if (stateVisible && items.isEmpty()) {
            messageView.setText(R.string.load_network_error);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        hideLoading();
        // Unlike showErrorCode, this shows its message whether or not the list has items.
        if (stateVisible) {
            messageView.setText(R.string.detail_east_mark_empty);
            messageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        if (stateVisible) {
            stateView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        // Not gated by stateVisible, so hiding the loading view always works.
        stateView.setVisibility(GONE);
    }

    @Override
    public void onTopClick(final DongFangHaoOffitialAccountBO account) {
        // a recommended account's button follows it; a followed one's pins it
        if (!"1".equals(account.getIsdy())) {
            // A null isdy counts as not followed. A finished follow reloads the list; a failed one
            // does nothing visible.
            new EastMarkDetailDataProvider().eastMarkSubscribe(getContext(), account.getId(), "1",
                    new BaseSubscriber<EastMarkSub>() {
                        @Override
                        public void onCompleted() {
                            refresh();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
            return;
        }
        // Flips the pin: "1" sends "0", and any other value, including null, sends "1".
        String zdflag = "1".equals(account.getIszhiding()) ? "0" : "1";
        new EastMarkDataProvider().stickEastMark(account.getId(), zdflag, new BaseSubscriber<EastMarkSub>() {
            @Override
            public void onCompleted() {
                refresh();
            }

            @Override
            public void onError(Throwable e) {
                // Code 0 leads to the same path as a load failure, which shows the message only
                // when the list is empty.
                showErrorCode(0);
            }
        });
    }

    @Override
    public void onUnsubscribeClick(DongFangHaoOffitialAccountBO account) {
        presenter.unsubscribe(account);
    }
}
