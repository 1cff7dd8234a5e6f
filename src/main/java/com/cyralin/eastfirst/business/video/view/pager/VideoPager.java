/*
 * Hosts a VideoPagerView inside the BasePager frame and forwards the main screen's tab and
 * lifecycle events to it. The widget exists only after initData, so every forwarding method does
 * nothing before then.
 */
package com.cyralin.eastfirst.business.video.view.pager;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cyralin.eastfirst.business.video.view.widget.VideoPagerView;
import com.cyralin.eastfirst.common.view.widget.BasePager;

/**
 * 首页“视频”页：VideoPagerView 放进主界面的 pager
 */
public class VideoPager extends BasePager {

    private FragmentActivity activity;
    private VideoPagerView videoWidget;

    public VideoPager(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        super.initData();
        // The title bar is hidden each time, so only the video widget shows in the page.
        rl_title.setVisibility(View.GONE);
        // Created once: later initData calls reuse the widget instead of adding a second copy to
        // fl_content, but they still reapply the theme.
        if (videoWidget == null) {
            videoWidget = new VideoPagerView(activity);
            fl_content.addView(videoWidget);
        }
        videoWidget.applyTheme();
    }

    public void refreshTheme() {
        if (videoWidget != null) {
            videoWidget.applyTheme();
        }
    }

    /**
     * 切到视频页
     */
    public void resetState() {
        if (videoWidget != null) {
            videoWidget.setUserVisible();
        }
    }

    public void showPage() {
        if (videoWidget != null) {
            videoWidget.onResume();
        }
    }

    /**
     * 切到视频页后：频道还没加载时重新加载
     */
    public void onTabClick() {
        if (videoWidget != null) {
            videoWidget.retryLoadIfNeeded();
        }
    }

    /**
     * 在视频页再次点击“视频”：刷新当前频道
     */
    public void refreshList() {
        if (videoWidget != null) {
            videoWidget.refreshCurrentFragment();
        }
    }

    /**
     * 回到前台：当前频道过期时刷新
     */
    public void checkRefresh() {
        if (videoWidget != null) {
            videoWidget.resumeCurrentVideo();
        }
    }

    /**
     * Makes the same onResume call as showPage.
     */
    public void hideLoading() {
        if (videoWidget != null) {
            videoWidget.onResume();
        }
    }

    public String getCacheKey() {
        // Joins the widget's two static type fields with "@#"; for example, "a" and "b" give
        // "a@#b".
        return VideoPagerView.currentType + "@#" + VideoPagerView.currentTypeCopy;
    }
}
