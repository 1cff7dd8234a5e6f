/*
 * Pause-ad overlay. setAdParams stores the category, news type and link, and getAdFromServer and
 * showPauseAd pass them to AdPauseManager to refresh and then fetch an ad. The view then binds and
 * reports the ad it gets. Tapping the image hands the current ad to AdPauseManager, while the
 * close button only hides the view.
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
import com.cyralin.eastfirst.business.video.presenter.AdPauseManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.toutiao.yangtse.R;

/**
 * 横屏暂停时显示的暂停广告
 */
public class VideoAdView extends FrameLayout {

    private ImageView adImage;
    private TextView adTitle;
    private NewsEntity adEntity;

    private String newsType;
    private String url;
    private String category;

    public VideoAdView(Context context) {
        this(context, null);
    }

    public VideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_pause_ad, this, true);
        adImage = (ImageView) findViewById(R.id.iv_pause_ad);
        adTitle = (TextView) findViewById(R.id.tv_pause_ad_title);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // adEntity is whatever showPauseAd last fetched, and may be null.
                AdPauseManager.getInstance(getContext()).handleAdClick(adEntity, v, null);
            }
        });
        findViewById(R.id.iv_pause_ad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Call before getAdFromServer or showPauseAd, which otherwise pass null values.
     */
    public void setAdParams(String newsType, String url, String category) {
        this.newsType = newsType;
        this.url = url;
        this.category = category;
    }

    /**
     * 按当前视频刷新暂停广告的缓存
     */
    public void getAdFromServer() {
        AdPauseManager.getInstance(getContext()).onVideoPaused(category, newsType);
    }

    /**
     * 取一条暂停广告显示，没有广告时不显示
     */
    public void showPauseAd() {
        // Each call fetches anew, replacing the ad that an image tap will hand over.
        adEntity = AdPauseManager.getInstance(getContext()).fetchAd(category, newsType, url);
        if (adEntity == null) {
            setVisibility(View.GONE);
            return;
        }
        adTitle.setText(adEntity.getTopic());
        // A missing or empty image list gives an empty source string; the night background
        // drawable is passed as the placeholder.
        String src = adEntity.getLbimg() != null && adEntity.getLbimg().size() > 0
                ? ((Image) adEntity.getLbimg().get(0)).getSrc() : "";
        ImageLoader.loadImageWithPlaceholder(getContext(), adImage, src, R.drawable.video_detail_backgroud_night);
        setVisibility(View.VISIBLE);
        // Exposure is reported only after the ad is bound and visible; the null case above returns
        // before this point.
        AdPauseManager.getInstance(getContext()).reportAdExposure(adEntity, this);
    }
}
