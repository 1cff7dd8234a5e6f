/*
 * Posts a new comment on the article, and adds helpers for a status request and a local three-hour
 * limit per user and article. postReview stores the listener. sendReview then either answers at
 * once when the is_comments_open preference is off, or posts a signed, encoded payload.
 * saveReviewTime and isReviewAllowed share one preference key built from ttloginid and newsId, so
 * the time one saves is the time the other compares against. fetchAccountInfo stands apart and
 * passes its Retrofit callback straight to the request.
 */
package com.cyralin.eastfirst.business.commentary.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.interactor.helper.CryptoHelper;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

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
 * Handles submitting new review/comment text to the API
 * and provides helpers for a status request and rate-limiting.
 */
public class ReviewPoster extends CommentRequestBase {

    private ActionListener callback;
    /**
     * Read once from preferences in the constructor, defaulting to true.
     */
    private boolean commentsOpen = true;
    private String reviewUrl = ApiUrls.commentUrl;

    public ReviewPoster(Context context, TopNewsInfo topNewsInfo,
                        String newsIndex, String fromPage, String pushFlag) {
        super(context, topNewsInfo, newsIndex, fromPage, pushFlag);
        commentsOpen = NewsPreferences.getBoolean(context, "is_comments_open", true);
    }

    public void postReview(String content, String type, ActionListener cb) {
        callback = cb;
        sendReview(content, type);
    }

    private void sendReview(String reviewContent, String type) {
        // When comments are closed, no request is made and the listener gets the cached
        // article_cant_review text. Here callback must be non-null, since it is used without the
        // null check the response handlers apply.
        if (!commentsOpen) {
            ActionListener actionListener = callback;
            actionListener.onText(ResourceCache.getCachedString(R.string.article_cant_review));
        } else {
            RetrofitFactory
                    .createApi(ApiService.class)
                    .queryReviewList(reviewUrl, buildReviewParams(reviewContent, type))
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
                            data.setTopNewsInfo(newsInfo);
                            String error = getErrorMessage(data.getCode(), data.getMsg());
                            if (TextUtils.isEmpty(error)) {
                                if (callback != null) {
                                    // A success response whose comment has an empty aid gets a
                                    // fixed success text instead of the object; data.getComment()
                                    // must be non-null on success.
                                    if (TextUtils.isEmpty(data.getComment().getAid())) {
                                        callback.onText("发送成功");
                                    } else {
                                        callback.onObject(response.body());
                                    }
                                }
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
    }

    /**
     * accid only goes to LogUtils.logRequest. The request itself carries device id, channel, qid,
     * token, operator values and user id, with "0" sent for a user who is not logged in.
     */
    public void fetchAccountInfo(Callback<SimpleHttpResposeEntity> cb) {
        String url = ApiUrls.pinglunTaskUrl;
        ApiService api = RetrofitFactory.createApi(ApiService.class);
        List<NameValuePair> headerParams = new ArrayList<>();
        headerParams.add(new BasicNameValuePair("accid", ttloginid));
        LogUtils.logRequest(url, headerParams);
        String deviceId = SystemInfoUtils.getDeviceId();
        String channelId = SystemInfoUtils.getAppChannelCode();
        String qid = SystemInfoUtils.getSavedQid();
        String deviceToken = SystemInfoUtils.getDeviceToken();
        String netOperator = SystemInfoUtils.getPlatformCode();
        String networkName = SystemInfoUtils.getNetworkOperator();
        String userId = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0";
        api.fetchSimpleStatus(url, deviceId, channelId, qid, deviceToken, networkName,
                netOperator, userId).enqueue(cb);
    }

    /**
     * Stores the current time as the last review time of this user for this article.
     */
    public void saveReviewTime() {
        long ts = System.currentTimeMillis();
        Context ctx = mContext;
        // Key example: ttloginid u1 and newsId abc123 give save_review_u1#abc123.
        String key = "save_review_" + ttloginid + '#' + newsId;
        NewsPreferences.putLong(ctx, key, ts);
    }

    /**
     * Returns whether more than three hours passed since the last saved review time.
     */
    public boolean isReviewAllowed() {
        long ts = System.currentTimeMillis();
        long savedTs = NewsPreferences.getLong(mContext,
                "save_review_" + ttloginid + '#' + newsId, 0L);
        // 3 * 3600 * 1000 = 10,800,000 ms. With no saved time the default 0 makes the gap very
        // large, so the first review is allowed. A gap of exactly three hours is not enough.
        return ts - savedTs > 3 * 3600 * 1000L;
    }

    private String buildReviewParams(String content, String type) {
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.addAll(buildCommonParams());
        paramList.add(new BasicNameValuePair("aid", newsId));
        // rowkey is the article id here, so the new comment is posted against the article itself.
        paramList.add(new BasicNameValuePair("rowkey", newsId));
        paramList.add(new BasicNameValuePair("content", content));
        paramList.add(new BasicNameValuePair("ding", "0"));
        paramList.add(new BasicNameValuePair("rev", "0"));
        paramList.add(new BasicNameValuePair("userid", ttloginid));
        paramList.add(new BasicNameValuePair("username", userName));
        paramList.add(new BasicNameValuePair("userpic", userIcon));
        paramList.add(new BasicNameValuePair("news_type", type));

        Map<String, String> signMap = new HashMap<>();
        signMap.put("rowkey", newsId);
        signMap.put("userid", ttloginid);
        // Content longer than 16 characters is signed by its SystemUtils.getShortHash. Content of
        // 16 characters or fewer, or null, is signed as is, while the full content is always sent
        // in the body.
        if (content != null && content.length() > 16) {
            signMap.put("content", SystemUtils.getShortHash(content));
        } else {
            signMap.put("content", content);
        }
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
