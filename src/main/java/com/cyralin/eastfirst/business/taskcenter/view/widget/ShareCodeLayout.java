/*
 * Builds a view holding three share code views from one layout, puts the signed-in account's
 * encoded id into the first, and passes all three to ShareImageSaver to save the invite code
 * images. Saving happens once after the next layout pass through registerLayoutListener, or at
 * once through refreshShareCode.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget;

import android.content.Context;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.share.image.ShareImageSaver;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewOne;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewThree;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewTwo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.toutiao.yangtse.R;

public class ShareCodeLayout extends RelativeLayout {
    private ShareCodeViewOne codeViewOne;
    private ShareCodeViewTwo codeViewTwo;
    private ShareCodeViewThree codeViewThree;
    private Context context;

    public ShareCodeLayout(Context context) {
        super(context);
        init(context);

    }

    private void init(Context context) {
        // The context field also acts as a flag, so the layout is inflated and the code set only
        // once per instance.
        if (this.context == null) {
            this.context = context;
            inflate(context, R.layout.task_center_share_view, this);
            codeViewOne = (ShareCodeViewOne) findViewById(R.id.shareCodeViewOne);
            codeViewTwo = (ShareCodeViewTwo) findViewById(R.id.shareCodeViewTwo);
            codeViewThree = (ShareCodeViewThree) findViewById(R.id.shareCodeViewThree);
            AccountManager accountManager = AccountManager.getInstance(context);
            // An offline account leaves the first view's code unset here, while refreshShareCode
            // sets it without this check.
            if (accountManager.isOnLine()) {
                codeViewOne.setTvCode(SystemUtils.encodeNumeric(accountManager.getAccid2()));
            }
        }
    }

    public void registerLayoutListener() {
        ViewTreeObserver vto = codeViewOne.getViewTreeObserver();
        if (vto != null) {
            // Saving waits for a global layout, so a layout pass of the code views has completed
            // first; the listener removes itself so it runs once.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ShareImageSaver.saveAllInviteCodes(context, codeViewOne, codeViewTwo, codeViewThree);
                    ViewTreeObserver obs = codeViewOne.getViewTreeObserver();
                    // removeOnGlobalLayoutListener exists only from API 16, so older versions use
                    // the earlier method name.
                    if (Build.VERSION.SDK_INT < 16) {
                        obs.removeGlobalOnLayoutListener(this);
                    } else {
                        obs.removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Rewrites the code from the current account id and saves right away, without waiting for a
     * layout pass.
     */
    public void refreshShareCode() {
        codeViewOne.setTvCode(SystemUtils.encodeNumeric(AccountManager.getInstance(context).getAccid2()));
        ShareImageSaver.saveAllInviteCodes(context, codeViewOne, codeViewTwo, codeViewThree);
    }

}
