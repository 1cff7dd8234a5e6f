/*
 * Hands the three invite-card views to ShareImageSaver.saveAllInviteCodes in a single call; the
 * helper keeps no state of its own.
 */
package com.cyralin.eastfirst.business.share.helper;

import android.content.Context;

import com.cyralin.eastfirst.business.share.image.ShareImageSaver;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewOne;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewThree;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewTwo;

/**
 * Saves the three invite cards as images once they are laid out, so the invite share can attach
 * them (ShareImageSaver.getInviteCodeUris).
 */
public class ShareCodeHelper {

    /**
     * Static, so any screen that holds the three card views can call it; the context and the views
     * are passed through in the same order.
     */
    public static void layoutShareCodes(Context context, ShareCodeViewOne one, ShareCodeViewTwo two,
                                        ShareCodeViewThree three) {
        ShareImageSaver.saveAllInviteCodes(context, one, two, three);
    }
}
