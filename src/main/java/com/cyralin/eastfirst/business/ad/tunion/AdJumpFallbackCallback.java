/*
 * Stores the arguments for opening a page in the app's web view and uses them as a fallback: when
 * a jump reports failure, onFailure opens that URL, and success does nothing.
 */
package com.cyralin.eastfirst.business.ad.tunion;

import android.content.Context;

import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.cyralin.eastfirst.utils.JumpUtils;

public class AdJumpFallbackCallback implements TUnionJumpCallback {
    private Context  context;
    private String url;
    private String pageTitle;
    private String sourceName;
    private Object extra;

    public AdJumpFallbackCallback(Context context, String url, String pageTitle, String sourceName, Object extra) {
        this.context = context;
        this.url = url;
        this.pageTitle = pageTitle;
        this.sourceName = sourceName;
        this.extra = extra;
    }

    @Override
    public void onSuccess(TUnionJumpType type) {
    }

    @Override
    public void onFailure(int code, String msg) {
        JumpUtils.openWebView(context, url, pageTitle, sourceName, extra);
    }

    /**
     * TUnionJumpHelper.jumpOrFail and showJumpPage read the context and URL through these getters.
     */
    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

}
