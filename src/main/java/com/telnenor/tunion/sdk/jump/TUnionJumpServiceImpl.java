package com.telnenor.tunion.sdk.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JsPromptResult;

import com.telnenor.tunion.sdk.jump.page.TUnionJumpUrlPage;
import com.telnenor.tunion.sdk.service.ITUnionJumpService;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.convert.TUnionMediaParams;

/**
 * Opens the page's url in the Taobao app through its taobao:// scheme; the callback fails when no
 * app takes the url, so the caller can show the page itself.
 */
public class TUnionJumpServiceImpl implements ITUnionJumpService {
    public static final int ERROR_EMPTY_URL = 1;
    public static final int ERROR_NOT_INSTALLED = 2;

    @Override
    public void show(Context context, TUnionJumpType type, TUnionJumpUrlPage page, String referer,
                     TUnionMediaParams params, TUnionJumpCallback callback) {
        // A null page is treated the same as a page whose url is empty.
        String url = page == null ? null : page.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(ERROR_EMPTY_URL, "empty url");
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("^https?://", "taobao://")));
        if (!TextUtils.isEmpty(referer)) {
            intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referer));
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This is checked before startActivity, which would otherwise throw when no activity
        // handles the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (callback != null) {
                callback.onFailure(ERROR_NOT_INSTALLED, "no app opens " + url);
            }
            return;
        }
        context.startActivity(intent);
        if (callback != null) {
            callback.onSuccess(type);
        }
    }

    /**
     * The SDK's pages send it no prompts here, so every prompt stays with the caller's web view.
     */
    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
