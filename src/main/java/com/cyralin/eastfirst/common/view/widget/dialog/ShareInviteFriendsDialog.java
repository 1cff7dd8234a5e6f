/*
 * Holds the int style codes for the invite-friends share panel: 0 and 1 stand for the two entry
 * points named in the class comment.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

/**
 * 邀请好友分享面板的样式：从任务中心等处打开，或从“我的徒弟”页打开
 */
public class ShareInviteFriendsDialog {
    public static final int INVITE_FRIENDS_SHARE_DIALOG_STYLE = 0;
    public static final int INVITE_FRIENDS_SHARE_DIALOG_STYLE_MY_TUER = 1;
}
