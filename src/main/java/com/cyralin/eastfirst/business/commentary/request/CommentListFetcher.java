/*
 * Loads an article's comment list or one comment's replies, and strips blacklisted entries before
 * handing them on. loadComments and loadReplies store the listener and an encoded payload in
 * fields. requestComments then sends that payload through the Retrofit ApiService, and
 * filterBlacklisted walks the response in place. Because callback and payload are single fields, a
 * second load started before the first answers replaces the listener that both responses report
 * to. Success reaches the listener as onObject; a missing body, a network failure or a non-empty
 * error message each end in onComplete.
 */
package com.cyralin.eastfirst.business.commentary.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.CryptoHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles loading of comment lists and replies for a given article.
 * Removes blacklisted entries from the results.
 */
public class CommentListFetcher extends CommentRequestBase {

    /**
     * Listener for the latest load. The async callbacks read this field when they run, not the
     * value that was present when the request was sent.
     */
    private ActionListener callback;
    private String payload;
    /**
     * Read once in the constructor from the preference is_show_comments, defaulting to true; only
     * top-level loads check it.
     */
    private boolean commentsEnabled = true;

    public CommentListFetcher(Context context, TopNewsInfo topNewsInfo,
                              String newsIndex, String fromPage, String pushFlag) {
        super(context, topNewsInfo, newsIndex, fromPage, pushFlag);
        commentsEnabled = NewsPreferences.getBoolean(context, "is_show_comments", true);
    }

    /**
     * Loads the top-level comment list for the article.
     */
    public void loadComments(String rowKey, String endKey, ActionListener cb) {
        callback = cb;
        // Top-level loads use the article's row key and the current account's id, name and icon,
        // all inherited from the base class.
        payload = buildEncodedParams(rowKey, ttloginid, userName, userIcon, endKey);
        requestComments(rowKey, false);
    }

    /**
     * Loads replies for a specific top-level comment.
     */
    public void loadReplies(CommentInfo commentInfo, String userId, String endKey, ActionListener cb) {
        callback = cb;
        // Replies are requested with the parent comment's row key and its author's id, name and
        // picture, not the current user's.
        payload = buildEncodedParams(commentInfo.getRowkey(), commentInfo.getUserid(),
                commentInfo.getUsername(), commentInfo.getUserpic(), endKey);
        // In the reply branch requestComments does not read originalId and uses the fixed reply
        // URL instead.
        requestComments(userId, true);
    }

