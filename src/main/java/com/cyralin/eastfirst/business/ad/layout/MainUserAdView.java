/*
 * A profile-page entry that shows one ad taken from HomeAdManager, reusing the ActivityOneView
 * name, info and icon views. Each refresh call clears the previous ad and takes a new one only
 * when the "profit_ori_home" preference is on. With no ad it hides itself. The touch listener is
 * made once and reused, and onClick forwards the ad and its last touch location to
 * AdClickDispatcher.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.AdClickDispatcher;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.HomeAdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.view.ActivityOneView;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

/**
 * 我的页面中的广告入口：显示 HomeAdManager 的广告，没有广告时隐藏
 */
public class MainUserAdView extends ActivityOneView {
    private NewsEntity ad;
    private AdTouchListener adViewHelper;

    public MainUserAdView(Context context) {
        super(context);
    }

    public MainUserAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainUserAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refresh() {
        // Cleared first so a hidden view never keeps a stale ad for onClick.
        ad = null;
        if (NewsPreferences.getBoolean(mContext, "profit_ori_home", false)) {
            // takeAd is called only when the preference is on, so a disabled entry never takes an
            // ad from the manager.
            ad = HomeAdManager.getInstance(mContext).takeAd();
        }
        if (ad == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        activityName.setText(ad.getTopic());
        activityInfo.setText(ad.getSource());
        if (ad.getLbimg() != null && ad.getLbimg().size() > 0) {
            ImageLoader.loadImage(mContext, activityIcon, ad.getLbimg().get(0).getSrc());
        }
        // Created once on the first refresh that has an ad. Because onClick requires a non-null
        // ad, which only such a refresh sets, the listener exists whenever it is used.
        if (adViewHelper == null) {
            adViewHelper = new AdTouchListener(findViewById(R.id.huo_dong_one));
        }
        NewsAdHelper.bindAdContainer(ad, this);
        // Reapplies the inherited colors after new content is set.
        updateNightMode();
    }

    @Override
    public void onClick(View v) {
        // Handled only with an ad present and when ClickUtils.isFastClick() returns true.
        if (ad != null && ClickUtils.isFastClick()) {
            AdClickDispatcher.handleAdClickNoView(mContext, ad, 1, null, adViewHelper.getLocationInfo());
        }
    }
}
