/*
 * Decides whether the current viewer may go ahead with live-room actions, based on the visitor
 * setting and the real-name flags of the global DFTTSdkLiveConfig. A visitor value that is empty
 * or "1" lets the viewer through and posts a login-related event via LiveEventPoster. Any other
 * value either denies access or leads to the real-name check. checkVisitorUser also copies the
 * stored current user's details into a given User when visitors are not allowed. canOpenRoom,
 * canEnter and isUserReady are aliases of the three visitor checks.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.avatar;

import android.app.Activity;

import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.business.events.LiveEventPoster;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLiveConfig;

public class LiveAccessChecker {

    private static LiveAccessChecker instance;

    /**
     * Captured once when the singleton is built and read only by checkRealName; the other checks
     * fetch DFTTSdkLiveConfig.getInstance() again on each call.
     */
    private DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();

    private LiveAccessChecker() {
    }

    /**
     * Lazily creates the one shared checker, taking the class lock only while the field is still
     * null.
     */
    public static LiveAccessChecker getInstance() {

        if (instance == null) {
            synchronized (LiveAccessChecker.class) {
                if (instance == null) {
                    instance = new LiveAccessChecker();
                }
            }
        }

        return instance;
    }

    /**
     * 检查是否可以游客访问
     * return true=允许通行，false=不可以通行
     */
    public boolean checkVisitor() {
        // Access starts as granted. Only a present config whose visitor value is neither empty nor
        // "1" turns it off. An empty config leaves access granted and posts no event.
        boolean canAccess = true;

        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();

        if (!UrlUtils.isEmpty(config)) {
            String visitor = StringUtils.trimToNull(config.getVisitor());
            if (StringUtils.isEmpty(visitor) || StringUtils.isEqual("1", visitor)) {
                //包含游客权限
                LiveEventPoster.getInstance().postLoginRequest();
            } else {
                canAccess = false;
            }
        }

        return canAccess;
    }

    /**
     * 检查是否可以游客访问
     * return true=允许通行，false=不可以通行
     */
    public boolean checkVisitorOrLogin(Activity activity) {
        boolean canAccess = true;

        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();

        if (!UrlUtils.isEmpty(config)) {
            String visitor = StringUtils.trimToNull(config.getVisitor());
            // When visitors are allowed, a login-or-real-name request is posted for this activity,
            // and access stays granted.
            if (StringUtils.isEmpty(visitor) || StringUtils.isEqual("1", visitor)) {
                LiveEventPoster.getInstance().postLoginOrRealNameRequest(activity);
            } else {
                // 如果不包含游客权限，校验实名
                if (checkRealName(activity)) {
                    canAccess = false;
                }
            }
        }

        return canAccess;
    }

    /**
     * 检查是否具备游客权限, 如果不具备授权自己的账户
     * return true=允许通行，false=不可以通行
     */
    public boolean checkVisitorUser(User user) {

        // Returns true unless both config and user are present and the visitor value is neither
        // empty nor "1". Only in that case is the user filled from the stored account.
        boolean visitor = true;

        DFTTSdkLiveConfig config = DFTTSdkLiveConfig.getInstance();

        if (!UrlUtils.isEmpty(config) && !UrlUtils.isEmpty(user)) {
            String visitorTk = StringUtils.trimToNull(config.getVisitor());

            if (StringUtils.isEmpty(visitorTk) || StringUtils.isEqual("1", visitorTk)) {

            } else {
                //不包含游客权限
                visitor = false;
                //将User中，没有信息初始化成自己的账户信息
                fillUserInfo(user);
            }
        }

        return visitor;
    }

    // 将User中，没有信息初始化成自己的账户信息
    private void fillUserInfo(User user) {
        // Copies id, account, token and visitor from the stored current user wherever those are
        // non-empty, overwriting what the given user holds. The wallet is copied without any
        // check.
        User myUser = UserPrefs.getCurrentUser();
        if (!UrlUtils.isEmpty(myUser)) {
            if (!StringUtils.isEmpty(myUser.getId())) {
                user.setId(myUser.getId());
            }
            if (!StringUtils.isEmpty(myUser.getAccount())) {
                user.setAccount(myUser.getAccount());
            }
            if (!StringUtils.isEmpty(myUser.getToken())) {
                user.setToken(myUser.getToken());
            }
            if (!StringUtils.isEmpty(myUser.getVisitor())) {
                user.setVisitor(myUser.getVisitor());
            }

            user.setWallet(myUser.getWalletInfo());
        }
    }

    public boolean checkRealName(Activity activity) {

        boolean canAccess = true;

        // Access is refused, and a login-or-real-name request posted, only when the config
        // requires real-name verification and isRealNameSystemed() is false. When verification is
        // not required, access stays granted.
        if (config.isNeedRealNameSystem()) {
            if (!config.isNeedRealNameSystem() || !config.isRealNameSystemed()) {
                canAccess = false;
                LiveEventPoster.getInstance().postLoginOrRealNameRequest(activity);
            }
        }

        return canAccess;
    }

    /**
     * Opening a room uses checkVisitor, which may post a login request as a side effect.
     */
    public boolean canOpenRoom() {
        return checkVisitor();
    }

    public boolean canEnter(Activity activity) {
        return checkVisitorOrLogin(activity);
    }

    public boolean isUserReady(User user) {
        return checkVisitorUser(user);
    }
}
