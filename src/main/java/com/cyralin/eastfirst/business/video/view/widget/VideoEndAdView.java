/*
 * Post-roll ad overlay with a five-second countdown. getAdFromServer clears the stored ad and asks
 * VideoEndAdHandler to load one, and bindAd stores and displays an ad. showAd then shows it and
 * counts down, or ends at once when nothing is bound. Every ending path goes through hideAd, which
 * stops the countdown, and then makes one listener call: finished, skipped or closed.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.VideoEndAdHandler;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.toutiao.yangtse.R;

/**
 * 视频播放完成后的贴片广告，倒计时结束、跳过或关闭后回调
 */
public class VideoEndAdView extends FrameLayout {

    private static final int AD_SECONDS = 5;

    private VideoEndAdHandler adHandler;
    private VideoEndAdListener listener;
    private NewsEntity adEntity;

    private ImageView adImage;
    private TextView adTitle;
    private TextView skipText;
    private TextView downloadText;
    /**
     * Seconds still to show; countDown decrements it and showAd resets it.
     */
    private int secondsLeft;

    public interface VideoEndAdListener {
        void onAdClosed();

        void onAdFinished();

        void onFullScreenClick();

        void onAdSkipped();
    }

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Example: showAd sets 5 and shows 5. Ticks one second apart show 4, 3, 2 and 1, and
            // the fifth tick reaches 0, hides the ad and reports it finished.
            secondsLeft--;
            if (secondsLeft <= 0) {
                hideAd();
                if (listener != null) {
                    listener.onAdFinished();
                }
            } else {
                skipText.setText(getContext().getString(R.string.video_end_ad_skip, secondsLeft));
                postDelayed(this, 1000);
            }
        }
    };

    public VideoEndAdView(Context context) {
        this(context, null);
    }

    public VideoEndAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_end_ad, this, true);
        adImage = (ImageView) findViewById(R.id.iv_end_ad);
        adTitle = (TextView) findViewById(R.id.tv_end_ad_title);
        skipText = (TextView) findViewById(R.id.tv_end_ad_skip);
        downloadText = (TextView) findViewById(R.id.tv_end_ad_download);
        adHandler = new VideoEndAdHandler(context, this);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adHandler.onAdClicked();
            }
        });
        downloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adHandler.onDownloadClicked();
            }
        });
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAd();
                if (listener != null) {
                    listener.onAdSkipped();
                }
            }
        });
        findViewById(R.id.iv_end_ad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAd();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        findViewById(R.id.iv_end_ad_full).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Full-screen taps leave the ad and the countdown running.
                    listener.onFullScreenClick();
                }
            }
        });
    }

    /**
     * 贴片广告开关
     */
    public boolean isAdEnabled() {
        // Reads a stored preference and treats a missing value as off.
        return NewsPreferences.getBoolean(getContext(), "profit_video_end", false);
    }

    public void setAdParams(String newsType, String url, int pageNum) {
        adHandler.setRequestParams(newsType, url, pageNum);
    }

    public void setVideoEndAdListener(VideoEndAdListener listener) {
        this.listener = listener;
    }

    public void getAdFromServer() {
        // Cleared first so that canShowAd is false until bindAd stores a new ad.
        adEntity = null;
        adHandler.loadAd();
    }

    public boolean canShowAd() {
        return adEntity != null;
    }

    public void bindAd(NewsEntity entity) {
        adEntity = entity;
        adTitle.setText(entity.getTopic());
        // Expects at least one image in getLbimg.
        ImageLoader.loadImage(getContext(), adImage, ((Image) entity.getLbimg().get(0)).getSrc());
        // The download button shows only when getIsdownload is exactly "1".
        downloadText.setVisibility("1".equals(entity.getIsdownload()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 有广告时显示并开始倒计时，没有广告时直接结束
     */
    public void showAd() {
        if (!canShowAd()) {
            showDefaultEnd();
            return;
        }
        setVisibility(View.VISIBLE);
        secondsLeft = AD_SECONDS;
        skipText.setText(getContext().getString(R.string.video_end_ad_skip, secondsLeft));
        // Removing any pending tick first keeps a second showAd call from running two countdowns
        // at once.
        removeCallbacks(countDown);
        postDelayed(countDown, 1000);
        // Exposure is reported only on this path, never when no ad is bound.
        adHandler.reportExposure(adEntity);
    }

    public void hideAd() {
        // Cancelling the tick here means a skip or close stops the countdown, so onAdFinished is
        // not also reported later.
        removeCallbacks(countDown);
        setVisibility(View.GONE);
    }

    /**
     * Reports the same onAdFinished as a completed countdown, so listeners handle the no-ad case
     * and the finished-ad case alike.
     */
    public void showDefaultEnd() {
        hideAd();
        if (listener != null) {
            listener.onAdFinished();
        }
    }

    public void onApkDownloaded(String apkPath) {
        adHandler.installApk(apkPath);
    }
}
