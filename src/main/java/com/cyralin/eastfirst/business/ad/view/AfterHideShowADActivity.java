/*
 * A full-screen ad shown when the app returns from the background. It takes the first entity from
 * RetreatAdManager, reports a "show" event, and counts down from AdInsertHelper.adInterval with a
 * one-second handler tick. The countdown, the skip label and a click on the ad all lead to finish.
 * onDestroy removes every pending tick so none runs after the activity closes.
 */
package com.cyralin.eastfirst.business.ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.RetreatAdManager;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.ShareAdInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.AdInsertHelper;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 应用从后台回到前台时展示的全屏广告（RetreatAdManager），倒计时结束或跳过后关闭
 */
public class AfterHideShowADActivity extends Activity {
    private NewsEntity ad;
    private AdTouchListener adTouchListener;
    private TextView skipView;
    private int countdownSeconds;
    /**
     * Created during construction on the main thread, so the countdown ticks and label updates run
     * there.
     */
    private final Handler handler = new Handler();

    /**
     * Each tick decrements first, then finishes at zero or below. With adInterval 3 the label
     * shows 3s, 2s, 1s, and the third tick closes the screen. With 1 or less, the first tick
     * closes it.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                finish();
                return;
            }
            updateSkipLabel();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<NewsEntity> ads = RetreatAdManager.getInstance(this).nextRetreatEntity();
        // Nothing to show: the activity closes before any layout is set or any event is reported.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            finish();
            return;
        }
        ad = ads.get(0);
        setContentView(R.layout.activity_after_hide_show_ad);
        ImageView adView = (ImageView) findViewById(R.id.iv_retreat_ad);
        skipView = (TextView) findViewById(R.id.tv_retreat_skip);
        adTouchListener = new AdTouchListener(adView);
        if (ad.getLbimg() != null && ad.getLbimg().size() > 0) {
            ImageLoader.loadImage(this, adView, ad.getLbimg().get(0).getSrc());
        }
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RetreatAdManager.getInstance(this).reportAdEvent("show", ad);
        // The first label is drawn at once and the first tick waits a full second, so the starting
        // value stays on screen for one second.
        countdownSeconds = AdInsertHelper.adInterval;
        updateSkipLabel();
        handler.postDelayed(countdown, 1000);
    }

    private void updateSkipLabel() {
        // The format string depends on the entity: skip_ad when isadv is "1", otherwise skip_news;
        // the remaining seconds fill its placeholder.
        String format = getString("1".equals(ad.getIsadv()) ? R.string.skip_ad : R.string.skip_news);
        skipView.setText(String.format(format, countdownSeconds + "s"));
    }

    private void onAdClicked() {
        // The click is reported with the touch location before any navigation.
        RetreatAdManager.getInstance(this).reportAdEvent("click", ad, adTouchListener.getLocationInfo());
        if (NewsAdHelper.isDownloadAd(ad)) {
            // A download ad starts its apk download; otherwise a non-empty url opens the ad page,
            // tagged "from_dsp" when isdsp is "1" and "from_union" otherwise.
            ApkDownloadManager.downloadNewsAd(getApplicationContext(), ad, null);
        } else if (!TextUtils.isEmpty(ad.getUrl())) {
            ShareAdInfo shareAdInfo = new ShareAdInfo();
            shareAdInfo.build(ad);
            JumpUtils.openAdPage(this, ad.getUrl(), "1".equals(ad.getIsdsp()) ? "from_dsp" : "from_union", shareAdInfo);
        }
        // Closes in every case, including when there is no url to open.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
