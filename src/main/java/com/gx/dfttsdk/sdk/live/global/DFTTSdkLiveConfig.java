/*
 * Holds the signed-in user and the room switches in one lazily made instance. It copies every
 * change to the user's fields into UserPrefs, so the screens that read the stored user see the
 * same values. Each user setter calls storeUser, which writes only once there is a context and a
 * non-empty user id. clearSdkUserInfoCache wipes both the fields and the stored copy. The currency
 * and prompt texts come from the SDK's string resources through the same inherited context, and
 * the API switch writes a static flag in BaseNetConfig.
 */
package com.gx.dfttsdk.sdk.live.global;

import android.content.Context;

import com.gx.dfttsdk.components.config.CoreFrameworkDFTTSdkConfig;
import com.gx.dfttsdk.live.core_framework.common.net.DefaultRequestParameter;
import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.api.net.BaseNetConfig;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;

/**
 * The live SDK's settings: the app's start settings (see AbsCoreFrameworkDFTTSdkConfig), the
 * user the app has signed in to the SDK (set by the Live*Config builders), what that user may do
 * in a room, and the names the SDK shows for its currencies. One per process.
 */
public class DFTTSdkLiveConfig extends CoreFrameworkDFTTSdkConfig {

    private static DFTTSdkLiveConfig instance;

    private String userId;
    private String visitor;
    private String nickName;
    private String avatarUrl;
    private int sex;
    private boolean realNameSystemed;
    private boolean needRealNameSystem;
    private boolean liveSendGiftEnable;
    private boolean liveSendMsgEnable;
    private boolean useSdkGlideTagId;
    private String wcsAppId = "";
    private String wcsAppkey = "";

    private DFTTSdkLiveConfig() {
    }

    /**
     * Synchronized so two threads asking at the same moment cannot each build their own instance.
     */
    public static synchronized DFTTSdkLiveConfig getInstance() {
        if (instance == null) {
            instance = new DFTTSdkLiveConfig();
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The user fields may be set in any order: until an id is set the others are held only here,
     * and setting the id then stores all of them at once.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        storeUser();
    }

    public String getVisitor() {
        return visitor;
    }

    public void setVisitor(String visitor) {
        this.visitor = visitor;
        storeUser();
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        storeUser();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        storeUser();
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        storeUser();
    }

    /**
     * Keeps the SDK's stored user (UserPrefs, which the live screens read) in step with the user
     * set here; the stored user's other fields stay while the id is the same. Nothing is stored
     * before the SDK has its context or while no user id is set.
     */
    private void storeUser() {
        Context context = getContext();
        if (context == null || userId == null || userId.length() == 0) {
            return;
        }
        User user = UserPrefs.loadUser(context);
        // A different id, or no stored user at all, starts a fresh record, so a previous user's
        // stored fields never carry over to a new id.
        if (user == null || !userId.equals(user.getId())) {
            user = new User();
            user.setId(userId);
            // A fresh record uses the user id as its id, its IM user id and its token alike.
            user.setImUserId(userId);
            user.setToken(userId);
        }
        // These four are copied on every call, null included, so the stored record always matches
        // the fields here.
        user.setVisitor(visitor);
        user.setNickName(nickName);
        user.setAvatarUrl(avatarUrl);
        user.setSex(sex);
        UserPrefs.saveUser(context, user);
    }

    /**
     * Forgets the signed-in user, here and in the SDK's stored user.
     */
    public void clearSdkUserInfoCache() {
        userId = null;
        visitor = null;
        nickName = null;
        avatarUrl = null;
        sex = 0;
        // needRealNameSystem and the send-gift and send-message switches are left as they were.
        realNameSystemed = false;
        // Without a context only the in-memory fields are cleared and the stored user stays.
        if (getContext() != null) {
            UserPrefs.clearUser(getContext());
        }
    }

    /**
     * Where the user is, as the server told it at start.
     */
    public String getPosition() {
        return DefaultRequestParameter.getInstance().getPosition();
    }

    public boolean isRealNameSystemed() {
        return realNameSystemed;
    }

    public void setRealNameSystemed(boolean realNameSystemed) {
        this.realNameSystemed = realNameSystemed;
    }

    public boolean isNeedRealNameSystem() {
        return needRealNameSystem;
    }

    public void setNeedRealNameSystem(boolean needRealNameSystem) {
        this.needRealNameSystem = needRealNameSystem;
    }

    public boolean isLiveSendGiftEnable() {
        return liveSendGiftEnable;
    }

    public void setLiveSendGiftEnable(boolean liveSendGiftEnable) {
        this.liveSendGiftEnable = liveSendGiftEnable;
    }

    public boolean isLiveSendMsgEnable() {
        return liveSendMsgEnable;
    }

    public void setLiveSendMsgEnable(boolean liveSendMsgEnable) {
        this.liveSendMsgEnable = liveSendMsgEnable;
    }

    public void setUseSdkGlideTagId(boolean useSdkGlideTagId) {
        this.useSdkGlideTagId = useSdkGlideTagId;
    }

    /**
     * Production (true) or test share pages (see BaseNetConfig.isOnline).
     */
    public void setOfficalApi(boolean officalApi) {
        // Writes a static field, so the switch applies to everything that reads
        // BaseNetConfig.isOnline, not just to this instance.
        BaseNetConfig.isOnline = officalApi;
    }

    /**
     * The stream pusher's app id and key, checked by its licence service.
     */
    public String getWcsAppId() {
        return wcsAppId;
    }

    public String getWcsAppkey() {
        return wcsAppkey;
    }

    public String getGiftVirtualCurrencySimpleName() {
        return text(R.string.shds_live_gift_virtual_currency_simple_name);
    }

    public String getIncomeVirtualCurrencyName() {
        return text(R.string.shds_live_income_virtual_currency_name);
    }

    public String getUserKickedProm() {
        return text(R.string.shds_live_user_kicked_prom);
    }

    private String text(int id) {
        Context context = getContext();
        // Before the SDK has its context these texts come back empty instead of throwing.
        return context == null ? "" : context.getString(id);
    }

    @Override
    public String toString() {
        // Leaves out the send switches, the Glide flag and the pusher id and key.
        return "DFTTSdkLiveConfig{userId='" + userId + "', visitor='" + visitor + "', nickName='" + nickName
                + "', avatarUrl='" + avatarUrl + "', sex=" + sex + ", realNameSystemed=" + realNameSystemed
                + ", needRealNameSystem=" + needRealNameSystem + "}";
    }
}
