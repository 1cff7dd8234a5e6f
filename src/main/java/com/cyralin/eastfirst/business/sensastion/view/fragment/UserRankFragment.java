/*
 * Hosts one RankView that fills the layout's container and passes broadcast notifications on to
 * it. The inflated view is cached in rootView, so the same RankView is reused when the fragment's
 * view is created again. The fragment registers with NotifyHub only when it first inflates, and
 * unregisters in onDestroy. Notification code 17 reapplies the RankView theme and code 49 closes
 * its date popup.
 */
package com.cyralin.eastfirst.business.sensastion.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.business.sensastion.view.rank.RankView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 爆料排行主容器视图
 */
public class UserRankFragment extends Fragment implements Observer {
    private View rootView;
    private RankView rankView;
    private FrameLayout container;

    public static UserRankFragment newInstance() {
        UserRankFragment fragment = new UserRankFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            NotifyHub.getInstance().addObserver(this);
            rootView = inflater.inflate(R.layout.fragment_user_rank, container, false);
            bindViews(rootView);
        } else {
            // rootView已创建，移除已有父容器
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

    private void bindViews(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.layout_contain);

        rankView = new RankView(getActivity());
        // Clearing the container first leaves the new RankView as its only child.
        container.removeAllViews();
        container.addView(rankView);
        rankView.init();
        rankView.refresh();
        rankView.applyTheme();
    }

    @Override
    public void update(Observable o, Object obj) {
        // obj must be a NotifyMsgEntity or this cast throws; any code other than 17 and 49 is
        // ignored.
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) obj;
        int action = msgEntity.getCode();
        if (action == 17) {
            rankView.applyTheme();
        } else if (action == 49) {
            rankView.dismissDatePopup();
        }
    }
}
