/*
 * Fetches words similar to a subject word and delivers them as a list of strings.
 * requestSimilarWords builds a tab-joined param string with buildParam and sends it with the word
 * through the Retrofit string API. It then maps the reply text through parseSimilarWords and hands
 * the list to the subscriber on the Android main thread.
 */
package com.cyralin.eastfirst.business.subscribe.feed;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SimilarWordsLoader {

    /**
     * A reply that is not valid JSON, or that lacks a similarwords array, yields an empty list
     * rather than an error, because loadWords catches JSONException.
     */
    public void requestSimilarWords(Context context,String subjectword, BaseSubscriber<List<String>> cb) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = ApiUrls.similarWordsUrl;
        String wordParam = buildParam(context, params);

        RetrofitFactory.createStringApi(ApiService.class)
                .searchSuggest(url, subjectword, wordParam)
                .subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.newThread())
                .map(new Func1() {
                    @Override
                    public Object call(Object json) {
                        return loadWords((String) json);
                    }

                    public List<String> loadWords(String json){
                        List<String> wordList = new ArrayList<String>();
                        try{
                            wordList.clear();
                            wordList.addAll(parseSimilarWords(json));
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        return wordList;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(cb);
    }


    /**
     * 作用:组装关联词参数
     */
    private String buildParam(Context context, List<NameValuePair> params) {
        // Builds ten tab-separated fields in fixed order: keyword, keyword segment, IMEI, stored
        // app_qid, app type id, app version, "Android" joined to the OS version with no space,
        // account id, the UrlUtils value and device id.
        String kw = TabDefaults.keyword;
        String segment = TabDefaults.keywordSegment;
        String ime = SystemUtils.getImei(context);
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String apptype = AppConfig.appTypeId;
        String app = SystemUtils.getAppVersion(context);
        String os = SystemUtils.getOsVersion();
        String os2 = "Android" + os;
        String t = SystemUtils.getDeviceId(context);
        // 获取用户accid
        LoginInfo userInfo = AccountManager.getInstance(context).getLoginInfo(context);
        // Empty when there is no login info, so the field is blank rather than absent and the
        // field count stays ten.
        String ssid = "";
        if (userInfo != null) {
            ssid = userInfo.getAccid();
        }

        String c = UrlUtils.getParamValue(context);

        StringBuilder sb = new StringBuilder();
        sb.append(kw).append("\t").append(segment).append("\t").append(ime).append("\t").append(qid).append("\t")
                .append(apptype).append("\t").append(app).append("\t").append(os2).append("\t")
                .append(ssid).append("\t").append(c).append("\t").append(t);
        params.add(new BasicNameValuePair("param", sb.toString()));
        return sb.toString();
    }


    public List<String> parseSimilarWords(String data) throws JSONException {
        JSONObject jsonObj = new JSONObject(data);

        // getJSONArray throws JSONException when the key is missing, and loadWords turns that into
        // an empty list.
        JSONArray datas = jsonObj.getJSONArray("similarwords");
        List<String> similarWords = new ArrayList<String>();

        int length = datas.length();
        for (int i = 0; i < length; i++) {
            String similarWord = datas.getString(i);
            similarWords.add(similarWord);
        }

        return similarWords;
    }

}
