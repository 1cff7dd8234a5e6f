/*
 * Splash screen that either opens the target screen after a timeout or first shows a rotating
 * series of ads with a skip countdown. onCreate schedules a 3-second fallback launch, and the
 * presenters then call back showNoData and showNewsData. When Glide delivers the first ad image,
 * AdImageLoadListener cancels the fallback and starts a one-second Timer whose ticks reach
 * tickCountdown through countdownHandler. tickCountdown swaps the two ad views every adInterval
 * seconds and launches when it reaches zero. The skip button, ad clicks and the fallback all end
 * in launchTarget, whose launched flag makes later image loads and launchIfPending calls do
 * nothing.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.FirstAdManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.OpenAdManager;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.common.domain.interactor.background.ApkDownloadManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.AdInsertHelper;
import com.cyralin.eastfirst.common.presentation.bonus2.AppStarter;
import com.cyralin.eastfirst.common.view.Marker;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.fragemnt.NewsDataView;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.service.BlackService;
import com.cyralin.eastfirst.utils.AppInfoCollector;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener, NewsDataView, Marker {

    /**
     * splashPresenter starts app init and performs the final jump to the target screen;
     * adPresenter loads, stops and reports the ads.
     */
    AppStarter splashPresenter;
    AdInsertHelper adPresenter;

    /** Current batch of ad entities to display */
    List<NewsEntity> adList;
    /**
     * The ad currently bound to each image view; the image listener and reportAdShow compare
     * entities by identity against these fields to tell which view a result belongs to.
     */
    NewsEntity rightAd;
    NewsEntity leftAd;

    /**
     * Format strings read in showNewsData; countdownFormat points at one of them depending on
     * whether the visible ad has isadv "1", and is filled with the remaining time, such as "5s".
     */
    String skipAdText;
    String skipNewsText;
    String countdownFormat;

    private ImageView adLogo;
    private ImageView leftAdView;
    private ImageView rightAdView;
    private ImageView bottomIcon;

    private RelativeLayout rootLayout;
    private RelativeLayout adsContainer;
    private RelativeLayout bottomContainer;

    private TextView skipButton;

    private boolean skipClicked;
    /**
     * Set by the first image that finishes loading, so only that ad decides whether the
     * full-screen layout is applied.
     */
    private boolean fullscreenApplied = false;
    /**
     * Per-view flags that reportAdShow checks; they are reset whenever a new ad is loaded into
     * that view, so each ad gets at most one show report.
     */
    private boolean leftAdLoaded;
    private boolean rightAdLoaded;
    private boolean leftShowReported;
    private boolean rightShowReported;

    /**
     * Seconds left on the skip button; it starts at ad count times adInterval and is decremented
     * once per tick.
     */
    private int countdownSeconds;
    /**
     * Index of the ad waiting in the hidden view; its parity picks the view that is shown at the
     * next swap (even means left, odd means right).
     */
    private int adIndex = 0;

    /**
     * Reset in adjustLayout; showNoData measures its 500 ms minimum delay from this value.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * launchHandler carries the fallback timeout; showNewsData drops ads while it is null, and
     * onDestroy nulls it so late ad results are ignored.
     */
    private Handler launchHandler;
    private Handler countdownHandler;
    private Timer countdownTimer;

    /**
     * launched is set by launchTarget. adTimerStarted is set when the first ad image is ready; it
     * stops the fallback from launching and keeps the single countdownTask from being scheduled
     * twice, which Timer would reject.
     */
    private boolean launched = false;
    private boolean adTimerStarted;

    /**
     * These record touch positions on each ad view, which are passed along with click reports.
     */
    private AdTouchListener leftAdTracker;
    private AdTouchListener rightAdTracker;

    /** Sizes the ad and banner areas once the root layout is measured, then unregisters itself */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustLayout();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * Runs on the Timer thread and only posts message 200, so tickCountdown runs on
     * countdownHandler's thread; once onDestroy has nulled the handler, ticks are dropped.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 200;
            if (countdownHandler != null) {
                countdownHandler.sendMessage(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null means the framework restores no saved state for this activity.
        super.onCreate(null);
        // If the main screen is already open, the splash closes without starting anything.
        if (NavigationHelper.isMainActivityOpen()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        startService(new Intent(this, BlackService.class));
        // Views are bound and launchHandler is created before the presenters exist, because
        // showNewsData ignores ads while launchHandler is null.
        hideLoading4();
        AppInfoCollector.getInstance(this).startCollectService();
        showEmptyState();
        readWakeExtras();
        // The presenters are created after the fallback is scheduled; the fallback uses
        // adPresenter only once it fires 3 s later.
        adPresenter = new AdInsertHelper(this, this);
        splashPresenter = new AppStarter(this, this, this);
        splashPresenter.initApp();
    }

    @Override
    protected boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending jump, the queued handler messages and the timer, so no tick or
        // launch runs after the activity is destroyed.
        if (splashPresenter != null) {
            splashPresenter.cancelPendingJump();
        }
        if (launchHandler != null) {
            launchHandler.removeCallbacksAndMessages(null);
            launchHandler = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Schedules the fallback launch with the intent's target extras
     */
    public void showEmptyState() {
        // The target code defaults to 0 when the intent carries no IntentTag.
        int targetCode = getIntent().getIntExtra("IntentTag", 0);
        Bundle targetBundle = getIntent().getBundleExtra("IntentExtraBundle");
        scheduleLaunch(targetCode, targetBundle);
    }

    /**
     * Initialize views and setup the click listeners
     */
    public void hideLoading4() {
        adsContainer = (RelativeLayout) findViewById(R.id.adsRl);
        skipButton = (TextView) findViewById(R.id.tv_pass);
        leftAdView = (ImageView) findViewById(R.id.iv_ad_a);
        rightAdView = (ImageView) findViewById(R.id.iv_ad_b);
        adLogo = (ImageView) findViewById(R.id.iv_ad_logo);
        bottomContainer = (RelativeLayout) findViewById(R.id.bottomRl);
        bottomIcon = (ImageView) findViewById(R.id.bottomIcon);
        rootLayout = (RelativeLayout) findViewById(R.id.ll_welcome_bg);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled first so that no later tick can launch again;
                // launchIfPending does nothing if a launch has already happened.
                skipClicked = true;
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                launchIfPending();
            }
        });

        // Sizing needs the measured root height, so it waits for the first layout pass.
        ViewTreeObserver layoutObserver = rootLayout.getViewTreeObserver();
        layoutObserver.addOnGlobalLayoutListener(layoutListener);

        leftAdTracker = new AdTouchListener(leftAdView);
        rightAdTracker = new AdTouchListener(rightAdView);

        leftAdView.setOnClickListener(this);
        rightAdView.setOnClickListener(this);
    }

    private void onAdClicked(NewsEntity ad, AdLocationInfo locationInfo) {
        // Download ads report a click and start the APK download, but the splash stays open and
        // the countdown keeps running.
        if (NewsAdHelper.isDownloadAd(ad)) {
            adPresenter.reportAdEvent("click", ad, locationInfo);
            ApkDownloadManager.downloadNewsAd(AppUtils.getContext(), ad, null);
            return;
        }
        // An ad without a URL simply ends the splash.
        if (ad == null || TextUtils.isEmpty(ad.getUrl())) {
            launchIfPending();
            return;
        }
        String url = ad.getUrl();
        if (StringUtils.isEmptyOrNull(url)) {
            return;
        }
        // The countdown is stopped so that it cannot launch while the click is being handled.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        adPresenter.reportAdEvent("click", ad, locationInfo);
        // For isadv "1", the URL is placed in the intent extras (IntentTag 15 plus a bundle) that
        // launchIfPending passes to the target, and the ad views are hidden 1 s later; other
        // entries open the news detail page directly and close the splash.
        if ("1".equals(ad.getIsadv())) {
            launchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideAdViews();
                }
            }, 1000);
            Bundle extras = new Bundle();
            extras.putString("url", ad.getUrl());
            getIntent().putExtra("IntentTag", 15);
            getIntent().putExtra("IntentExtraBundle", extras);
            launchIfPending();
        } else {
            NewsNavigator.startNewsDetailByUrl((Context) this, (String) null, url, "from_splash_ad");
            finish();
        }
    }

    /**
     * Replaces the splash background and hides the ad area, the skip button and the banner; any
     * exception is printed and ignored.
     */
    private void hideAdViews() {
        try {
            RelativeLayout container = (RelativeLayout) findViewById(R.id.ll_welcome_bg);
            container.setBackgroundResource(R.drawable.toutiao_after_ad_bg);
            adsContainer.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.bottomRl)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adjust bottom banner height based on available screen space
     */
    private void adjustLayout() {
        int screenWidth = SystemUtils.getScreenWidth(AppUtils.getContext());
        int screenHeight = rootLayout.getHeight();
        // The ad area gets 1.5 times the screen width, and the rest of the root height is left for
        // the bottom banner; for a width of 1080 and a root of 1920, the ad area is 1620 and 300
        // is left.
        int adHeight = (int) (screenWidth * 1.5F);
        int availableHeight = screenHeight - adHeight;
        bottomContainer.setBackgroundColor(Color.parseColor("#ffffff"));

        RelativeLayout.LayoutParams adsParams = (RelativeLayout.LayoutParams) adsContainer.getLayoutParams();
        adsParams.height = adHeight;
        adsContainer.setLayoutParams(adsParams);

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) bottomIcon.getLayoutParams();

        // With a width of 1080: 300 left gives a ratio of 3.6, so the first branch gives a height
        // of 1080/3.6 = 300. 340 left gives about 3.18, so the middle branch gives a height of 340
        // and an icon margin of (340-300)/2 = 20. 380 left gives about 2.84, so the last branch
        // gives a height of 380 and a margin of (380-370)/2 = 5. When nothing is left, the banner
        // still gets width/3.6.
        if (availableHeight <= 0) {
            bottomParams.height = (int) (screenWidth / 3.6F);
            bottomContainer.setLayoutParams(bottomParams);
            bottomIcon.setImageResource(R.drawable.splash_banner_720_200);
        } else {
            float ratio = screenWidth * 1.0F / availableHeight;
            if (ratio >= 3.6F) {
                bottomParams.height = (int) (screenWidth / 3.6F);
                bottomContainer.setLayoutParams(bottomParams);
                bottomIcon.setImageResource(R.drawable.splash_banner_720_200);
            } else if (ratio > 2.9189188F) {
                bottomParams.height = availableHeight;
                bottomContainer.setLayoutParams(bottomParams);
                bottomIcon.setImageResource(R.drawable.splash_banner_720_200);
                int marginTop = (availableHeight - (int) (screenWidth / 3.6F)) / 2;
                iconParams.topMargin = marginTop;
                bottomIcon.setLayoutParams(iconParams);
            } else {
                bottomParams.height = availableHeight;
                bottomContainer.setLayoutParams(bottomParams);
                bottomIcon.setImageResource(R.drawable.splash_banner_720_247);
                int marginTop = (availableHeight - (int) (screenWidth / 2.9189188F)) / 2;
                iconParams.topMargin = marginTop;
                bottomIcon.setLayoutParams(iconParams);
            }
        }
        // Restarts the clock that showNoData uses for its minimum delay.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void showNewsData(List<NewsEntity> adEntities) {
        // A null launchHandler means the activity has been destroyed, so the results are dropped.
        if (launchHandler == null) {
            return;
        }
        if (adEntities == null || adEntities.size() == 0) {
            return;
        }

        adList = new ArrayList<>();
        adList.addAll(adEntities);
        if (adList == null || adList.size() == 0) {
            return;
        }

        // Both skip formats are loaded up front so that updateSkipLabel can switch between them on
        // each swap; for example, 3 ads with an adInterval of 5 give a 15 s countdown.
        skipAdText = getResources().getString(R.string.skip_ad);
        skipNewsText = getResources().getString(R.string.skip_news);

        // Total countdown = ad count * interval seconds
        countdownSeconds = adList.size() * AdInsertHelper.adInterval;

        // Show first ad on the left
        leftAd = adEntities.get(adIndex);
        // adIndex starts at 0, so the first ad goes to the left view; after the increment it
        // points at the second ad, which waits in the right view.
        loadAdImage(leftAd, leftAdView);
        adIndex++;

        // Pre-load the second ad for the right side
        if (adIndex < adList.size()) {
            rightAd = adList.get(adIndex);
            loadAdImage(rightAd, rightAdView);
        }

        // Both views start visible, and the right ad's show is reported only once the left view is
        // hidden, so it is first reported at the first swap.
        leftAdView.setVisibility(View.VISIBLE);
        rightAdView.setVisibility(View.VISIBLE);

        // countdownFormat must be chosen before it is formatted on the next line.
        updateSkipLabel(leftAd);
        String formatted = String.format(countdownFormat, countdownSeconds + "s");
        skipButton.setText(formatted);

        // The handler is created once and then receives every timer tick.
        if (countdownHandler == null) {
            countdownHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:
                            tickCountdown();
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        // Calls report(1) on every entity in the batch that has a DSP tag, including ads that are
        // not yet displayed.
        for (NewsEntity entity : adEntities) {
            DspAdTag adTag = entity.getDspAdTag();
            if (adTag != null) {
                adTag.report(1);
            }
        }
    }

    /**
     * Called every second to update the countdown label.
     * Swaps left and right ad views every {@link AdInsertHelper#adInterval} seconds.
     */
    private void tickCountdown() {
        // Trace with 2 ads and an adInterval of 3: the count starts at 6. Ticks 5 and 4 only
        // update the label. At 3, adIndex is 1, so the right view is shown, adIndex becomes 2 with
        // nothing left to load, and the right show is reported. Ticks 2 and 1 follow, and at 0 the
        // button hides and the app launches.
        countdownSeconds--;
        if (countdownSeconds == 0) {
            skipButton.setVisibility(View.GONE);
        }

        if (countdownSeconds == adList.size() * AdInsertHelper.adInterval) {
            return;
        }

        // The task is cancelled so no further ticks arrive, then the target opens unless it is
        // already open.
        if (countdownSeconds == 0) {
            countdownTask.cancel();
            launchIfPending();
            return;
        }

        if (countdownSeconds % AdInsertHelper.adInterval == 0) {
            // An even index means the left view holds the ad loaded at the previous odd swap, so
            // it is shown and the next ad is loaded into the now-hidden right view.
            if (adIndex % 2 == 0) {
                // Even index: show left ad, load new right ad
                leftAdView.setVisibility(View.VISIBLE);
                rightAdView.setVisibility(View.GONE);
                adIndex++;
                updateSkipLabel(leftAd);
                if (adIndex < adList.size()) {
                    rightAd = adList.get(adIndex);
                    rightAdLoaded = false;
                    rightShowReported = false;
                    loadAdImage(rightAd, rightAdView);
                }
                reportAdShow(true);
            } else {
                // Odd index: show right ad, load new left ad
                rightAdView.setVisibility(View.VISIBLE);
                leftAdView.setVisibility(View.GONE);
                adIndex++;
                updateSkipLabel(rightAd);
                if (adIndex < adList.size()) {
                    leftAd = adList.get(adIndex);
                    leftAdLoaded = false;
                    leftShowReported = false;
                    loadAdImage(leftAd, leftAdView);
                }
                reportAdShow(false);
            }
        }

        // Runs on every non-final tick, whether or not a swap happened.
        String formatted = String.format(countdownFormat, countdownSeconds + "s");
        skipButton.setText(formatted);
    }

    private void updateSkipLabel(NewsEntity entity) {
        if (entity != null) {
            // A null entity leaves the current format unchanged.
            countdownFormat = "1".equals(entity.getIsadv()) ? skipAdText : skipNewsText;
        }
    }

    private void loadAdImage(final NewsEntity entity, final ImageView imageView) {
        // Only ads with at least one image are loaded; for any other ad no listener fires, so it
        // neither starts the countdown nor cancels the fallback.
        if (entity != null && entity.getLbimg() != null && entity.getLbimg().size() != 0) {
            DspAdTag adTag = entity.getDspAdTag();
            if (adTag != null) {
                adTag.report(1);
            }
            GLAdTag glAdTag = entity.getGlAdTag();
            if (glAdTag != null) {
                glAdTag.report(7);
            }
            // Only the first image of the list is used.
            String imageUrl = ((Image) entity.getLbimg().get(0)).getSrc();
            // The listener runs first and returns false, so Glide still delivers to the
            // SimpleTarget; that target shows the banner, sets the background to white (-1) and
            // hides the banner again for full-screen ads.
            Glide.with(this).load(imageUrl)
                    .listener(new AdImageLoadListener(imageView, entity))
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            bottomContainer.setVisibility(View.VISIBLE);
                            rootLayout.setBackgroundColor(-1);
                            if (entity.getIsfullscreen() == 1) {
                                bottomContainer.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Shows each loaded ad image in its view and, on the first success, switches the splash from
     * the fallback timeout to the ad countdown.
     */
    private class AdImageLoadListener implements RequestListener {

        private ImageView imageView;
        private NewsEntity entity;

        public AdImageLoadListener(ImageView imageView, NewsEntity entity) {
            this.imageView = imageView;
            this.entity = entity;
        }

        @Override
        public boolean onException(Exception e, Object o, Target target, boolean b) {
            // On failure nothing changes, so the fallback launch stays scheduled.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean fromCache, boolean isFirstResource) {
            // Once the target has been launched, late images are ignored.
            if (launched) {
                return false;
            }
            OpenAdManager.getInstance(WelcomeActivity.this).setPositionFailed(100, true);

            // A GIF has to be started to animate; it is checked before Drawable because a
            // GifDrawable is also a Drawable.
            if (resource instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) resource;
                imageView.setImageDrawable(gifDrawable);
                gifDrawable.start();
            } else if (resource instanceof Drawable) {
                Drawable drawable = (Drawable) resource;
                imageView.setImageDrawable(drawable);
            }

            if (!fullscreenApplied) {
                applyFullscreenLayout(entity);
            }

            // If the entity has since been replaced in both fields, no loaded flag is set and no
            // show is reported.
            if (entity == leftAd) {
                leftAdLoaded = true;
                reportAdShow(true);
            } else if (entity == rightAd) {
                rightAdLoaded = true;
                reportAdShow(false);
            }

            // This cancels the 3 s fallback, along with anything else still queued on
            // launchHandler.
            if (launchHandler != null) {
                launchHandler.removeCallbacksAndMessages(null);
            }

            // Starts only once: the daemon Timer ticks first after 1 s and then every second.
            if (!adTimerStarted && !launched) {
                adTimerStarted = true;
                skipButton.setVisibility(View.VISIBLE);
                countdownTimer = new Timer(true);
                countdownTimer.schedule(countdownTask, 1000, 1000);
            }
            return false;
        }
    }

    private void reportAdShow(boolean isLeftAd) {
        if (isLeftAd) {
            // The left ad's show counts only after its image has loaded, while its view is
            // visible, and only once; it is also recorded with FirstAdManager.
            if (!leftAdLoaded || leftShowReported || leftAd == null || leftAdView.getVisibility() != View.VISIBLE) {
                return;
            }
            adPresenter.reportAdEvent("show", leftAd);
            leftShowReported = true;
            FirstAdManager.getInstance(AppUtils.getContext()).recordAdShown(leftAd);
        } else {
            if (!rightAdLoaded || rightShowReported || rightAd == null) {
                return;
            }
            // The right ad counts only while the left view is hidden and the right view is
            // visible.
            if (leftAdView.getVisibility() == View.GONE && rightAdView.getVisibility() == View.VISIBLE) {
                adPresenter.reportAdEvent("show", rightAd);
                rightShowReported = true;
            }
        }
    }

    private void applyFullscreenLayout(NewsEntity entity) {
        // The flag is set even for ads that are not full-screen, so later ads never change the
        // layout; full-screen ads stretch the container and both views to the root height, crop
        // them to fill, and hide the banner.
        fullscreenApplied = true;
        if (entity.getIsfullscreen() == 1) {
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) adsContainer.getLayoutParams();
            int fullHeight = rootLayout.getHeight();
            containerParams.height = fullHeight;
            adsContainer.setLayoutParams(containerParams);

            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftAdView.getLayoutParams();
            leftParams.height = fullHeight;
            leftAdView.setLayoutParams(leftParams);

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightAdView.getLayoutParams();
            rightParams.height = fullHeight;
            rightAdView.setLayoutParams(rightParams);

            leftAdView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rightAdView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((RelativeLayout) findViewById(R.id.bottomRl)).setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoData() {
        // With 200 ms elapsed, loadAds is posted 300 ms later; at 500 ms or more it runs at once.
        long elapsed = System.currentTimeMillis() - startTime;
        long remaining = 500 - elapsed;
        if (remaining <= 0) {
            adPresenter.loadAds();
        } else {
            Runnable loadAdsRunnable = new Runnable() {
                @Override
                public void run() {
                    adPresenter.loadAds();
                }
            };
            ThreadUtils.getMainHandler().postDelayed(loadAdsRunnable, remaining);
        }
    }

    /**
     * Schedule fallback: after 3 seconds, if no ad has been loaded yet, launch target
     */
    private void scheduleLaunch(final int targetCode, final Bundle targetBundle) {
        // Fires 3000 ms later unless the ad countdown has started; the image listener also removes
        // it from launchHandler.
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!adTimerStarted) {
                    launchTarget(targetCode, targetBundle);
                }
            }
        };
        if (launchHandler == null) {
            launchHandler = new Handler();
        }
        launchHandler.postDelayed(timeoutRunnable, 3000);
    }

    /**
     * Launch the target activity via {@link AppStarter#openMainActivity}
     */
    public void launchTarget(int targetCode, Bundle targetBundle) {
        // Set first so that image callbacks and later launchIfPending calls see the launch and do
        // nothing.
        launched = true;
        adPresenter.stopAds();
        splashPresenter.openMainActivity(targetCode, targetBundle, false);
    }

    /** Launch with the original intent extras */
    public void launchIfPending() {
        if (!launched) {
            // The extras are read on every call, so values written by onAdClicked reach the
            // target.
            int targetCode = getIntent().getIntExtra("IntentTag", 0);
            Bundle targetBundle = getIntent().getBundleExtra("IntentExtraBundle");
            launchTarget(targetCode, targetBundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_a:
                // The tracked touch location is passed when a tracker exists, otherwise null.
                onAdClicked(leftAd, leftAdTracker != null ? leftAdTracker.getLocationInfo() : null);
                break;
            case R.id.iv_ad_b:
                onAdClicked(rightAd, rightAdTracker != null ? rightAdTracker.getLocationInfo() : null);
                break;
            default:
                break;
        }
    }

    /**
     * Read wake-up extras from incoming intent
     */
    private void readWakeExtras() {
        Intent intent = getIntent();
        // A missing intent or bundle leaves AppConfig unchanged.
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("IntentExtraBundle");
        if (bundle == null) {
            return;
        }
        String appType = bundle.getString("wakes_app_type_key");
        String backstageType = bundle.getString("backstage_whether_running");
        // Only non-empty values overwrite the AppConfig fields; the backstage key is removed from
        // the bundle once it has been copied.
        if (!TextUtils.isEmpty(appType)) {
            AppConfig.wakesAppType = appType;
        }
        if (!TextUtils.isEmpty(backstageType)) {
            AppConfig.backstageWhetherRunning = backstageType;
            bundle.remove("backstage_whether_running");
        }
    }
}
