/*
 * Hosts a SubScribtView built from the locally stored channels and keeps it current by observing
 * NotifyHub. The root view is inflated once and reused across onCreateView calls. The fragment
 * registers as an observer only on that first inflation and unregisters in onDestroy. Codes 17 and
 * 11 redraw night colors, and 18 and 19 refresh the view's content.
 */
package com.cyralin.eastfirst.business.subscribe.view.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.SubScribtView;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SubscribtFragment extends Fragment implements Observer {

    private View rootView;

    private SubScribtView subscribeView;

    private FrameLayout container;

    public static SubscribtFragment newInstance() {
        return new SubscribtFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the cached view is detached from its old parent first, since Android
        // throws IllegalStateException when adding a view that still has a parent.
        if (rootView == null) {
            NotifyHub.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_found_subscribt, container,
                    false);
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.layout_contain);
        subscribeView = new SubScribtView(getActivity());
        // The container is cleared so the new SubScribtView is its only child.
        container.removeAllViews();
        container.addView(subscribeView);
        // The cast checks for ArrayList at runtime, so getLocalChannels must return an ArrayList
        // instance.
        ArrayList<TitleInfo> titles =
                (ArrayList<TitleInfo>) ChannelManager.getInstance().getLocalChannels();
        subscribeView.init(titles, 11);
        subscribeView.updateNightView();
    }

    @Override
    public void update(Observable observable, Object data) {
        // data is cast without a check, so every object posted through NotifyHub to this observer
        // must be a NotifyMsgEntity.
        int code = ((NotifyMsgEntity) data).getCode();
        if (code == 17 || code == 11) {
            subscribeView.updateNightView();
        }

        if (code == 18) {
            subscribeView.update();
        }

        if (code == 19) {
            subscribeView.update();
        }
    }

    @Override
    public void onDestroy() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
