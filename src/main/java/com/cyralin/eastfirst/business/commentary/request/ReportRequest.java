/*
 * Sends a report on one comment. reportComment stores the listener, and sendReport posts a payload
 * built from the common params, the reported row key, title, reason and the current account,
 * signed over reportrowkey and reason. The response is tagged with the article and checked with
 * getErrorMessage. Success goes to onObject, an error code goes to onText with its message, and a
 * missing body or a failed call goes to onComplete.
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
 * Handles reporting inappropriate comments.
 * Users can flag a comment for a given reason.
 */
public class ReportRequest extends CommentRequestBase {

    /**
     * Holds the listener of the latest report; a later report replaces it even if an earlier
     * response has not arrived yet.
     */
    private ActionListener callback;
    /**
     * Read from ApiUrls when the object is created.
     */
    private String reportUrl = ApiUrls.commentReportUrl;

    public ReportRequest(Context context, TopNewsInfo topNewsInfo,
                         String newsIndex, String fromPage, String pushFlag) {
        super(context, topNewsInfo, newsIndex, fromPage, pushFlag);
    }

    public void reportComment(String reportRowKey, String title, String reason, ActionListener cb) {
        callback = cb;
        sendReport(reportRowKey, title, reason);
    }

    private void sendReport(String reportRowKey, String title, String reason) {
        RetrofitFactory
                .createApi(ApiService.class)
                .reportReview(reportUrl, buildReportParams(reportRowKey, title, reason))
                .enqueue(new Callback<ReviewInfo>() {
                    @Override
                    public void onResponse(Call<ReviewInfo> call, Response<ReviewInfo> response) {
                        if (response == null || response.body() == null) {
                            if (callback != null) {
                                callback.onComplete();
                            }
                            return;
                        }
                        ReviewInfo reviewInfo = response.body();
                        // Attaches the article so the listener receives it together with the
                        // result.
                        reviewInfo.setTopNewsInfo(newsInfo);
                        String error = getErrorMessage(reviewInfo.getCode(), reviewInfo.getMsg());
                        if (TextUtils.isEmpty(error)) {
                            if (callback != null) {
                                callback.onObject(response.body());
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

    /**
     * Follows the same encoding steps as the other requests: JSON via getJsonParams, Base64
     * without line wrapping, then URL-encoding.
     */
    private String buildReportParams(String reportRowKey, String title, String reason) {
        List<NameValuePair> paramList = new ArrayList<>();
        paramList.addAll(buildCommonParams());
        paramList.add(new BasicNameValuePair("reportrowkey", reportRowKey));
        paramList.add(new BasicNameValuePair("title", title));
        paramList.add(new BasicNameValuePair("reason", reason));
        paramList.add(new BasicNameValuePair("aid", newsId));
        paramList.add(new BasicNameValuePair("userid", ttloginid));
        paramList.add(new BasicNameValuePair("username", userName));
        paramList.add(new BasicNameValuePair("userpic", userIcon));

        // Only reportrowkey and reason are signed; title and the account fields are sent unsigned.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("reportrowkey", reportRowKey);
        signMap.put("reason", reason);
        String signature = CryptoHelper.buildSignature(AppUtils.getContext(), signMap);
        paramList.add(new BasicNameValuePair("key", signature));

        String serialized = getJsonParams(paramList);
        String encoded = Base64.encodeToString(serialized.getBytes(), Base64.NO_WRAP);
        try {
            // Java always supports UTF-8, so this catch is not expected to run; if it did, the
            // Base64 text would be sent without URL-escaping.
            encoded = URLEncoder.encode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }
}
