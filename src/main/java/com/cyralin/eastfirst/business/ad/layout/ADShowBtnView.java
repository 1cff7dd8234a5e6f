/*
 * Shows a small call-to-action button for an ad, whose label and progress bar follow how far a
 * downloadable ad's app has got: not a download ad, not started, downloading, paused, file ready,
 * or installed. bindNews works out that stage from an installed-package check and
 * ApkDownloadManager's file and task queries. It then passes a numeric state to setButtonState,
 * which sets the label text, colours and bar visibility. While attached to a window the view
 * listens on NotifyHub, and on a matching download notice it runs bindNews again on the news it
 * already holds. Width, height and text size can come from XML through applyStyleAttributes.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.ApkDownloadManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

/**
 * State codes used by setButtonState: 0 view, 1 not yet downloaded, 2 downloading, 3 paused, 4 APK
 * on disk, 5 app installed; initView starts at 0 and bindNews maps the download checks to the
 * others.
 */
public class ADShowBtnView extends LinearLayout implements Observer {
    private Context context;
    private RoundCornerProgressBar progressBar;
    private TextView label;
    private int state;
    /**
     * Entity from the latest non-null bindNews call; update compares incoming notices against it
     * and onAttachedToWindow binds it again.
     */
    private NewsEntity news;
    /**
     * Last value read from ApkDownloadManager.getDownloadedBytes and passed to the bar; bindNews
     * writes it only after choosing state 1, 2 or 3.
     */
    private int progress = 0;

    /**
     * These dp defaults are used only when the matching XML attribute is absent, and
     * applyStyleAttributes converts them to pixels with AppUtils.dpToPx.
     */
    private int defaultWidth = 70;//条宽度 dp为单位
    private int defaultHeight = 20;//条高度 dp为单位
    private int defaultTextSize = 11;//文本字体大小 dp为单位


    /**
     * Instances created in code skip applyStyleAttributes, so the sizes from the inflated layout
     * stay unchanged.
     */
    public ADShowBtnView(Context context) {
        super(context);
        initView(context);
    }

