/*
 * A horizontal strip of second-level channels drawn from a list the caller supplies. Each tap
 * leaves exactly one channel checked, stores its type under "second_channel_selected", redraws the
 * adapter and passes type and name to the ChannelClickListener. The background follows night mode
 * at construction and on each updateBackground call. setSelectedPosition scrolls the strip once,
 * 300 ms after its first call.
 */
package com.cyralin.eastfirst.business.newsstream.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.business.newsstream.view.adapter.SecondChannelAdapter;
import com.cyralin.eastfirst.common.view.fragemnt.ChannelClickListener;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.AdapterView;
import com.cyralin.eastfirst.common.view.widget.horizontalListView.HListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级频道UI
 */
public class SecondChannelView extends LinearLayout {
    private Context context;
    private HListView channelListView;
    private SecondChannelAdapter channelAdapter;
    private ChannelClickListener channelClickListener;
    /**
     * The constructor replaces this empty list with the caller's. Checked flags are written into
     * those same objects, so the caller sees the selection.
     */
    private List<SecondChannelBean> channels = new ArrayList<>();
    /**
     * Lets only the first setSelectedPosition call take effect; later calls do nothing.
     */
    private boolean selectionPending = true;

    public SecondChannelView(Context context, List<SecondChannelBean> channels) {
        this(context, null, channels);
    }

    public SecondChannelView(Context context, AttributeSet attrs, List<SecondChannelBean> channels) {
        super(context, attrs);
        this.context = context;
        this.channels = channels;
        LayoutInflater.from(context).inflate(R.layout.second_channel, this, true);

        // initViews must run before setupListeners and updateBackground, since both use
        // channelListView and the adapter it creates.
        initViews();
        setupListeners();
        updateBackground();
    }

    public void setChannelClickListener(ChannelClickListener channelClickListener){

        this.channelClickListener=channelClickListener;
    }

    private void initViews() {
        channelListView = (HListView) findViewById(R.id.hlv_second_channel);
        channelAdapter = new SecondChannelAdapter(context);
    }

    private void setupListeners() {
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickLogger.reportClick("", null);

                // Clearing every flag before setting the tapped one keeps exactly one channel
                // checked.
                for (SecondChannelBean channel : channels) {
                    channel.setChecked(false);
                }
                SecondChannelBean channel = channels.get(position);
                channel.setChecked(true);
                // 保存当前二级频道选中状态
                NewsPreferences.putString2(AppUtils.getContext(), "second_channel_selected", "");
                // The empty string is written first and then overwritten, so the stored value ends
                // up as the tapped channel's type.
                NewsPreferences.putString2(AppUtils.getContext(), "second_channel_selected", channel.getType());

                // The same list is handed back so the adapter redraws the new checked states.
                channelAdapter.setChannels(channels);
                // The listener is optional; the selection is still saved when none is set.
                if(channelClickListener!=null){
                    channelClickListener.onChannelClick(channel.getType(),channel.getName());
                }
            }
        });

        channelAdapter.setChannels(channels);
    }


    public void updateBackground() {
        if (AppState.isNightMode) {
            channelListView.setBackgroundResource(R.color.main_red_night);
        } else {
            channelListView.setBackgroundResource(R.color.channel_btn_bg_solid);
        }
    }

    public void setSelectedPosition(final int position){
        if(selectionPending){
            selectionPending=false;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelListView.setSelection(position);
                }
            },300);
        }
    }
}
