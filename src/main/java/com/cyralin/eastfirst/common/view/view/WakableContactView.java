/*
 * Contact invite page that loads the contacts at construction by calling onResume itself.
 */
package com.cyralin.eastfirst.common.view.view;

import android.content.Context;

/**
 * 可唤醒的通讯录好友页：勾选联系人后发短信唤醒
 */
public class WakableContactView extends InviteContactView {

    public WakableContactView(Context context) {
        super(context);
        onResume();
    }
}
