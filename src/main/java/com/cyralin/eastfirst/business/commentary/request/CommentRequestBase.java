/*
 * Shared base for the comment requests. It derives article fields from a TopNewsInfo once in the
 * constructor. It also builds the common parameter list that every subclass payload starts with,
 * and maps service result codes to display text. Subclasses call buildCommonParams first when
 * assembling a payload, and pass each response through getErrorMessage, treating an empty result
 * as success. sendLog fires a separate request whose result is discarded. Account and device
 * values such as qid, ttloginid and userIcon are inherited from StatisticsModel.
 */
package com.cyralin.eastfirst.business.commentary.request;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.toutiao.yangtse.R;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base class for comment requests. Builds common query parameters
 * and maps service error codes to messages.
 */
public class CommentRequestBase extends StatisticsModel {

    /**
     * Null when the constructor gets no article; newsId, newsType and the other derived fields
     * then stay null and are sent as null values.
     */
    protected TopNewsInfo newsInfo;
    private String frontUrl;
    protected String newsId;
    private String pushFlag;
    protected String fromPage;
    protected String newsType;

    private String newsIndex;
    /**
     * Not assigned anywhere else in this class, so browser_type is sent as null.
     */
    private String browserType = null;
    private String newsKey;
    private String targetUrl;
    private String hotNum;
    private String recommendType;

    public CommentRequestBase(Context context, TopNewsInfo topNewsInfo,
                              String newsIndex, String fromPage, String pushFlag) {
        super(context);
        this.newsIndex = newsIndex;
        this.fromPage = fromPage;
        this.pushFlag = pushFlag;
        // frontUrl takes the value userIcon has when this constructor runs, and is later sent as
        // fr_url.
        this.frontUrl = userIcon;
        newsInfo = topNewsInfo;
        if (newsInfo != null) {
            // newsKey must be set before extractNewsId runs, because that method splits it.
            newsKey = resolveNewsKey();
            newsId = extractNewsId();
            targetUrl = newsInfo.getUrl();
            hotNum = newsInfo.getHotnews() + "";
            recommendType = newsInfo.getRecommendtype();
            newsType = newsInfo.getType();
        }
    }

    /**
     * Stores the article URL after StringUtils.stripQuery into newsKey and returns it.
     */
    private String resolveNewsKey() {
        if (newsInfo != null) {
            newsKey = StringUtils.stripQuery(newsInfo.getUrl());
        }
        return newsKey;
    }

    /**
     * Takes the last "/" segment and keeps the text before its first dot. For example,
     * a/b/abc123.html gives abc123.html, then abc123; a segment with no dot is returned whole.
     */
    private String extractNewsId() {
        String[] arr = newsKey.split("/");
        String lastSegment = arr[arr.length - 1];
        String[] pieces = lastSegment.split("\\.");
        return pieces[0];
    }

    /**
     * Assembles the shared query parameters used across all comment API calls.
     */
    protected List<NameValuePair> buildCommonParams() {
        // Runs before the inherited account fields below are read, so those values are taken at
        // payload-building time.
        refreshAccountInfo();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("qid", qid));
        params.add(new BasicNameValuePair("uid", ime));
        // loginid is sent with a null value; the account id is carried as ttloginid.
        params.add(new BasicNameValuePair("loginid", null));
        params.add(new BasicNameValuePair("softtype", softType));
        params.add(new BasicNameValuePair("softname", softName));
        params.add(new BasicNameValuePair("newstype", newsType));
        params.add(new BasicNameValuePair("from", fromPage));
        params.add(new BasicNameValuePair("to", targetUrl));
        params.add(new BasicNameValuePair("os_type", osType));
        params.add(new BasicNameValuePair("browser_type", browserType));
        params.add(new BasicNameValuePair("pixel", pix));
        params.add(new BasicNameValuePair("ime", ime));
        params.add(new BasicNameValuePair("idx", newsIndex));
        params.add(new BasicNameValuePair("ishot", hotNum));
        params.add(new BasicNameValuePair("fr_url", frontUrl));
        params.add(new BasicNameValuePair("ver", ver));
        params.add(new BasicNameValuePair("appqid", appqid));
        params.add(new BasicNameValuePair("ttloginid", ttloginid));
        params.add(new BasicNameValuePair("apptypeid", apptypeid));
        params.add(new BasicNameValuePair("appver", appver));
        params.add(new BasicNameValuePair("recommendtype", recommendType));
        params.add(new BasicNameValuePair("ispush", pushFlag));
        params.add(new BasicNameValuePair("deviceid", device));
        return params;
    }

    /**
     * Fires a background request unless the type is "2", "3" or "4",
     * or the two ids are the same non-empty value. The response is ignored.
     */
    public void sendLog(String qtype, String loginId, String recordId, String artId) {
        // Example: qtype "1" with loginId u1 and recordId u2 sends the request, while qtype "1"
        // with both ids u1 is skipped. An empty loginId passes the id check for any type other
        // than 2, 3 and 4.
        if (!"2".equals(qtype) && !"3".equals(qtype) && !"4".equals(qtype)
                && (TextUtils.isEmpty(loginId) || !loginId.equals(recordId))) {
            RetrofitFactory.createApi(ApiService.class)
                    .claimBonus(ApiUrls.pinglunBeUrl, loginId, recordId, artId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * Maps a service error code to a localized user-facing message string.
     */
    public String getErrorMessage(String code, String msg) {
        // Code 200 yields an empty string, which callers read as success. The codes in the next
        // branch return the server's msg unchanged. Unlisted codes fall through to the generic
        // review_error text.
        String result = msg;
        if ("200".equals(code)) {
            result = "";
        } else if ("200007".equals(code) || "200008".equals(code)
                || "200009".equals(code) || "112358".equals(code)
                || "000004".equals(code)) {
            // keep original msg from server
        } else if ("000002".equals(code)) {
            result = mContext.getResources().getString(R.string.comment_error1);
        } else if ("000003".equals(code)) {
            result = mContext.getResources().getString(R.string.comment_error2);
        } else if ("000005".equals(code)) {
            result = mContext.getResources().getString(R.string.comment_error3);
        } else if ("200004".equals(code)) {
            result = mContext.getResources().getString(R.string.comment_error4);
        } else if ("200005".equals(code)) {
            result = mContext.getResources().getString(R.string.comment_error5);
        } else if ("200006".equals(code)) {
            result = mContext.getResources().getString(R.string.comment_error6);
        } else if ("000001".equals(code)) {
            // Besides returning the generic text, code 000001 resets BonusInteractor's state.
            BonusInteractor.getInstance().reset();
            result = mContext.getResources().getString(R.string.review_error);
        } else {
            result = mContext.getResources().getString(R.string.review_error);
        }
        return result;
    }
}
