/*
 * Builds the picture channel screen as one vertical LinearLayout: a strip of second-level channels
 * on top and, under it, the news stream of the selected channel. onCreateView builds the layout
 * once and starts SecondChannelLoader with this fragment as listener. onChannelsLoaded or
 * onChannelsFailed then calls showChannel, which swaps the stream view under the strip. newsView
 * always points at the stream currently attached, and newsViews keeps one stream per channel key
 * for reuse.
 */
package com.cyralin.eastfirst.business.newsstream.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.SecondChannelLoader;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.newsstream.view.widget.SecondChannelNewsView;
import com.cyralin.eastfirst.business.newsstream.view.widget.SecondChannelView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TabNewsIcon;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.fragemnt.ChannelClickListener;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片频道：上方是二级频道，下方是选中二级频道的新闻流
 */
@SuppressLint("ValidFragment")
public class PicFragment extends BaseFragment implements SecondChannelLoader.ChannelListener {

    private Activity activity;
    private TitleInfo titleInfo;
    private LinearLayout contentView;
    private SecondChannelView channelView;
    private SecondChannelNewsView newsView;
    /**
     * Streams by channel key, so going back to a channel reuses its view and its loaded news; this
     * class never removes entries.
     */
    private Map<String, SecondChannelNewsView> newsViews = new HashMap<>();

    @SuppressLint("ValidFragment")
    public PicFragment(Activity activity, TitleInfo titleInfo) {
        this.activity = activity;
        this.titleInfo = titleInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the layout and starts loading channels. A later call only detaches
        // the same layout from its old parent, because a view with a parent cannot be added again.
        if (contentView == null) {
            contentView = new LinearLayout(activity);
            contentView.setOrientation(LinearLayout.VERTICAL);
            new SecondChannelLoader(activity).loadChannels(this);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onChannelsLoaded(List<SecondChannelBean> channels) {
        // Ignores the callback if no layout exists yet or a strip was already added, so a repeated
        // result never adds a second strip.
        if (contentView == null || channelView != null) {
            return;
        }
        // A null or empty list is handled as a failure, which shows the stream of the empty
        // channel key.
        if (channels == null || channels.isEmpty()) {
            onChannelsFailed();
            return;
        }
        // Restores the saved channel type; with no match, position stays 0, and if several
        // channels match, the last one wins. Example: types [a, b, c] with saved b give position
        // 1, and only item 1 is checked.
        String selected = NewsPreferences.getString(AppUtils.getContext(), "second_channel_selected", "");
        int position = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getType() != null && channels.get(i).getType().equals(selected)) {
                position = i;
            }
        }
        for (int i = 0; i < channels.size(); i++) {
            channels.get(i).setChecked(i == position);
        }
        channelView = new SecondChannelView(activity, channels);
        channelView.setChannelClickListener(new ChannelClickListener() {
            @Override
            public void onChannelClick(String type, String name) {
                showChannel(type);
            }
        });
        contentView.addView(channelView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The stream is added after the strip, so in the vertical layout it sits below it.
        channelView.setSelectedPosition(position);
        showChannel(channels.get(position).getType());
    }

    @Override
    public void onChannelsFailed() {
        // Falls back only while no stream is shown, so a failure after a successful load changes
        // nothing.
        if (contentView != null && newsView == null) {
            showChannel("");
        }
    }

    /**
     * 显示一个二级频道的新闻流，每个二级频道只创建一次
     */
    private void showChannel(String channelKey) {
        // The outgoing view's popup is closed before the view is detached; the view itself stays
        // cached in newsViews.
        if (newsView != null) {
            newsView.closePopup();
            contentView.removeView(newsView);
        }
        // A view is built only on a channel's first visit; later visits re-add the cached one.
        newsView = newsViews.get(channelKey);
        if (newsView == null) {
            newsView = new SecondChannelNewsView(activity, this, titleInfo, channelKey);
            newsViews.put(channelKey, newsView);
        }
        contentView.addView(newsView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        newsView.onResume();
    }

    /**
     * 切换到该页面时调用
     */
    public void onPageVisible() {
        if (newsView != null) {
            newsView.onResume();
        }
    }

    /**
     * 列表为空时重新加载
     */
    public void refreshIfNeeded() {
        // Refreshes only when the shown list is empty; nothing happens before a channel is shown.
        if (newsView != null && newsView.getLoadedNewsEntityList().isEmpty()) {
            newsView.autoRefreshList();
        }
    }

    /**
     * 通知底部刷新按钮状态
     */
    public void sendTabIconAnim(boolean isChangedStatusAnim, boolean isRefreshAnim) {
        // Posts the two flags in a TabNewsIcon with status code 0, under message code 149 through
        // NotifyHub.
        TabNewsIcon tabNewsIcon = new TabNewsIcon();
        tabNewsIcon.setStatusCode(0);
        tabNewsIcon.setChangsIconAnim(isChangedStatusAnim);
        tabNewsIcon.setRefreshAnim(isRefreshAnim);
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(149);
        notifyMsgEntity.setData(tabNewsIcon);
        NotifyHub.getInstance().post(notifyMsgEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the attached view's popup is closed; cached views are not touched.
        if (newsView != null) {
            newsView.closePopup();
        }
    }
}
