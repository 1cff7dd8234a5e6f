/*
 * Picks a platform login strategy from a numeric type and starts it at once. The caller's listener
 * is kept so that the strategy reports back to it.
 */
package com.cyralin.eastfirst.utils.thirdplatfom.login;

import android.content.Context;

import com.cyralin.eastfirst.common.net.http.ActionListener;

public class LoginDispatcher {
    ActionListener callback;
    LoginStrategy strategy;

    /**
     * Type 3 selects QqLoginManager, 4 selects the WeChatLoginManager singleton and 5 selects
     * SinaLoginManager. Only the Sina strategy receives forceLogin.
     */
    public void dispatchLogin(Context context, int loginType, boolean forceLogin, ActionListener callback) {
        this.callback = callback;
        switch (loginType) {
            case 3:
                strategy = new QqLoginManager(context);
                break;
            case 4:
                strategy = WeChatLoginManager.getInstance(context);
                break;
            case 5:
                strategy = new SinaLoginManager(context,forceLogin);
                break;
        }
        notifyStrategy();
    }

    protected void notifyStrategy() {
        strategy.login(true, callback);
    }


}
