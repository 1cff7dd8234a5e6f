/*
 * Shows one ad inside a news detail page: bindNews builds an AdView from a NewsEntity, appends it
 * to the inflated top container, makes the root visible and wires a root click to the registered
 * OnAdClickListener. Touches pass first to an optional TouchListener and then through normal
 * dispatch. An AdTouchListener built on this view supplies the location info sent with each click.
 * applyNightMode and setContainer do nothing until bindNews has run, because they depend on adView
 * and newsEntity.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdTouchListener;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.listener.TouchInterceptable;
import com.cyralin.eastfirst.business.ad.listener.TouchListener;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.widget.AdView;
import com.toutiao.yangtse.R;

/**
 * 新闻详情页广告view
 */

public class NewsDetailAdView extends LinearLayout implements TouchInterceptable {

    private Context context;
    private LinearLayout adTopContent;
    private OnAdClickListener adClickListener;
    private TouchListener touchInterceptor;
    private AdView adView;
    private LinearLayout rootLayout;
    /**
     * Created once in initViews with this view. Its getLocationInfo result goes out with every ad
     * click.
     */
    private AdTouchListener adLocationHelper;
    private NewsEntity newsEntity;

    public NewsDetailAdView(Context context) {
        super(context);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        // Attaches the layout with this view as its root, so it must run before the findViewById
        // lookups below.
        inflate(this.context, R.layout.view_new_detail_ad_area, this);
        adTopContent = (LinearLayout) findViewById(R.id.nativeAdTopcontent);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        adLocationHelper = new AdTouchListener(this);
    }

    /**
     * 处理夜间模式
     *
     * @param themeChanged
     */
    public void applyNightMode(int themeChanged) {
        // adView is null until bindNews runs, so this is a no-op before binding. The themeChanged
        // argument is not read.
        if (adView != null) {
            adView.updataNightView();
        }
    }

    public void bindNews(NewsEntity newsEntity) {

        try {
            this.newsEntity = newsEntity;
            // Each call builds a new AdView and appends it to adTopContent. Children added by
            // earlier calls are not removed here.
            adView = new AdView(context);
            adView.fillAd(newsEntity);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            adTopContent.addView(adView, layoutParams);
            rootLayout.setOnClickListener(new AdClickListener(newsEntity));
            rootLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加主题样式
     */
    public void applyTheme() {
        if (AppState.isNightMode) {
            rootLayout.setBackgroundResource(R.drawable.night_newsdetail_listview_item_backgroud);
        } else {
            rootLayout.setBackgroundResource(R.drawable.listview_item_backgroud);
        }
    }

    public void setNewsDetailContentViewOnAdClickListener(OnAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public void setTouchInterceptor(TouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    public void setContainer(View container) {

        // newsEntity is set only by bindNews. Called before binding, this does nothing.
        if (newsEntity != null) {
            NewsAdHelper.bindAdContainer(newsEntity, container);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event goes to the interceptor first and its result is ignored. super still
        // dispatches, so children receive the touch either way.
        if (touchInterceptor != null) {
            touchInterceptor.onTouchEvent(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    class AdClickListener implements OnClickListener {

        private NewsEntity entity;

        AdClickListener(NewsEntity newsEntity) {
            this.entity = newsEntity;
        }

        @Override
        public void onClick(View v) {
            if (adClickListener != null) {
                // The entity is the one captured when bindNews attached this listener. Location
                // info is null only if adLocationHelper is null.
                adClickListener.onAdClick(v, entity, adLocationHelper == null ? null : adLocationHelper.getLocationInfo());
            }
        }
    }

    public interface OnAdClickListener {
        void onAdClick(View v, NewsEntity entry, AdLocationInfo locationInfo);
    }
}
