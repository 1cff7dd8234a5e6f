/*
 * Decides where a "go live" tap leads. checkPersonInfo reads the saved anchor profile from
 * AccountManager. If that profile exists but lacks a nickname or a head picture, it opens
 * LivePersonInfoActivity with the profile; otherwise it opens LivePlayCreateRoomActivity. The from
 * value is passed as an extra to whichever screen opens.
 */
package com.cyralin.eastfirst.business.live.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.view.activity.LivePersonInfoActivity;
import com.cyralin.eastfirst.business.live.view.activity.LivePlayCreateRoomActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;

/**
 * 开播入口：主播资料（昵称、头像）不全时先去完善资料，否则进入创建直播间
 */
public class LivePersonInfoLauncher {

    public static void checkPersonInfo(Activity activity, int from) {
        if (!redirectToPersonInfoIfNeeded(activity, from)) {
            openLiveIntent(activity, from, null);
        }
    }

    /**
     * @return true 时已打开完善资料页
     */
    public static boolean redirectToPersonInfoIfNeeded(Activity activity, int from) {
        LiveCenterInfo centerInfo = AccountManager.getInstance(activity).getAnchorInfo();
        LiveUserInfo userInfo = centerInfo == null ? null : centerInfo.getUserinfo();
        // A missing profile does not block going live: with no saved userinfo the method returns
        // false. Example: a non-empty nickname with an empty headpic redirects, while both set, or
        // no userinfo at all, goes straight to the room screen.
        if (userInfo == null || (!TextUtils.isEmpty(userInfo.getNickname()) && !TextUtils.isEmpty(userInfo.getHeadpic()))) {
            return false;
        }
        Intent intent = new Intent(activity, LivePersonInfoActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("liveCenterInfo", userInfo);
        activity.startActivity(intent);
        return true;
    }

    public static void openLiveIntent(Activity activity, int from, Bundle extras) {
        Intent intent = new Intent(activity, LivePlayCreateRoomActivity.class);
        intent.putExtra("from", from);
        if (extras != null) {
            // The extras are added after "from", so a "from" key inside them replaces the value
            // set above.
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
