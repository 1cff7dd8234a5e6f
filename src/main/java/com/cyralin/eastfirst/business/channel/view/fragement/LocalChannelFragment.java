/*
 * Shows a placeholder page that asks the user to choose a city; tapping anywhere on it opens
 * CitySelectActivity with the channel's TitleInfo. The TitleInfo travels through fragment
 * arguments: newInstance stores it under "info" and onCreate reads it back, keeping it only if it
 * is a TitleInfo. The inflated view is cached across onCreateView calls, and the fragment observes
 * NotifyHub until onDestroy, reapplying day or night colors when code 17 arrives.
 */
package com.cyralin.eastfirst.business.channel.view.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.base.BaseFragment;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.view.activity.CitySelectActivity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class LocalChannelFragment extends BaseFragment implements Observer{

    private View rootView;
    private TextView noLocationText;
    private TextView clickChooseText;
    private ImageView noLocationIcon;
    private TitleInfo titleInfo;

    public static LocalChannelFragment newInstance(TitleInfo titleInfo) {
        LocalChannelFragment fragment = new LocalChannelFragment();
        Bundle args = new Bundle();
        // Stored in arguments rather than fields, so it survives the fragment being recreated by
        // the system.
        args.putSerializable("info", titleInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("info");
            // If the argument is missing or of another type, titleInfo stays null and the city
            // picker receives a null extra.
            if (serializable instanceof TitleInfo) {
                titleInfo = (TitleInfo) serializable;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotifyHub.getInstance().addObserver(this);
        if(rootView == null){
            // attachToRoot is false, so the container supplies layout params but the fragment
            // manager adds the view.
            rootView = inflater.inflate(R.layout.fragment_local_channel, container, false);
            noLocationText = (TextView) rootView.findViewById(R.id.fragment_local_channel_tv_nolocation);
            clickChooseText = (TextView) rootView.findViewById(R.id.fragment_local_channel_tv_click_choose);
            noLocationIcon = (ImageView) rootView.findViewById(R.id.fragment_local_channel_iv_nolocation);
            // The whole root is the click target, not just the text or the icon.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickLogger.reportClick("", null);
                    Intent intent = new Intent(getActivity(), CitySelectActivity.class);
                    // Passed under the "title_info" key, which CitySelectActivity is expected to
                    // read.
                    intent.putExtra("title_info", titleInfo);
                    startActivity(intent);
                }
            });

            // Colors are applied once at creation; later theme changes arrive through update.
            applyTheme();
        } else {
            // A reused root may still be attached to its previous container and must be detached
            // before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, so the cached view keeps receiving theme updates while it is
        // detached.
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onRefreshTriggered() {

    }

    private void applyTheme(){
        // Background, text colors and icon are chosen together from AppState.isNightMode.
        if(AppState.isNightMode){
            rootView.setBackgroundColor(AppUtils.getColor2(R.color.layout_bg_night_color));
            noLocationText.setTextColor(AppUtils.getColor2(R.color.color_3));
            clickChooseText.setTextColor(AppUtils.getColor2(R.color.color_6));
            noLocationIcon.setImageResource(R.drawable.no_location_service_night);
        } else {
            rootView.setBackgroundColor(AppUtils.getColor2(R.color.white));
            noLocationText.setTextColor(AppUtils.getColor2(R.color.color_1));
            clickChooseText.setTextColor(AppUtils.getColor2(R.color.color_7));
            noLocationIcon.setImageResource(R.drawable.no_location_service_day);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Every message is cast to NotifyMsgEntity; all codes except 17 are ignored.
        NotifyMsgEntity msg = (NotifyMsgEntity) data;
        int statusCode = msg.getCode();
        switch (statusCode) {
            case 17:
                applyTheme();
                break;
        }

    }
}
