/*
 * Pages through the comments a user has published. loadCommentPage stores the listener and calls
 * requestPage, which builds a signed payload from pageStartKey and sends it to the user-reviews
 * URL. On success, every item's page URL is rewritten with UrlUtils.toMobileUrl before the
 * listener gets the result. pageStartKey then advances to the response's endkey, so the next call
 * fetches the following page. Error codes reach the listener as text; a missing body or a network
 * failure reaches it as onComplete.
 */
package com.cyralin.eastfirst.business.commentary.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.CryptoHelper;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles pagination of a user's published comments.
 */
public class CommentPager extends CommentRequestBase {

    private ActionListener callback;
    /**
     * Paging cursor shared between calls, where "0" requests the first page. It changes only on a
     * refresh or after a successful response.
     */
    private String pageStartKey = "0";

    public CommentPager(Context context, TopNewsInfo topNewsInfo,
                        String newsIndex, String fromPage, String pushFlag) {
        super(context, topNewsInfo, newsIndex, fromPage, pushFlag);
    }

    public void loadCommentPage(int isSelf, String userId, boolean isRefresh, ActionListener cb) {
        callback = cb;
        requestPage(isSelf, userId, isRefresh);
    }

    private void requestPage(int isSelf, final String userId, boolean isRefresh) {
        // A refresh resets the cursor before the payload is built, because buildPageParams reads
        // it.
        if (isRefresh) {
            pageStartKey = "0";
        }

        String pageUrl = String.format(ApiUrls.userReviewsUrl, userId);
        String payload = buildPageParams(isSelf, userId);

        RetrofitFactory
                .createApi(ApiService.class)
                .queryUserReviews(pageUrl, payload)
                .enqueue(new Callback<ReviewInfo>() {
                    @Override
                    public void onResponse(Call<ReviewInfo> call, Response<ReviewInfo> response) {
                        if (response == null || response.body() == null) {
                            if (callback != null) {
                                callback.onComplete();
                            }
                            return;
                        }
                        ReviewInfo data = response.body();
                        String error = getErrorMessage(data.getCode(), data.getMsg());
                        if (TextUtils.isEmpty(error)) {
                            if (callback != null) {
                                // On a success code this loop needs getData() and every item's
                                // getPageret() to be non-null.
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    String mUrl = UrlUtils.toMobileUrl(
                                            response.body().getData().get(i).getPageret().getUrl());
                                    response.body().getData().get(i).getPageret().setUrl(mUrl);
                                }
                                callback.onObject(response.body());
                            }
                            // The cursor advances even when callback is null. For example, a first
                            // load sends startkey "0"; if the reply's endkey is "X", the next call
                            // without refresh sends "X". Failures leave the cursor unchanged, so a
                            // retry asks for the same page.
                            pageStartKey = data.getEndkey();
                        } else {
                            if (callback != null) {
                                callback.onText(error);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ReviewInfo> call, Throwable t) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                });
    }

    /**
     * The signature covers startkey and the userId argument, while the userid field in the body is
     * the current account's ttloginid.
     */
    private String buildPageParams(int isSelf, String userId) {
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.addAll(buildCommonParams());
        // commentto, isblk and isban are fixed values, and limitnum asks for 20 items per page.
        paramList.add(new BasicNameValuePair("commentto", "1"));
        paramList.add(new BasicNameValuePair("isblk", "0"));
        paramList.add(new BasicNameValuePair("isban", "0"));
        paramList.add(new BasicNameValuePair("limitnum", "20"));
        paramList.add(new BasicNameValuePair("startkey", pageStartKey));
        paramList.add(new BasicNameValuePair("userid", ttloginid));
        paramList.add(new BasicNameValuePair("username", userName));
        paramList.add(new BasicNameValuePair("userpic", userIcon));
        // isSelf is sent as its decimal text, so 1 becomes "1".
        paramList.add(new BasicNameValuePair("isself", isSelf + ""));

        Map<String, String> signMap = new HashMap<>();
        signMap.put("startkey", pageStartKey);
        signMap.put("userid", userId);
        String signature = CryptoHelper.buildSignature(AppUtils.getContext(), signMap);
        paramList.add(new BasicNameValuePair("key", signature));

        String serialized = getJsonParams(paramList);
        String encoded = Base64.encodeToString(serialized.getBytes(), Base64.NO_WRAP);
        try {
            encoded = URLEncoder.encode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
