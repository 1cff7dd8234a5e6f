/*
 * Posts a reply to a comment, optionally with a list of @-mentioned users, and reports the outcome
 * through an ActionListener. Whether replies are allowed is read once from preferences in the
 * constructor; when they are not, no request is made and the listener gets a fixed text. A
 * successful reply is logged with type "2" only the first time on the current day for the
 * comment's rowkey, tracked by a "/"-joined list of rowkeys stored under keyPrefix plus the
 * current date. The body is built as signed JSON, then Base64- and URL-encoded.
 */
package com.cyralin.eastfirst.business.commentary.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.CryptoHelper;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论回复业务
 *
 */
public class ReplySender extends CommentRequestBase {

    private String replyUrl = ApiUrls.commentToUrl;
    private ActionListener callback;
    private String keyPrefix = "news_comment_key";
    /**
     * Defaults to true and is then set from the "is_comments_comments" preference (default true)
     * at construction, so a later change to that preference only affects senders created
     * afterwards.
     */
    private boolean repliesAllowed = true;

    public ReplySender(Context mContext, TopNewsInfo info, String channel, String fromPage, String docid) {
        super(mContext, info, channel, fromPage, docid);
        repliesAllowed = NewsPreferences.getBoolean(mContext, "is_comments_comments", true);
    }

    /**
     * Stores the listener in a field that the asynchronous handler reads when the response
     * arrives, then sends; a second reply before the first response makes both results go to the
     * newer listener.
     */
    public void reply(CommentInfo info, String content, String issyncart, final String channel, boolean isAt, List<CommentAtInfo> list, CommentAtInfo commentAtInfo, ActionListener callback) {
        this.callback = callback;
        postReply(info, content, issyncart, channel, isAt, list, commentAtInfo);
    }

