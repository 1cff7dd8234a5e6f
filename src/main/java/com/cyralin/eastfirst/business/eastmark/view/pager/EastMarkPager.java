/*
 * Hosts an EastMarkView inside BasePager's content area, creating it lazily in initData and
 * forwarding stop, refresh and visibility calls to it. Each forwarding method does nothing until
 * initData has created the widget. It also joins six static key parts, shared by all pagers, into
 * a cache key.
 */
package com.cyralin.eastfirst.business.eastmark.view.pager;

import android.app.Activity;
import android.view.View;

import com.cyralin.eastfirst.business.eastmark.view.widget.EastMarkView;
import com.cyralin.eastfirst.common.view.widget.BasePager;

public class EastMarkPager extends BasePager {
    /**
     * 缓存key的组成部分
     */
    public static String keyPart1;
    /**
     * These parts are static, so every pager instance reads whatever value was assigned last.
     */
    public static String keyPart2;
    public static String keyPart3;
    public static String keyPart4;
    public static String keyPart5;
    public static String keyPart6;
    private Activity activity;
    private EastMarkView eastMarkWidget;

    public EastMarkPager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void initData() {
        super.initData();
        // Hides BasePager's title bar so that only the widget shows.
        rl_title.setVisibility(View.GONE);
        // The null check keeps repeated initData calls from adding a second widget to fl_content.
        if (eastMarkWidget == null) {
            eastMarkWidget = new EastMarkView(activity);
            fl_content.addView(eastMarkWidget);
            eastMarkWidget.init();
        }
    }

    /**
     * 停止
     */
    public void stopWidget() {
        if (eastMarkWidget != null) {
            eastMarkWidget.stop();
        }
    }


    /**
     * 隐藏头部标记
     */
    public void hideWidgetFlag() {
        if (eastMarkWidget != null) {
            eastMarkWidget.setFlagVisible(false);
        }
    }

    /**
     * 显示头部标记
     */
    public void showWidgetFlag() {
        if (eastMarkWidget != null) {
            eastMarkWidget.setFlagVisible(true);
        }
    }

    /**
     *  显示状态
     */
    public void showWidgetState() {
        if (eastMarkWidget != null) {
            eastMarkWidget.setStateVisible(true);
        }
    }

    /**
     *  隐藏状态
     */
    public void hideWidgetState() {
        if (eastMarkWidget != null) {
            eastMarkWidget.setStateVisible(false);
        }
    }

    /**
     * 刷新东头号
     */
    public void refreshWidget() {
        if (eastMarkWidget != null) {
            eastMarkWidget.refresh();
        }
    }

    /**
     * 生成缓存key
     *
     * @return 以"@#"连接的缓存key
     */
    public String buildCacheKey() {
        // String concatenation turns unset parts into "null": with parts "a" and "b" set and the
        // rest unset, the key is "a@#b@#null@#null@#null@#null".
        return keyPart1 + "@#" + keyPart2 + "@#" + keyPart3 + "@#" + keyPart4 + "@#" + keyPart5 + "@#" + keyPart6;
    }

}
