/*
 * Builds one tab-separated line of ten fields covering the tab defaults, the device, the install
 * and the current account. The field order is the format, so fields are read by position.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

public class UserInfoBuilder {
    public static String buildUserInfo(Context context) {
        String mFirstTable = TabDefaults.secondaryTab;
        String mSecondTable = TabDefaults.secondarySubTab;
        String mImei = SystemUtils.getImei(context);
        // A missing qid, like any other null String, is appended by StringBuilder as the text
        // "null". This matches the "null" default used for mAccid when no login info exists.
        String mQid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String)null);
        String mType = AppConfig.appTypeId;
        String mVersionName = SystemUtils.getDeviceToken(context);
        // The OS field joins "Android" and the version with no separator.
        String mOs = "Android" + SystemUtils.getOsVersion();
        String mAndroidId = SystemUtils.getAndroidId(context);
        String mAccid = "null";
        LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
        if(null != loginInfo){
            mAccid = loginInfo.getAccid();
        }
        // mNetState holds the value from UrlUtils.getDeviceCode and is placed ninth, before the
        // Android id.
        String mNetState = UrlUtils.getDeviceCode(context);
        StringBuilder sb = new StringBuilder().append(mFirstTable).append('\t').append(mSecondTable).append('\t')
                .append(mImei).append('\t').append(mQid).append('\t').append(mType).append('\t')
                .append(mVersionName).append('\t').append(mOs).append('\t').append(mAccid).append('\t')
                .append(mNetState).append('\t').append(mAndroidId);
        return sb.toString();
    }
}
