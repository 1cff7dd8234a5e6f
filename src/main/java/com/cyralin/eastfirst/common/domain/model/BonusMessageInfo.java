/*
 * Models a coin-income message whose click starts a mall auto-login on a background thread. The
 * full constructor passes the fixed type "BonusMessageInfo" to MessageInfo and binds a
 * BonusMessageEvent. The event shares the isRlMallClicked flag with its outer message, so repeat
 * taps are ignored while a launch is pending.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.interactor.ContextClickHandler;
import com.cyralin.eastfirst.common.login.StatisticsReporter;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.eastfirst.utils.helper.MallLauncher;

/**
 * 金币进账提醒
 */
public class BonusMessageInfo extends MessageInfo{

    public BonusMessageInfo(){

    }

    public BonusMessageInfo(String msgID, int imageResourceID, String title, String extra, boolean isClicked, String postTime, String content, String bonusCount) {
        super(msgID, imageResourceID, "BonusMessageInfo", title, extra, isClicked, postTime, content, bonusCount);

        bindEvent(new BonusMessageEvent());
    }

    /**
     * Ignores the handler argument and binds a fresh BonusMessageEvent, so this message keeps its
     * mall behaviour whatever handler is passed in.
     */
    @Override
    public void bindEvent(ContextClickHandler handler) {
        super.bindEvent(new BonusMessageEvent());
    }

    private boolean isRlMallClicked;

    /**
     * 自动登录到商城
     */
    class BonusMessageEvent implements ContextClickHandler{
        @Override
        public boolean onClick(final Context context) {
            // The flag is set before the thread starts and is later replaced by openMall's result.
            // A false result lets the next tap try again; a true one blocks further taps.
            if (!isRlMallClicked) {
                isRlMallClicked = true;
                Thread mallThread = new Thread() {
                    @Override
                    public void run() {
                        MallLauncher mallLauncher = new MallLauncher(context);
                        isRlMallClicked = mallLauncher.openMall(ApiUrls2.autoLoginUrl);
                    }
                };
                mallThread.start();
                // Runs once per accepted tap, right after the thread starts, without waiting for
                // openMall to finish.
                new StatisticsReporter().reportSilently(getId(), "null");
            }
            return true;
        }
    }
}
