/*
 * Sends a ding request for a comment to the server and remembers when it did so for the current
 * user and that comment. send queues the request asynchronously, records the current time under a
 * key built from the inherited ttloginid and the comment's ck, and sends a log entry of type "1";
 * isIntervalExpired reads that same key to tell whether more than three hours have passed. The
 * request body is built from the base class's common parameters plus comment fields, signed,
 * turned into JSON, then Base64- and URL-encoded.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论发送者
 */
public class CommentSender extends CommentRequestBase {
    private String sendUrl = ApiUrls.commentDingUrl;
    /**
     * Listener for the latest send; the response handler reads this field when the reply arrives,
     * so a response reaches whichever listener the most recent send stored.
     */
    private ActionListener callback;

    public CommentSender(Context mContext, TopNewsInfo info, String channel, String fromPage, String docid) {
        super(mContext, info, channel, fromPage, docid);
    }

    /**
     * 点评
     */
    public void send(Context mContext, CommentInfo info, final String channel, ActionListener actionListener) {
        this.mContext = mContext;
        callback = actionListener;
        postComment(info, channel);
        // The time is saved right after the request is queued, before any response, so a failed
        // request still starts the three-hour interval.
        saveSendTime(info);

        // The log uses the account's accid2 when online and "-1" otherwise, with the comment
        // author's userid as topic and "1" as the action type.
        String qid = AccountManager.getInstance(this.mContext).isOnLine() ? AccountManager.getInstance(this.mContext).getAccid2() : "-1";
        String topicId = info.getUserid();
        sendLog(channel, topicId, qid, "1");
    }

    private void postComment(CommentInfo info, String channel) {
        String request = encodeRequest(info, channel);
        RetrofitFactory
                .createApi(ApiService.class)
                .dingReview(sendUrl, request)
                .enqueue(new Callback<ReviewInfo>() {
                    @Override
                    public void onResponse(Call<ReviewInfo> call, Response<ReviewInfo> response) {
                        if (response != null && response.body() != null) {
                            ReviewInfo info = response.body();
                            // An empty message from getErrorMessage means success and the parsed
                            // body goes to onObject; any error text is dropped and the listener
                            // only gets onComplete, the same as for a missing body or a network
                            // failure.
                            String msg = getErrorMessage(info.getCode(), info.getMsg());
                            if (TextUtils.isEmpty(msg)) {
                                if (callback != null)
                                    callback.onObject(response.body());
                            } else {
                                if (callback != null) {
                                    callback.onComplete();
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
    }

    /**
     * 保存时间（用于控制3个小时的顶请求一次服务器）
     */
    private void saveSendTime(CommentInfo info) {
        String lastdingTimeKey = "save_top_" + ttloginid + "#" + info.getCk();
        NewsPreferences.putLong(mContext, lastdingTimeKey, System.currentTimeMillis());
    }

    /**
     * 是否已经过去3个小时了
     */
    public boolean isIntervalExpired(CommentInfo info) {
        String lastdingTimeKey = "save_top_" + ttloginid + "#" + info.getCk();
        // Three hours is 3*60*60*1000 = 10,800,000 ms; with no stored time the default 0 makes the
        // difference the full current epoch time, so a comment never sent before reports expired.
        return System.currentTimeMillis() - NewsPreferences.getLong(mContext, lastdingTimeKey, 0L) > 3 * 60 * 60 * 1000;
    }

    private String encodeRequest(CommentInfo info, String channel) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        //公共参数
        params.addAll(buildCommonParams());
        //接口私有参数
        params.add(new BasicNameValuePair("aid", info.getAid()));
        params.add(new BasicNameValuePair("rowkey", info.getRowkey()));
        params.add(new BasicNameValuePair("content", info.getContent()));
        params.add(new BasicNameValuePair("ding", info.getDing() + ""));
        params.add(new BasicNameValuePair("rev", info.getRev() + ""));
        // userid, username and userpic come from the inherited fields for the current user, not
        // from the comment's author fields.
        params.add(new BasicNameValuePair("userid", ttloginid));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("userpic", userIcon));
        params.add(new BasicNameValuePair("news_type", channel));

        Map<String, String> parameterMap = new HashMap<>();
        //用户的评论信息加密
        parameterMap.put("rowkey", info.getRowkey());
        parameterMap.put("ding", info.getDing() + "");
        // The signature covers only rowkey and ding; the other parameters are not part of the key.
        String key = CryptoHelper.buildSignature(AppUtils.getContext(), parameterMap);
        params.add(new BasicNameValuePair("key", key));

        String request = getJsonParams(params); // 构造参数json串
        // NO_WRAP keeps the Base64 text on one line; URL-encoding then escapes its '+', '/' and
        // '=' characters. If UTF-8 encoding throws, the Base64 text is returned without URL
        // encoding.
        request = Base64.encodeToString(request.getBytes(), Base64.NO_WRAP);
        try {
            request = URLEncoder.encode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return request;
    }
}
