/*
 * Hosts the offline-download screen. It takes the user's channel list from the launching intent,
 * drops the video channel, filters the rest, shows them with per-row switches, and passes taps to
 * the presenter. As the view side of the contract, it turns the presenter's calls into text,
 * progress-bar and dialog updates and a local "news_delete" broadcast. The presenter is created in
 * onCreate after the views exist, because its onStart calls straight back into showChannels and
 * updateProgress; it is released in onDestroy.
 */
package com.cyralin.eastfirst.business.offdownload.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelListHelper;
import com.cyralin.eastfirst.business.offdownload.adapter.OffLineDownloadAdapter;
import com.cyralin.eastfirst.business.offdownload.contract.OffLineDownloadContract;
import com.cyralin.eastfirst.business.offdownload.data.OffLineDownLoadInfo;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.offdownload.presenter.OffLineDownloadPresenter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.ActivityStack3;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class OffLineDownloadActivity extends BaseActivity implements OffLineDownloadContract.DownloadView {

    private LinearLayout llBack;
    private ImageView ivBack;
    private TextView tvTitleClose;
    private ImageView ivSwitch;
    private TextView tvPercent, tvType, tvState, tvProgress;
    private RelativeLayout layoutDownload;
    private ListView listView;
    private ProgressBar progressBar;
    private Dialog dialog;
    private OffLineDownloadAdapter adapter;
    private ArrayList<TitleInfo> channels;
    private OffLineDownloadPresenter presenter;

    /**
     * A single listener routes the header, the master switch, the download area and both buttons
     * of the mobile-data dialog.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    onBackPressed();
                    break;
                case R.id.iv_switch:
                    // The master switch is frozen while a download runs, so taps on it are
                    // ignored.
                    if (!OffLineDownLoadManager.getInstance().isDownloading()) {
                        presenter.toggleSwitch();
                        updateSwitchIcon();
                    }
                    break;
                case R.id.layout_download:
                    presenter.onDownloadClick();
                    break;
                case R.id.tv_title_close:
                    NavigationHelper.startMainActivity((Context) OffLineDownloadActivity.this);
                    break;
                case R.id.download_cancel:
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    break;
                case R.id.download_ok:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Confirming in the mobile-data dialog allows downloading off wifi, then
                    // starts.
                    OffLineDownLoadManager.getInstance().setWifiOnly(false);
                    presenter.startDownload();
                    break;
            }
        }
    };

    @Override
    public void setPresenter(OffLineDownloadContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up the day or night
        // styles.
        if (AppState.isNightMode) {
            setTheme(R.style.night_offline_download);
        } else {
            setTheme(R.style.day_offline_download);
        }
        setContentView(R.layout.activity_offline_download);
        ActivityStack3.push(this);
        AppUtils.setupStatusBar(this);
        // This can be null when the intent lacks the extra; removeVideoChannel and showChannels
        // both check for null.
        channels = (ArrayList<TitleInfo>) getIntent().getSerializableExtra("userChannelList");
        //离线阅读内不展示视频频道
        removeVideoChannel();
        ChannelListHelper.getInstance().filterChannels(channels);
        initViews();
        presenter = new OffLineDownloadPresenter(this, channels);
        presenter.onStart();
    }

    /**
     * Removes only the first entry of type "shipin". The break leaves the loop right after the
     * removal, because carrying on with a for-each over a list just changed would throw
     * ConcurrentModificationException.
     */
    private void removeVideoChannel() {
        if (channels != null) {
            for (TitleInfo info : channels) {
                if ("shipin".equals(info.getType())) {
                    channels.remove(info);
                    break;
                }
            }

        }
    }

    /**
     * Refills this.channels in place rather than reassigning it, so the list object handed to the
     * adapter in initViews is the one that changes. If the intent gave no list, nothing is copied
     * and only a redraw is requested.
     */
    @Override
    public void showChannels(ArrayList<TitleInfo> channels) {
        if (this.channels != null) {
            this.channels.clear();
            this.channels.addAll(channels);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before the presenter is created, because the presenter's onStart calls
     * showChannels, which uses the adapter built here.
     */
    public void initViews() {
        adapter = new OffLineDownloadAdapter(this, channels, R.layout.off_item_download);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        tvTitleClose = (TextView) findViewById(R.id.tv_title_close);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        layoutDownload = (RelativeLayout) findViewById(R.id.layout_download);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        llBack.setOnClickListener(clickListener);
        tvTitleClose.setOnClickListener(clickListener);
        ivSwitch.setOnClickListener(clickListener);
        layoutDownload.setOnClickListener(clickListener);
        updateSwitchIcon();
    }

    public void bindPresenter(OffLineDownloadContract.Presenter presenter) {

    }


    @Override
    public void updateProgress(OffLineDownLoadInfo downLoadInfo) {
        // Both strings are read as "done/total": getPercent counts channels and getProgress counts
        // news items within the current channel. A string without exactly one slash leaves both of
        // its parts empty.
        if (downLoadInfo != null) {
            String doneChannelNum = "";
            String allChannelNum = "";
            String newsprogress = downLoadInfo.getPercent();
            String[] newsProgressArr = newsprogress.split("/");
            if (newsProgressArr != null & newsProgressArr.length == 2) {
                doneChannelNum = newsProgressArr[0];
                allChannelNum = newsProgressArr[1];
            }

            String doneNum = "";
            String allNum = "";
            String singelChannelProgress = downLoadInfo.getProgress();
            String[] singelProgressArr = singelChannelProgress.split("/");
            if (singelProgressArr != null & singelProgressArr.length == 2) {
                doneNum = singelProgressArr[0];
                allNum = singelProgressArr[1];
            }

            // Percent for the current channel, in integer arithmetic: progress "3/12" gives
            // 3*100/12 = 25. Empty or non-numeric parts, or a total of 0, throw inside the try and
            // leave the value at 0.
            int percent = 0;
            try {
                percent = Math.round(Integer.parseInt(doneNum) * 100 / Integer.parseInt(allNum));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The two branches differ only in the highlight color of the finished-channel count.
            if (AppState.isNightMode) {
                String percentStr = "正在下载第<font color='#55A9EA'>" + doneChannelNum + "</font>/"
                        + allChannelNum + "频道";
                String channelStr = "：" + downLoadInfo.getChannelName() + doneNum + "/" + allNum;
                tvPercent.setText(Html.fromHtml(percentStr));
                tvType.setText(Html.fromHtml(channelStr));
            } else {
                String percentStr = "正在下载第<font color='#F44B50'>" + doneChannelNum + "</font>/"
                        + allChannelNum + "频道";
                String channelStr = "：" + downLoadInfo.getChannelName() + doneNum + "/" + allNum;
                tvPercent.setText(Html.fromHtml(percentStr));
                tvType.setText(Html.fromHtml(channelStr));
            }


            progressBar.setProgress(percent);
            tvProgress.setText(percent + "%");
        }

    }

    /**
     * Shows the mobile-data confirmation dialog. Its OK and cancel views reuse clickListener,
     * which closes the dialog through the dialog field.
     */
    @SuppressLint("InflateParams")
    @Override
    public void showEmptyState() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_download, null);
        TextView tvOK = (TextView) view.findViewById(R.id.download_ok);
        TextView tvCancel = (TextView) view.findViewById(R.id.download_cancel);
        tvCancel.setOnClickListener(clickListener);
        tvOK.setOnClickListener(clickListener);
        dialog = new Dialog(this, R.style.WeslyDialog);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void showFinishedState() {
        // Resets the texts to the idle prompt and the start label, and fills the bar to 100.
        tvPercent.setText("请选择要离线的频道");
        tvType.setText("");
        tvState.setText("开始离线");
        tvProgress.setText("");
        progressBar.setProgress(100);
    }

    /**
     * Reflects the manager's global enabled flag, not any single channel; as in the adapter, only
     * the on icon has a night version.
     */
    public void updateSwitchIcon() {
        if (OffLineDownLoadManager.getInstance().isDownloadEnabled()) {
            if (AppState.isNightMode) {
                ivSwitch.setImageResource(R.drawable.down_night_open);
            } else {
                ivSwitch.setImageResource(R.drawable.down_day_open);
            }
        } else {
            ivSwitch.setImageResource(R.drawable.down_day_off);
        }
    }

    @Override
    public void notifyChannelDeleted() {
        // Sent after the old offline folder is deleted, so in-app receivers registered for the
        // "news_delete" action learn the deletion has happened.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction("news_delete");
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void showCancelState() {
        tvState.setText("取消离线");
    }

    /**
     * Fills the bar to 100 after a cancel; the percent and channel texts keep their last values.
     */
    @Override
    public void showStartState() {
        tvState.setText("开始离线");
        progressBar.setProgress(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter remove its listener, so the singleton manager no longer holds a
        // callback into this destroyed view.
        presenter.onDestroy();
    }
}