    private void postReply(final CommentInfo info, final String content, String issyncart, final String channel, final boolean isAt, final List<CommentAtInfo> list, final CommentAtInfo commentAtInfo) {
        if (repliesAllowed) {
            String request = encodeReply(info, content, issyncart, channel, isAt, list, commentAtInfo);
            RetrofitFactory
                    .createApi(ApiService.class)
                    .replyReview(replyUrl, request)
                    .enqueue(new Callback<ReviewInfo>() {
                        @Override
                        public void onResponse(Call<ReviewInfo> call, Response<ReviewInfo> response) {
                            if (response != null && response.body() != null) {
                                ReviewInfo reviewInfo = response.body();
                                // The news item this sender was built with is attached to the
                                // response before it is handed to the listener.
                                reviewInfo.setTopNewsInfo(newsInfo);
                                String msg = getErrorMessage(reviewInfo.getCode(), reviewInfo.getMsg());
                                if (TextUtils.isEmpty(msg)) {
                                    if (callback != null) {
                                        // A success whose returned comment has an empty aid is
                                        // reported only as a fixed text through onText; otherwise
                                        // the full response goes to onObject.
                                        if (TextUtils.isEmpty(reviewInfo.getComment().getAid())) {
                                            callback.onText("\u53d1\u9001\u6210\u529f");
                                        } else {
                                            callback.onObject(response.body());
                                        }
                                    }
                                    // 记录评论key
                                    if (!isRowkeyRecorded(info.getRowkey())) {
                                        recordRowkey(info.getRowkey());
                                        String qid = AccountManager.getInstance(mContext).isOnLine() ? AccountManager.getInstance(mContext).getAccid2() : "-1";
                                        String topicId = info.getUserid();
                                        sendLog(channel, topicId, qid, "2");
                                    }
                                } else {
                                    if (callback != null) {
                                        // Unlike a missing body or a network failure, which only
                                        // call onComplete, a server error text is passed to the
                                        // listener through onText.
                                        callback.onText(msg);
                                    }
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
        } else {
            callback.onText("\u8be5\u6761\u8bc4\u8bba\u4e0d\u80fd\u56de\u590d\u54e6");
        }
    }

    // 记录发送的评论的rowkey
    private void recordRowkey(String rowkey) {
        // An empty rowkey is not recorded. Example: with "a1" already stored for today, recording
        // "b2" saves "a1/b2".
        if (!TextUtils.isEmpty(rowkey)) {
            String lastRowKeyRecord = NewsPreferences
                    .getString(mContext, keyPrefix + TimeFormatter.getCurrentDate(),
                            "");
            if (!TextUtils.isEmpty(lastRowKeyRecord)) {
                lastRowKeyRecord = lastRowKeyRecord + "/" + rowkey;

            } else {
                lastRowKeyRecord = rowkey;
            }
            NewsPreferences.putString(mContext,
                    keyPrefix + TimeFormatter.getCurrentDate(),
                    lastRowKeyRecord);

        }

    }

    // 查询当天是否已记录跟帖key,true：表示 存储的缓存中有key，false：表示 没有key
    private boolean isRowkeyRecorded(String rowkey) {
        // Matches exact entries after splitting on "/", so "a1" is not found inside "a12"; an
        // empty rowkey or no record for today gives false.
        boolean retult = false;
        if (!TextUtils.isEmpty(rowkey)) {
            String lastRowKeyRecord = NewsPreferences
                    .getString(mContext, keyPrefix + TimeFormatter.getCurrentDate(),
                            "");
            if (!TextUtils.isEmpty(lastRowKeyRecord)) {
                String[] rowkeys = lastRowKeyRecord.split("/");
                for (String recorded : rowkeys) {
                    if (rowkey.equals(recorded)) {
                        return true;
                    }
                }
            }
        }
        return retult;
    }


    private String encodeReply(CommentInfo info, final String content, String issyncart, final String channel, final boolean isAt, final List<CommentAtInfo> list, final CommentAtInfo commentAtInfo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();   //公共参数

        params.addAll(buildCommonParams());
        //接口私有参数
        params.add(new BasicNameValuePair("aid", newsId));
        params.add(new BasicNameValuePair("rowkey", info.getRowkey()));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("ding", info.getDing() + ""));
        params.add(new BasicNameValuePair("rev", info.getRev() + ""));
        params.add(new BasicNameValuePair("userid", ttloginid));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("userpic", userIcon));
        params.add(new BasicNameValuePair("issyncart", issyncart));
        params.add(new BasicNameValuePair("news_type", channel));

        Map<String, String> parameterMap = new HashMap<>();
        //用户的评论信息加密
        parameterMap.put("rowkey", info.getRowkey());
        parameterMap.put("userid", ttloginid);
        // The signature takes content as-is up to 16 characters and SystemUtils.getShortHash of it
        // beyond that; e.g. a 10-character reply is signed directly, a 20-character one by its
        // hash. The signature also covers rowkey and the current user's id.
        if (content != null && content.length() > 16) {
            parameterMap.put("content", SystemUtils.getShortHash(content));
        } else {
            parameterMap.put("content", content);
        }

        String key = CryptoHelper.buildSignature(AppUtils.getContext(), parameterMap);
        params.add(new BasicNameValuePair("key", key));

        JSONObject jsonObj = new JSONObject();
        for (int j = 0; j < params.size(); j++) {
            NameValuePair nvp = params.get(j);
            String fieldName = nvp.getName();
            String fieldValue = nvp.getValue();
            // Null or empty values are written as the text "null", not as JSON null or an empty
            // string.
            fieldValue = TextUtils.isEmpty(fieldValue) ? "null" : fieldValue;
            try {
                jsonObj.put(fieldName, fieldValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The at array starts with commentAtInfo and then each entry of list; a null entry is
        // written as JSON null at its index, so positions stay aligned with the combined list.
        if (isAt) {
            try {
                List<CommentAtInfo> atInfoList = new ArrayList<>();
                atInfoList.add(commentAtInfo);
                if (list != null) {
                    atInfoList.addAll(list);
                }
                JSONArray jsonArray = new JSONArray();
                int size = atInfoList.size();
                for (int i = 0; i < size; i++) {
                    CommentAtInfo atInfo = atInfoList.get(i);
                    if (atInfo != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("userid", atInfo.getUserid());
                        obj.put("username", atInfo.getUsername());
                        obj.put("userpic", atInfo.getUserpic());
                        obj.put("content", atInfo.getContent());
                        obj.put("rowkey", atInfo.getRowkey());
                        jsonArray.put(i, obj);
                    } else {
                        jsonArray.put(i, (Object) null);
                    }
                }
                // "at" is added only after the whole array is built, so an exception while
                // building it leaves the request without an "at" field while the other fields are
                // kept.
                jsonObj.put("at", jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String request = jsonObj.toString();
        // NO_WRAP Base64 of the JSON text, then UTF-8 URL encoding, falling back to the Base64
        // text if that throws.
        request = Base64.encodeToString(request.getBytes(), Base64.NO_WRAP);
        try {
            request = URLEncoder.encode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return request;
    }
}