    private void requestComments(String originalId, boolean isReply) {
        String requestUrl;
        if (isReply) {
            requestUrl = ApiUrls.commentReplyUrl;
        } else {
            // With comments switched off, a top-level load ends at once with an empty text and
            // makes no network call; reply loads skip this check.
            if (!commentsEnabled) {
                callback.onText("");
                return;
            }
            // originalId fills the placeholder in the URL pattern; for loadComments this is the
            // article row key.
            requestUrl = String.format(ApiUrls.subCommentReplyUrl, originalId);
        }

        RetrofitFactory
                .createApi(ApiService.class)
                .queryReview(requestUrl, payload)
                .enqueue(new Callback<ReviewInfo>() {
                    @Override
                    public void onResponse(Call<ReviewInfo> call, Response<ReviewInfo> response) {
                        if (response == null || response.body() == null) {
                            if (callback != null) {
                                callback.onComplete();
                            }
                            return;
                        }
                        // Filtering changes the body object in place, so the response.body()
                        // passed to onObject below is this same filtered instance.
                        ReviewInfo data = filterBlacklisted(response.body());
                        data.setTopNewsInfo(newsInfo);
                        // getErrorMessage returns an empty string for code 200. Any other result
                        // is reported here only as onComplete, and the message text is not passed
                        // on.
                        String error = getErrorMessage(data.getCode(), data.getMsg());
                        if (TextUtils.isEmpty(error)) {
                            if (callback != null) {
                                callback.onObject(response.body());
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete();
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
     * Builds the payload. Common params plus the comment fields are serialized with getJsonParams,
     * Base64-encoded without line breaks, then URL-encoded. Only rowkey and endkey go into the
     * signature added as key.
     */
    private String buildEncodedParams(String commentId, String userId, String nickName,
                                      String avatarUrl, String endKey) {
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.addAll(buildCommonParams());
        paramList.add(new BasicNameValuePair("aid", newsId));
        paramList.add(new BasicNameValuePair("rowkey", commentId));
        paramList.add(new BasicNameValuePair("userid", userId));
        paramList.add(new BasicNameValuePair("username", nickName));
        paramList.add(new BasicNameValuePair("userpic", avatarUrl));
        // Fixed request constants sent with every list or reply load, including limitnum 20.
        paramList.add(new BasicNameValuePair("hotnum", "50"));
        paramList.add(new BasicNameValuePair("commtype", "0"));
        paramList.add(new BasicNameValuePair("depth", "2"));
        paramList.add(new BasicNameValuePair("revnum", "3"));
        paramList.add(new BasicNameValuePair("endkey", endKey));
        paramList.add(new BasicNameValuePair("limitnum", "20"));

        Map<String, String> signMap = new HashMap<>();
        signMap.put("rowkey", commentId);
        signMap.put("endkey", endKey);
        String signature = CryptoHelper.buildSignature(AppUtils.getContext(), signMap);
        paramList.add(new BasicNameValuePair("key", signature));

        String serialized = getJsonParams(paramList);
        String encoded = Base64.encodeToString(serialized.getBytes(), Base64.NO_WRAP);
        try {
            // Java always supports UTF-8, so this catch only satisfies the checked exception; if
            // it ever ran, the Base64 text would be returned without URL-escaping.
            encoded = URLEncoder.encode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Removes entries with isblack == 1 from the main list and the hot list through their
     * iterators, which avoids ConcurrentModificationException. Kept main items get commentFlag 1
     * and hot items get 0. Each kept item then has its author info refreshed and its nested
     * reviews filtered the same way.
     */
    private ReviewInfo filterBlacklisted(ReviewInfo reviewInfo) {
        List<CommentInfo> list = reviewInfo.getData();
        if (list != null && list.size() > 0) {
            Iterator<CommentInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                CommentInfo item = iterator.next();
                if (item.getIsblack() == 1) {
                    iterator.remove();
                } else {
                    item.setCommentFlag(1);
                    fillLoginInfo(item);
                    filterReviews(item);
                }
            }
        }

        List<CommentInfo> hotList = reviewInfo.getHotsdata();
        if (hotList != null && hotList.size() > 0) {
            Iterator<CommentInfo> iterator = hotList.iterator();
            while (iterator.hasNext()) {
                CommentInfo item = iterator.next();
                if (item.getIsblack() == 1) {
                    iterator.remove();
                } else {
                    item.setCommentFlag(0);
                    fillLoginInfo(item);
                    filterReviews(item);
                }
            }
        }

        // The single comment field is never removed; it only gets the login refresh when isblack
        // is exactly 0.
        CommentInfo commentInfo = reviewInfo.getComment();
        if (commentInfo != null && commentInfo.getIsblack() == 0) {
            fillLoginInfo(commentInfo);
        }
        return reviewInfo;
    }

    /**
     * Filters one level of nested reviews; the reviews' own nested lists are not visited.
     */
    private void filterReviews(CommentInfo comment) {
        List<CommentInfo> subList = comment.getReviews();
        if (subList != null && subList.size() > 0) {
            Iterator<CommentInfo> iterator = subList.iterator();
            while (iterator.hasNext()) {
                CommentInfo item = iterator.next();
                if (item.getIsblack() == 1) {
                    iterator.remove();
                } else {
                    fillLoginInfo(item);
                }
            }
        }
    }

    /**
     * If the current user is logged in, ensure their nickname/avatar are
     * up-to-date from their account info.
     */
    private void fillLoginInfo(CommentInfo commentInfo) {
        // Matching is by exact equality between getAccid and the comment's userid; comments by
        // other users keep the server's name and picture.
        String targetUserId = commentInfo.getUserid();
        AccountManager accountManager = AccountManager.getInstance(mContext);
        if (accountManager.isOnLine()) {
            String localAccountId = accountManager.getAccid();
            LoginInfo loginInfo = accountManager.getDisplayLoginInfo(mContext);
            if (localAccountId.equals(targetUserId)) {
                commentInfo.setUsername(loginInfo.getNickname());
                commentInfo.setUserpic(loginInfo.getFigureurl());
            }
        }
    }
}
