/*
 * Hosts one NewsListView inside a fragment and keeps it in step with app-wide notifications. The
 * first onCreateView inflates the layout, registers with NotifyHub, and builds, loads and themes
 * the list. Later calls reuse the cached view after detaching it from its old parent. NotifyHub
 * messages arrive in update, which re-themes or re-renders the list by message code, and onDestroy
 * unregisters the observer.
 */
package com.cyralin.eastfirst.business.hotnews.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.business.hotnews.view.widget.NewsListView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

public class NewsRankFragment extends Fragment implements Observer {

    private FrameLayout containerLayout;
    private NewsListView newsView;

    private View rootView;

    public static NewsRankFragment newInstance() {
        NewsRankFragment fragment = new NewsRankFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root view is cached across view recreations, so registration and the first news load
        // run only once per fragment instance.
        if (rootView == null) {
            NotifyHub.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_news_rank, container, false);
            initView(rootView);
        } else {
            // A reused view may still be attached to the previous container, and a view can have
            // only one parent, so it must be removed before the framework adds it again.
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void initView(View v) {
        containerLayout = (FrameLayout) v.findViewById(R.id.layout_contain);
        // init has to run before loadNews and updateTheme, because it creates the presenter, views
        // and adapter that both of them use.
        newsView = new NewsListView(getActivity());
        containerLayout.removeAllViews();
        containerLayout.addView(newsView);
        newsView.init();
        newsView.loadNews();
        newsView.updateTheme();
        // 设日夜间模式的背景
    }

    @Override
    public void update(Observable o, Object arg) {
        // The cast assumes every NotifyHub notification carries a NotifyMsgEntity; codes not
        // listed below leave the list untouched.
        NotifyMsgEntity entity = (NotifyMsgEntity) arg;
        // 17、11：同步主题；-3：刷新列表
        switch (entity.getCode()) {
            case 17:
            case 11:
                newsView.updateTheme();
                break;
            case -3:
                newsView.refreshAdapter();
                break;
        }

    }
}
