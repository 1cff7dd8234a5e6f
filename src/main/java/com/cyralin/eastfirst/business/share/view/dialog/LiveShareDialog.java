/*
 * Live-room share dialog built on ShareDialog2. The extra title and content go to subTitle and
 * text only when they are non-null, so a null keeps the earlier value, and the extra items switch
 * copy and collection together.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.content.Context;

/**
 * 直播间的分享弹框。
 */
public class LiveShareDialog extends ShareDialog2 {

    public LiveShareDialog(Context context, String sharefrom) {
        super(context, sharefrom);
    }

    public void createView() {
    }

    public void setExtraTitle(String title) {
        if (title != null) {
            setSubTitle(title);
        }
    }

    public void setExtraContent(String content) {
        if (content != null) {
            setText(content);
        }
    }

    public void setShowExtraItems(boolean show) {
        setExtraEnabled(show);
    }

    public void showDialog() {
        show();
    }
}
