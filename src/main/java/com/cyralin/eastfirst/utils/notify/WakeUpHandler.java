/*
 * canHandle returns PushRouter.isHuanxingWakeUp's answer for the push. handle forwards the context
 * and push to PushRouter.dispatchWakeUpPush without checking again, and neither method keeps
 * state.
 */
package com.cyralin.eastfirst.utils.notify;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.WakeUpPushInfo;
import com.cyralin.eastfirst.utils.helper.PushRouter;

/**
 * Wake-up pushes (a friend waking the user up): PushRouter's handling under the name
 * MiPushReceiver calls it by.
 */
public class WakeUpHandler {

    public static boolean canHandle(WakeUpPushInfo info) {
        return PushRouter.isHuanxingWakeUp(info);
    }

    public static void handle(Context context, WakeUpPushInfo info) {
        PushRouter.dispatchWakeUpPush(context, info);
    }
}
