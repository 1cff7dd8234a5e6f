/*
 * Builds request parameters for news statistics from device and account fields inherited from
 * StatisticsModel, and sends two kinds of report through Retrofit. The build methods collect
 * name-value pairs in a fixed order. Some hand the pairs to an inherited encoder
 * (getParamsByGetParamsType or getParamsByCustomTABType); others return them for a report method
 * to turn into a map and post asynchronously. reportNewsList ignores the outcome, while
 * reportCustomTab passes it to an optional listener. setSourceTags and extractPushFlag are
 * standalone helpers, and setSourceTags writes to the global AppState.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.device.DeviceUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailStatsReporter extends StatisticsModel {

    public DetailStatsReporter(Context context) {
        super(context);
    }

    /**
     * Encodes three pairs with the inherited GET-style encoder, in this order: the account id, the
     * app type id, then the given source type.
     */
    public String buildLoginParams(String type) {
        List<NameValuePair> formparams = new ArrayList<>();
        formparams.add(new BasicNameValuePair("ttaccid", this.ttloginid));
        formparams.add(new BasicNameValuePair("apptypeid", this.apptypeid));
        formparams.add(new BasicNameValuePair("fr", type));
        return getParamsByGetParamsType(formparams);
    }

    public String buildDetailParams(String idx, String getinfotype, TopNewsInfo info, boolean isDetail) {
        // Overwrites the inherited macAddress field first, as a side effect that outlives the
        // call, so the "wma" pair below carries the value just read.
        this.macAddress = DeviceUtils.getMacAddress2(AppUtils.getContext());

        // When info is null the pair is an empty string, but if info itself returns null the pair
        // value stays null.
        String recommendtype = "";
        if (info != null) {
            recommendtype = info.getRecommendtype();
        } else {
            recommendtype = "";
        }

        List<NameValuePair> formparams = new ArrayList<NameValuePair>();
        formparams.add(new BasicNameValuePair("idx", idx));
        formparams.add(new BasicNameValuePair("fr", getinfotype));
        formparams.add(new BasicNameValuePair("recommendtype", recommendtype));
        // The "ime" pair is added only for detail requests, so the list length and positions
        // differ between the two modes.
        if (isDetail) {
            formparams.add(new BasicNameValuePair("ime", ime));
        }
        formparams.add(new BasicNameValuePair("ver", ver));
        // Concatenating with an empty string turns the inherited time and density values into
        // text, whatever their declared type.
        formparams.add(new BasicNameValuePair("time", "" + time));
        formparams.add(new BasicNameValuePair("appqid", appqid));
        formparams.add(new BasicNameValuePair("pkgname", packageName));
        formparams.add(new BasicNameValuePair("wma", macAddress));
        formparams.add(new BasicNameValuePair("aid", androidID));
        formparams.add(new BasicNameValuePair("aaid", aaid));
        formparams.add(new BasicNameValuePair("device", device));
        formparams.add(new BasicNameValuePair("density", "" + density));
        formparams.add(new BasicNameValuePair("conn", connectType));
        formparams.add(new BasicNameValuePair("carrier", carrierName));
        formparams.add(new BasicNameValuePair("ttloginid", ttloginid));
        formparams.add(new BasicNameValuePair("apptypeid", apptypeid));
        formparams.add(new BasicNameValuePair("appver", appver));
        return getParamsByGetParamsType(formparams);
    }

    /**
     * Writes the app-wide AppState ids; when setSourceTag is false, the arguments are ignored and
     * both ids are set to the literal "other".
     */
    public void setSourceTags(String userId, String eid, boolean setSourceTag) {
        if (setSourceTag) {
            AppState.userId = userId;
            AppState.sessionId = eid;
        } else {
            AppState.userId = "other";
            AppState.sessionId = "other";
        }
    }

    /**
     * Returns the "ispush" value from the query part of a URL-like string, or null when there is
     * no "?", no such key, or parsing fails. Example: "a?x=1&ispush=1" splits into "x=1" and
     * "ispush=1", giving "1".
     */
    public String extractPushFlag(String jsonRequest) {
        int index = 0;
        Map<String, String> requestMap = new HashMap<String, String>();
        try {
            // Only the text between the first and second "?" is parsed. A null input throws here
            // and lands in the catch, so the method returns null.
            String[] puzzle = jsonRequest.split("\\?");
            if (puzzle.length > 1) {
                String[] segment = puzzle[1].split("&");
                for (index = 0; index < segment.length; index += 1) {
                    // Each value is cut at its first "=", and a later duplicate key replaces an
                    // earlier one. A segment with no "=" throws, which ends the loop but keeps the
                    // pairs already parsed.
                    String[] part = segment[index].split("=");
                    requestMap.put(part[0], part[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestMap.get("ispush");
    }

    /**
     * Collects the news-list report fields. uid and ime both carry the inherited ime value, and
     * deviceid carries androidID.
     */
    private List<NameValuePair> buildNewsListParams(String act_pos, String from, String to, String newsType, String idx, String ishot
            , String recommendtype, String ispush, String suptop, int pgnum, String searchwords, String quality) {
        // Runs before any inherited field is read, so the list reflects whatever account state
        // this call leaves.
        refreshAccountInfo();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("uid", ime));
        list.add(new BasicNameValuePair("softtype", softType));
        list.add(new BasicNameValuePair("softname", softName));
        list.add(new BasicNameValuePair("newstype", newsType));
        list.add(new BasicNameValuePair("from", from));
        list.add(new BasicNameValuePair("to", to));
        list.add(new BasicNameValuePair("os_type", osType));
        // browser_type is always null, and reportNewsList later sends it as the text "null".
        list.add(new BasicNameValuePair("browser_type", null));
        list.add(new BasicNameValuePair("pixel", pix));
        list.add(new BasicNameValuePair("ime", ime));
        list.add(new BasicNameValuePair("idx", idx));
        list.add(new BasicNameValuePair("ishot", ishot));
        list.add(new BasicNameValuePair("ver", ver));
        list.add(new BasicNameValuePair("appqid", appqid));
        list.add(new BasicNameValuePair("ttloginid", ttloginid));
        list.add(new BasicNameValuePair("apptypeid", apptypeid));
        list.add(new BasicNameValuePair("appver", appver));
        list.add(new BasicNameValuePair("recommendtype", recommendtype));
        list.add(new BasicNameValuePair("ispush", ispush));
        list.add(new BasicNameValuePair("deviceid", androidID));
        list.add(new BasicNameValuePair("act_pos", act_pos));
        list.add(new BasicNameValuePair("quality", quality));

        // An empty or null suptop defaults to "0". pgnum is sent as its decimal text.
        if (TextUtils.isEmpty(suptop)) {
            suptop = "0";
        }

        list.add(new BasicNameValuePair("suptop", suptop));
        list.add(new BasicNameValuePair("pgnum", pgnum + ""));
        list.add(new BasicNameValuePair("searchwords", searchwords));
        return list;
    }

    /**
     * The network result is dropped in both callbacks, so callers learn nothing of success or
     * failure.
     */
    public void reportNewsList(Context context, String act_pos, String from, String to, String newsType, String idx, String ishot
            , String recommendtype, String ispush, String suptop, int pgnum, String searchwords, String quality) {
        final List<NameValuePair> list = buildNewsListParams(act_pos, from, to, newsType, idx, ishot, recommendtype, ispush, suptop, pgnum, searchwords, quality);
        //将list集合转为Map，空值写为"null"
        Map<String,String> params = new HashMap<>();
        // All 25 names built by buildNewsListParams are distinct, so keying the map by name loses
        // no pair, only the list order.
        for (int i = 0;i<list.size();i++){
            NameValuePair nameValuePair =  list.get(i);
            String name = nameValuePair.getName();
            params.put(name, nameValuePair.getValue() == null ? "null" : nameValuePair.getValue());
        }
        // The post is queued with enqueue, so this method returns before the request completes.
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Call<ResponseBody> responseBodyCall = apiService.postFieldMap(ApiUrls.wapDataUrl, params);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Encodes the custom-tab fields into one string and posts it as the single form field "param".
     * Retrofit calls onResponse for any HTTP reply, error codes included, and that leads to
     * onFinish2. Only a network or conversion failure leads to onComplete.
     */
    public void reportCustomTab(Context context, String url, String type, String des, final ActionListener actionListener) {
        List<NameValuePair> formparams = buildCustomTabParams(url, type, des);
        String paramsByCustomTABType = getParamsByCustomTABType(formparams);
        Map<String,String> params = new HashMap<>();
        params.put("param",paramsByCustomTABType);
        ApiService apiService = RetrofitFactory.createApi(ApiService.class);
        Call<ResponseBody> postCall=apiService.postDefaultMap(ApiUrls.onlineUrl, params);
        postCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The listener is optional; with null, the result is ignored.
                if(actionListener != null){
                    actionListener.onFinish2();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(actionListener != null){
                    actionListener.onComplete();
                }
            }
        });
    }

    /**
     * uid and ime share the ime value, loginid and ttloginid share ttloginid, and intervaltime is
     * always the fixed text "10".
     */
    private List<NameValuePair> buildCustomTabParams(String url, String type, String des) {
        refreshAccountInfo();
        List<NameValuePair> list = new ArrayList<>();

        list.add(new BasicNameValuePair("url", url));
        list.add(new BasicNameValuePair("uid", ime));
        list.add(new BasicNameValuePair("qid", qid));
        list.add(new BasicNameValuePair("apptypeid", apptypeid));
        list.add(new BasicNameValuePair("ime", ime));
        list.add(new BasicNameValuePair("loginid", ttloginid));
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("intervaltime", "10"));
        list.add(new BasicNameValuePair("ver", ver));
        list.add(new BasicNameValuePair("appqid", appqid));
        list.add(new BasicNameValuePair("os", osType));
        list.add(new BasicNameValuePair("ttloginid", ttloginid));
        list.add(new BasicNameValuePair("des", des));
        return list;
    }
}