    public ADShowBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Must run after initView, because it resizes the progressBar and label that inflation
        // creates.
        applyStyleAttributes(context, attrs);
    }


    private void initView(Context context) {
        // Observer registration follows window attachment; see onAttachedToWindow.
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this LinearLayout as the root, so the children get layout params that
        // applyStyleAttributes can then edit.
        inflater.inflate(R.layout.video_list_ad_show_btn, this);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.progress_bar);
        label = (TextView) findViewById(com.facebook.stetho.R.id.text);
        // Starts in state 0, so the button has text and colours before any news is bound.
        setButtonState(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only while attached, and onDetachedFromWindow removes it, so a removed view
        // stops receiving notices.
        NotifyHub.getInstance().addObserver(this);
        // Updates missed while detached are read again from the files.
        bindNews(news);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, so NotifyHub no longer holds this view.
        NotifyHub.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    public void applyStyleAttributes(Context context, AttributeSet attrs) {

        // Indices 0, 1 and 2 of the RoundCornerProgressHolder styleable are read as width, height
        // and text size. A missing attribute falls back to its dp default in pixels; for example,
        // height 20 dp becomes AppUtils.dpToPx(20).
        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs,
                com.cyralin.eastnews.R.styleable.RoundCornerProgressHolder);

        int height = (int) styledAttrs.getDimension(1, AppUtils.dpToPx(defaultHeight));
        int width = (int) styledAttrs.getDimension(0, AppUtils.dpToPx(defaultWidth));
        int textSize = (int) styledAttrs.getDimension(2, AppUtils.dpToPx(defaultTextSize));


        // Bar and label get the same width and height, so both children share one size.
        progressBar.getLayoutParams().width = width;
        progressBar.getLayoutParams().height = height;

        label.getLayoutParams().width = width;
        label.getLayoutParams().height = height;

        // Text size is applied in pixels because getDimension already converted it; the default sp
        // unit would scale it a second time.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Each call redraws the label text, background, text colour and bar visibility for the code,
     * using AppState.isNightMode as it is at that moment, so a mode switch shows only on the next
     * call. A code outside 0 to 5 skips the switch and only recolours the bar.
     */
    public void setButtonState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                // States 0 and 1 hide the bar and draw the label on the day or night button
                // background.
                progressBar.setVisibility(View.GONE);
                label.setText(context.getString(R.string.ad_view_text));
                if (AppState.isNightMode) {
                    label.setBackgroundResource(R.drawable.video_ad_btn_bg_night);
                    label.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
                } else {
                    label.setBackgroundResource(R.drawable.video_ad_btn_bg_day);
                    label.setTextColor(ResourceCache.getCachedColor(R.color.video_btn_day));
                }
                break;
            case 1:
                progressBar.setVisibility(View.GONE);
                label.setText(context.getString(R.string.ad_click_text));
                if (AppState.isNightMode) {
                    label.setBackgroundResource(R.drawable.video_ad_btn_bg_night);
                    label.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
                } else {
                    label.setBackgroundResource(R.drawable.video_ad_btn_bg_day);
                    label.setTextColor(ResourceCache.getCachedColor(R.color.video_btn_day));
                }
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                label.setText(context.getString(R.string.ad_pause_text));
                // Clears the label background that states 0 and 1 set.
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
                // States 4 and 5 set the bar to 100 without reading download progress; bindNews
                // keeps that value because it sets isAppLoaded only for states 1 to 3.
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
        // Bar colours are set after the switch, so every code, including an unknown one, gets the
        // current day or night colours.
        if (AppState.isNightMode) {
            progressBar.setProgressBackgroundColor(Color.parseColor("#292929"));
            progressBar.setProgressColor(ResourceCache.getCachedColor(R.color.main_blue_night));
        } else {
            progressBar.setProgressBackgroundColor(Color.parseColor("#E8E8E8"));
            progressBar.setProgressColor(ResourceCache.getCachedColor(R.color.video_btn_day));
        }
    }

    /**
     * A null argument is ignored and the previously bound news is kept, which is why
     * onAttachedToWindow can pass the field before anything is bound.
     */
    public void bindNews(NewsEntity news) {
        if (news == null) {
            return;
        }
        this.news = news;
        boolean isAppLoaded = false;
        // Non-download ads go straight to state 0. For download ads the checks run from the most
        // to the least advanced stage, so an installed app shows state 5 even if its APK file is
        // still on disk.
        if (NewsAdHelper.isDownloadAd(news)) {
            Context context = AppUtils.getContext();
            if (SystemUtils.isAppInstalled(context, news.getPackagename())) {
                setButtonState(5);
            } else {
                boolean hasApkFile = ApkDownloadManager.getInstance(context).isApkDownloaded(news);
                if (hasApkFile) {
                    setButtonState(4);
                } else {
                    // A partial file shows state 2 while ApkDownloadManager reports the download
                    // as running; otherwise it shows state 3, whether or not the download is
                    // marked cancelled.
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
                        // With no file at all the state is 1; isAppLoaded is still set, so the bar
                        // gets the manager's value even though it is hidden.
                        setButtonState(1);
                        isAppLoaded = true;
                    }
                }
            }
            // Runs after setButtonState; for states 2 and 3 this is the only place the bar's value
            // is set.
            if (isAppLoaded) {
                this.progress = ApkDownloadManager.getInstance(context).getDownloadedBytes(news);
                progressBar.setProgress(progress);
            }
        } else {
            setButtonState(0);
        }
    }


    /**
     * Called for every NotifyHub notice, but acts only on code 170 when news is bound. It rebinds
     * when the notice's news has the same NewsAdHelper.getAdOriginUrl as the bound news, or when a
     * string notice equals the bound package name.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NotifyMsgEntity && news != null) {
            String originUrl = NewsAdHelper.getAdOriginUrl(news);
            NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) data;
            switch (notifyMsgEntity.getCode()) {
                // 下载状态更新通知
                case 170:
                    Object msgData = notifyMsgEntity.getData();
                    if (msgData != null) {
                        if (msgData instanceof NewsEntity) {
                            NewsEntity tmpNews = (NewsEntity) msgData;
                            // Binds the held news rather than tmpNews, so the state always comes
                            // from this view's own ad and fresh file checks.
                            if (tmpNews != null && originUrl != null && originUrl.equals(NewsAdHelper.getAdOriginUrl(tmpNews))) {
                                bindNews(news);
                            }
                        } else if (msgData instanceof String) {
                            String packageName = (String) msgData;
                            String tmpPackageName = news.getPackagename();
                            // A null or empty package name on the bound news never matches a
                            // string notice.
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
