package com.cyralin.eastfirst.config;

/**
 * Constants of the car channel, invite and push statistics.
 */
public class Constants {

    public static String TT_CAR_VIDEO_ACTION = TabState.vqicheTab;
    public static String JPUSH_STAT_URL = ApiUrls.allPushStatUrl;
    public static String INVITE_FRIEND_CHECK_URL = ApiUrls.inviteNewCheckUrl;
    public static final String INVITE_SHARE_CHANNEL = "invite";
}
