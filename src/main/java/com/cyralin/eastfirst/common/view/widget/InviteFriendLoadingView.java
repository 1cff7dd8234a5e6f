/*
 * A LoadingView variant whose hideAnim hides only the progress spinner, leaving the view, its
 * error image and its hint text as they are.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 邀请好友列表的加载状态
 */
public class InviteFriendLoadingView extends LoadingView {

    public InviteFriendLoadingView(Context context) {
        super(context);
    }

    public InviteFriendLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideAnim() {
        progressBar.setVisibility(GONE);
    }
}
