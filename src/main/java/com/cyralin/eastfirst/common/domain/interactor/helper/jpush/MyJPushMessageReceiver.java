/*
 * Handles JPush's callbacks for tag, tag-check and alias operations. Only the tag result is acted
 * on: a delete sent with DELETE_CODE that fails with error 6021 is sent again 20 seconds later
 * with the same tags.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.cyralin.common.util.ThreadUtils;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.Set;

/**
 * 极光推送的事件回调
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "MyJPushMessageReceiver";

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        try {
            // 删除标签失败时 20s 后重试
            if (jPushMessage.getSequence() == JPushHelper.DELETE_CODE && jPushMessage.getErrorCode() == 6021) {
                // The retry reuses DELETE_CODE, so if it fails with 6021 again it comes back here
                // and is scheduled again, repeating until another result arrives.
                final Set<String> delTagSet = jPushMessage.getTags();
                if (delTagSet != null && delTagSet.size() > 0) {
                    ThreadUtils.postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            JPushInterface.deleteTags(AppUtils.getContext(), JPushHelper.DELETE_CODE, delTagSet);

                        }
                    }, 20 * 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The super call runs after the retry check, and also when the check throws, since the try
        // block catches any exception.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {

        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }


}
