/*
 * Message type whose click handler decides where a system message leads. Ids starting with C and
 * messages without a url lead nowhere. The group invite action opens the group screen, or login
 * first. Anything else opens a web activity loaded with the message url. The full constructor
 * binds the handler through bindEvent, which always installs a new SystemMessageEvent.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.invite.view.activity.GroupActivity;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.login.StatisticsReporter;
import com.cyralin.eastfirst.common.domain.interactor.ContextClickHandler;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.toutiao.yangtse.R;

public class SystemMessageInfo extends MessageInfo {

    public static final String ACTION_GROUP_INVITE = "native://goToGroupInvite";

    public SystemMessageInfo() {
    }

    public SystemMessageInfo(String id, int taskid, String title, String content, boolean hasRead, String time, String url, String imgSrc) {
        // Passes the fixed type name SystemMessageInfo to the superclass.
        super(id, taskid, "SystemMessageInfo", title, content, hasRead, time, url, imgSrc);
        bindEvent(new SystemMessageEvent());
    }

    @Override
    public void bindEvent(ContextClickHandler event) {
        // The handler passed in is ignored and a new SystemMessageEvent is bound instead, so the
        // click behaviour cannot be swapped through this method.
        super.bindEvent(new SystemMessageEvent());
    }

    class SystemMessageEvent implements ContextClickHandler {

        @Override
        public boolean onClick(Context context) {
            // Returns false only when the device is offline, after showing a toast. Every other
            // path returns true.
            if (!DeviceUtils.isNetworkConnected(context)) {
                MToast.showToast(context, "网络未连接", Toast.LENGTH_SHORT);
                return false;
            }
            StatisticsReporter reporter = new StatisticsReporter();
            // An id beginning with C ends the click here, with no navigation and no click report.
            if (!TextUtils.isEmpty(id) && "C".equals(id.substring(0, 1))) {

                return true;
            } else if (!TextUtils.isEmpty(url) && ACTION_GROUP_INVITE.equals(url)) {
                if (SystemInfoUtils.isLogin()) {
                    ShareUtils.onEvent(context, "8");
                    GroupActivity.start(context);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from", 30);
                    context.startActivity(intent);
                }
                return true;
            } else if (TextUtils.isEmpty(getUrl())) {
                return true;
            }

            Intent intent = new Intent(context, MallAndHuodongActivity.class);
            String ttLoginId = "";

            // ttLoginId stays empty when no one is logged in, so the appended query then ends in
            // an empty accountname.
            if (AccountManager.getInstance(context).isLogin()) {
                ttLoginId = AccountManager.getInstance(context).getAccountInfo(context)
                        .getAccount();
            }

            // When need_add_userinfo is 1, the url opens unchanged with from set to activity. Any
            // other value appends the account name as a query, so page becomes
            // page?accountname=abc.
            if (need_add_userinfo == 1) {
                intent.putExtra("url", getUrl());
                intent.putExtra("from", "activity");

            } else {
                intent.putExtra("url", getUrl() + "?accountname=" + ttLoginId);

            }

            // The cast to Activity for the slide animation requires the context to be an Activity;
            // any other context causes a ClassCastException right after the start.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_left, R.anim.slide_out_right);
            String newsId = getId();
            boolean invalid = StringUtils.isInvalid(newsId);
            // The report carries the first character of the id, or the text null when the id is
            // empty or StringUtils marks it invalid.
            reporter.reportClick(newsId, TextUtils.isEmpty(newsId) ? "null" : invalid ? "null" : newsId.substring(0, 1));

            return true;
        }

    }

}
