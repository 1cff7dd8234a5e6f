/*
 * TUnionJumpServiceImpl implements this contract. show opens a page and reports its outcome at
 * most once through the callback. onJsPrompt receives a web view's JavaScript prompts, and the
 * only implementation returns false for each of them.
 */
package com.telnenor.tunion.sdk.service;

import android.content.Context;
import android.webkit.JsPromptResult;

import com.telnenor.tunion.sdk.jump.TUnionJumpCallback;
import com.telnenor.tunion.sdk.jump.page.TUnionJumpUrlPage;
import com.telnenor.tunion.trade.convert.TUnionJumpType;
import com.telnenor.tunion.trade.convert.TUnionMediaParams;

/**
 * Opens goods pages in the Taobao app.
 */
public interface ITUnionJumpService {
    void show(Context context, TUnionJumpType type, TUnionJumpUrlPage page, String referer,
              TUnionMediaParams params, TUnionJumpCallback callback);

    boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result);
}
