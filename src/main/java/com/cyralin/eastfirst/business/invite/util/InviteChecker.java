/*
 * Reports whether a group invite is active by reading the InviteInfo object stored in preferences
 * under "group_invite_info".
 */
package com.cyralin.eastfirst.business.invite.util;

import com.cyralin.eastfirst.business.invite.model.InviteInfo;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.UiUtils;

/**
 * 邀请检测
 */
public class InviteChecker {
    /**
     * 是否开始进入组队
     */
    public static boolean isGroupInvited(){
        InviteInfo info = (InviteInfo) PreferenceHelper.getObject(UiUtils.getContext(), "group_invite_info");
        // Missing info, or any status other than the string "1" (null included), gives false.
        if(info != null&&"1".equals(info.getStatus())){
            return true;
        }
        return false;
    }
}
