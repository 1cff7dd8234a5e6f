/*
 * Builds and sends a request for the user's comments. It combines device and app values from
 * StatisticsModel, the login identity given to the constructor, and paging values passed by the
 * caller. getComment sends the call asynchronously through Retrofit's enqueue, so results and
 * failures reach the caller's Callback instead of a return value.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.content.Context;
import android.util.Log;

import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 个人中心评论数据请求
 */
public class PensonageCentreCommentModel extends StatisticsModel {

    /**
     * Read on every getComment call, so a null LoginInfo only fails there, with a
     * NullPointerException, not in the constructor.
     */
    LoginInfo mLoginInfo;

    public PensonageCentreCommentModel(Context context, LoginInfo loginInfo){
        super(context);
        mLoginInfo = loginInfo;
    }

    public void getComment(final Context context, String extra, String sdate, String updatetime, String cts, String size,
                           String updown, final Callback<ReviewInfo> callback){

        String requestUrl = ApiUrls.userReviewsUrl;

        ApiService apiService = RetrofitFactory.createApi(ApiService.class);

        // The account id, nickname and picture read here become the last three request arguments.
        String ttloginid = mLoginInfo.getAccid();
        String userName = mLoginInfo.getNickname();
        String userpic = mLoginInfo.getFigureurl();

        Call<ReviewInfo> call = apiService.submitComment(
                requestUrl, qid, ime, null, softType, softName, null, null,
                null, osType, null, pix, ime, "0", "0", null,
                ver, appqid, null, apptypeid, appver, "-1", "0", device,
                sdate, updatetime, cts, size, updown, ttloginid, userName, userpic
        );

        Log.e("tag","ttloginid==>"+ttloginid+" userName==>"+userName+" "+userpic);

        // Returns at once; the callback runs when the network call finishes or fails.
        call.enqueue(callback);
    }
}
