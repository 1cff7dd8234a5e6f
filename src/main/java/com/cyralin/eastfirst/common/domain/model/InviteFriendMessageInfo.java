/*
 * A message entry that, when clicked, opens the invite-friends screen for a logged-in user and the
 * login screen otherwise. The full constructor passes the fixed type tag "InviteFriendMessageInfo"
 * to MessageInfo. bindEvent is overridden so the stored handler is always a new
 * InviteFriendMessageEvent, whatever handler a caller passes in.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.ContextClickHandler;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.toutiao.yangtse.R;

public class InviteFriendMessageInfo extends MessageInfo {

    /**
     * Does not bind an event itself; the handler is only attached once some caller invokes
     * bindEvent.
     */
    public InviteFriendMessageInfo() {
    }

    public InviteFriendMessageInfo(String msg_id, int unread, String title, String content,
                                   boolean displaytime, String url, String img, String receivetime) {

        super(msg_id, unread, "InviteFriendMessageInfo",
                title, content, displaytime, url, img, receivetime);
        bindEvent(new InviteFriendMessageEvent());
    }

    @Override
    public void bindEvent(ContextClickHandler event) {
        // The argument is ignored, so other handlers cannot replace the invite click behaviour.
        super.bindEvent(new InviteFriendMessageEvent());
    }

    class InviteFriendMessageEvent implements ContextClickHandler {

        @Override
        public boolean onClick(Context context) {
            // The context must be an Activity; any other Context type makes this cast throw
            // ClassCastException.
            final Activity activity = (Activity) context;
            Intent intent;
            if (LoginHelper.getInstance(context.getApplicationContext()).isLogin()) {
                intent = new Intent(context, InviteFriendActivity.class);
            } else {
                intent = new Intent(context, LoginActivity.class);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            // Always returns true, whichever screen was started.
            return true;
        }
    }
}
