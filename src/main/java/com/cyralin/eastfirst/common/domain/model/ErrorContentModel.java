/*
 * Sends news error-feedback requests through Retrofit, reusing device and app fields inherited
 * from StatisticsModel. getErrorContent asks the reason endpoint for feedback options, and
 * submitErrorContent posts the chosen reason for one news item to the submit endpoint. Both
 * enqueue the call, so results reach the callback later, and both read AppState.sessionId at call
 * time.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.config.ApiUrls;

import retrofit2.Callback;

public class ErrorContentModel extends StatisticsModel {

    public ErrorContentModel(Context context) {
        super(context);
    }

    public void getErrorContent(Callback<FeedBackErrorInfo> callback, String callbackTag) {
        String reasonUrl = ApiUrls.newsGetReasonUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // Arguments are positional and must stay in the order the ApiService method declares them.
        // The account id is read from the BonusInteractor singleton at call time.
        apiService.submitFeedback(
                reasonUrl,
                callbackTag,
                BonusInteractor.getInstance().getAccid(),
                AppState.sessionId,
                softType,
                softName,
                ime,
                appqid,
                apptypeid,
                ver,
                osType,
                ttloginid,
                appver,
                androidID
        ).enqueue(callback);
    }


    public void submitErrorContent(Callback<FeedBackErrorInfo> callback, TopNewsInfo newsInfo, String callbackTag, String rid, String reason, String conclusionTwo) {
        String reasonUrl = ApiUrls.newsSubReasonUrl;
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        // newsInfo must be non-null, because its getters run while the arguments are built. The
        // null arguments fill parameters this report leaves empty. String.valueOf(rid) turns a
        // null rid into the text "null" instead of leaving it out.
        apiService.reportAdClick(
                reasonUrl,
                callbackTag,
                newsInfo.getType(),
                null,
                newsInfo.getUrl(),
                String.valueOf(newsInfo.getHotnews()),
                null,
                null,
                null,
                null,
                String.valueOf(rid),
                null,
                AppState.sessionId,
                reason,
                conclusionTwo,
                softType,
                softName,
                ime,
                appqid,
                apptypeid,
                ver,
                osType,
                ttloginid,
                appver,
                androidID
        ).enqueue(callback);
    }
}
