/*
 * Shows an ad call-to-action button with a label over a progress bar, following the same flow
 * throughout. bindNews turns the ad's download checks into a state code from 0 to 5,
 * setButtonState turns that code into label text and bar settings, and update rebinds the held
 * news when NotifyHub sends code 170 about the same ad. A download ad is one whose getIsdownload
 * value is "1", and notices are matched by download URL or package name. No XML style attributes
 * are read, and the day progress colour is main_red_day.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.ApkDownloadManager;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

public class LargerADShowBtnView extends LinearLayout implements Observer {
    private Context context;
    private RoundCornerProgressBar progressBar;
    private TextView label;
    private int state;
    /**
     * Latest non-null news passed to bindNews; update compares notices against its download URL
     * and package name.
     */
    private NewsEntity news;
    /**
     * Value last read from ApkDownloadManager.getDownloadedBytes; bindNews writes it only for
     * states 2 and 3.
     */
    private int progress = 0;

    public LargerADShowBtnView(Context context) {
        super(context);
        initView(context);
    }

    public LargerADShowBtnView(Context context, AttributeSet attrs) {
        // XML attributes are not read here, so the sizes come only from the inflated layout.
        super(context, attrs);
        initView(context);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens only while attached; onDetachedFromWindow removes the observer again.
        NotifyHub.getInstance().addObserver(this);
        // Updates missed while detached are read again from the files.
        bindNews(news);
    }

    @Override
    protected void onDetachedFromWindow() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view so progressBar and label exist before setButtonState(0) uses
        // them.
        inflater.inflate(R.layout.larger_video_list_ad_show_btn, this);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.progress_bar);
        label = (TextView) findViewById(com.facebook.stetho.R.id.text);
        setButtonState(0);
    }

    /**
     * Text colour is white in every state and mode; the night flag only changes the bar colours at
     * the end.
     */
    public void setButtonState(int state) {
        this.state = state;
        switch (state) {
            // Unlike codes 1 to 5, state 0 sets only the label text and colour, leaving the bar's
            // visibility and value and the label background as they were.
            case 0:
                label.setText(context.getString(R.string.ad_view_text));
                if (AppState.isNightMode) {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                } else {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                }
                break;
            case 1:
                // States 1, 4 and 5 set the bar to 100 and show it.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.VISIBLE);
                label.setText(context.getString(R.string.ad_click_text));
                if (AppState.isNightMode) {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                } else {

                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                }
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                label.setText(context.getString(R.string.ad_pause_text));
                // Clears any label background for the download states 2 to 5.
                label.setBackgroundResource(0);
                if (AppState.isNightMode) {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                } else {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                }
                break;
            case 3:
                progressBar.setVisibility(View.VISIBLE);
                label.setText(context.getString(R.string.ad_resume_text));
                label.setBackgroundResource(0);
                if (AppState.isNightMode) {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                } else {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                }
                break;
            case 4:
                progressBar.setProgress(100);
                progressBar.setVisibility(View.VISIBLE);
                label.setText(context.getString(R.string.ad_anzhuang_text));
                label.setBackgroundResource(0);
                if (AppState.isNightMode) {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                } else {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                }
                break;
            case 5:
                progressBar.setProgress(100);
                progressBar.setVisibility(View.VISIBLE);
                label.setText(context.getString(R.string.ad_open_text));
                label.setBackgroundResource(0);
                if (AppState.isNightMode) {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                } else {
                    label.setTextColor(ResourceCache.getCachedColor(R.color.white));
                }
                break;
        }
        // At night the bar background comes from a colour resource; by day it is a fixed hex
        // colour, with main_red_day for the progress.
        if (AppState.isNightMode) {
            progressBar.setProgressBackgroundColor(ResourceCache.getCachedColor(R.color.common_text_black_night));
            progressBar.setProgressColor(ResourceCache.getCachedColor(R.color.main_blue_night));
        } else {
            progressBar.setProgressBackgroundColor(Color.parseColor("#E8E8E8"));
            progressBar.setProgressColor(ResourceCache.getCachedColor(R.color.main_red_day));
        }
    }

    /**
     * Ignores null news; otherwise replaces the held news and picks the state by checking in
     * order: installed, APK file, partial file, nothing.
     */
    public void bindNews(NewsEntity news) {
        if (news == null) {
            return;
        }
        this.news = news;
        boolean isAppLoaded = false;
        // Only the exact string "1" marks a download ad; null or any other value gives state 0.
        if ("1".equals(news.getIsdownload())) {
            Context context = AppUtils.getContext();
            if (SystemUtils.isAppInstalled(context, news.getPackagename())) {
                setButtonState(5);
            } else {
                boolean hasApkFile = ApkDownloadManager.getInstance(context).isApkDownloaded(news);
                if (hasApkFile) {
                    setButtonState(4);
                } else {
                    // A partial file gives state 2 while the manager reports it downloading,
                    // otherwise state 3, whether or not it is cancelled.
                    boolean hasPartialFile = ApkDownloadManager.getInstance(context).hasPartialFile(news);
                    if (hasPartialFile) {
                        boolean isDownloading = ApkDownloadManager.getInstance(context).isDownloading(news);
                        if (isDownloading) {
                            setButtonState(2);
                            isAppLoaded = true;
                        } else {
                            boolean isCancelled = ApkDownloadManager.getInstance(context).isDownloadCancelled(news);
                            if (isCancelled) {
                                setButtonState(3);
                                isAppLoaded = true;
                            } else {
                                setButtonState(3);
                                isAppLoaded = true;
                            }
                        }
                    } else {
                        // State 1 keeps the 100 set by setButtonState, since isAppLoaded stays
                        // false here.
                        setButtonState(1);
                    }
                }
            }
            // Only states 2 and 3 reach this, so the bar then shows ApkDownloadManager's value
            // instead of an earlier one.
            if (isAppLoaded) {
                this.progress = ApkDownloadManager.getInstance(context).getDownloadedBytes(news);
                progressBar.setProgress(progress);
            }
        } else {
            setButtonState(0);
        }
    }

    /**
     * Acts only on code 170 while news is bound. A NewsEntity notice must carry the same download
     * URL, so a bound news with a null URL never matches; a string notice must equal a non-empty
     * bound package name.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyMsgEntity && news != null) {
            String downloadUrl = news.getDownloadurl();
            NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) data;
            switch (notifyMsgEntity.getCode()) {
                // 下载状态更新通知
                case 170:
                    Object msgData = notifyMsgEntity.getData();
                    if (msgData != null) {
                        if (msgData instanceof NewsEntity) {
                            NewsEntity tmpNews = (NewsEntity) msgData;
                            if (tmpNews != null && downloadUrl != null && downloadUrl.equals(tmpNews.getDownloadurl())) {
                                bindNews(news);
                            }
                        } else if (msgData instanceof String) {
                            String packageName = (String) msgData;
                            String tmpPackageName = news.getPackagename();
                            if (tmpPackageName != null && !tmpPackageName.equals("")) {
                                if (tmpPackageName.equals(packageName)) {
                                    bindNews(news);
                                }
                            }
                        }
                    }
            }
        }
    }
}
