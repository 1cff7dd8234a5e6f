/*
 * Loads one page of news, video or picture items from a feed service and turns the JSON reply into
 * model lists. The constructor picks the endpoint from type, and load() builds the form parameters
 * through buildParams and encodeParam and sends them with a BaseRequest whose reply goes to an
 * inner ResponseParser. That parser calls parseBeauties for "meinv" and parseNews for any other
 * type, appends results to the loader's own list fields and reports them through the callback. On
 * a "meinv" reply with stat "0" it fetches a key from BonusInteractor and calls load() again, at
 * most once per loader.
 */
package com.cyralin.eastfirst.business.subscribe.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.NetworkUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.common.http.request.ResponseCallback;
import com.cyralin.eastfirst.common.http.request.BaseRequest;
import com.cyralin.eastfirst.common.http.request.JsonResponseHandler;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.BeautyInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用:新闻及视频加载请求
 */
public class NewsListLoader {

    /**
     * Paging cursors sent as startkey and newkey. The reply's endkey and newkey are copied onto
     * each parsed item, where a caller can read them for the next page.
     */
    String startKey;
    String newKey;
    /**
     * Sent as pgnum and idx through string concatenation, so a null value goes out as the text
     * "null".
     */
    String pageNum;
    String index;
    /**
     * Drives three choices. "appWidget" switches the endpoint to offlineUrl and sends type
     * "toutiao", "meinv" routes the reply to parseBeauties, and any other value is sent as is and
     * parsed by parseNews.
     */
    String type;
    Context context;
    String url = "";
    ResponseCallback callback;
    int pageIndex = 1;

    /**
     * Only stores its arguments and resolves the endpoint; no request is made until load() is
     * called.
     */
    public NewsListLoader(Context context, String startkey, String newkey, String pg, String index, String type, ResponseCallback cb) {
        this.context = context;
        this.callback = cb;
        this.startKey = startkey;
        this.newKey = newkey;
        this.pageNum = pg;
        this.index = index;
        this.type = type;
        this.url = ApiUrls.newsPoolUrl;
        if("appWidget".equals(type)){
            url = ApiUrls.offlineUrl;
        }else{
            url = ApiUrls.newsPoolUrl;
        }
    }

    /**
     * Rebuilds the parameters on every call, so the bonus key, position and network type are read
     * at send time, including for the reload started after a key fetch. Each call creates a fresh
     * ResponseParser with its own failed flag, while the result lists stay shared on the loader.
     */
    public void load(){
        List<NameValuePair> params = buildParams();
        new BaseRequest(context, url, params).send(new ResponseParser(context.getApplicationContext(), callback));
    }


    /**
     * Collects eleven form fields. The last one, param, carries the tab-joined device and column
     * description built by encodeParam.
     */
    private List<NameValuePair> buildParams(){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("startkey", startKey));
        params.add(new BasicNameValuePair("newkey", newKey));
        params.add(new BasicNameValuePair("pgnum", pageNum + ""));
        params.add(new BasicNameValuePair("idx", index + ""));
        if("appWidget".equals(type)){
            params.add(new BasicNameValuePair("type", "toutiao"));
        }else{
            params.add(new BasicNameValuePair("type", type));
        }
        params.add(new BasicNameValuePair("ime", SystemUtils.getImei(context)));
        // The key that parseBeauties refreshes through requestKey when the service answers stat
        // "0".
        params.add(new BasicNameValuePair("key", BonusInteractor.getInstance().getKey()));
        params.add(new BasicNameValuePair("apptypeid", AppConfig.appTypeId));
        params.add(new BasicNameValuePair("appver", AppConfig.appVer));
        params.add(new BasicNameValuePair("position", AppState.position));
        params.add(new BasicNameValuePair("param", encodeParam(ApiUrls.newsPoolUrl)));
        return params;
    }

    /**
     * Builds the value of the param field from seven tab-separated fields in this order: column,
     * segment, stored app_qid, "Android " plus the OS version, account id, device id and network
     * type. It then Base64-encodes their UTF-8 bytes.
     */
    @SuppressLint("NewApi")
    private String encodeParam(String method) {
        String encode = null;
        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        String ssid = null;
        // The account id is filled only for a logged-in user. Otherwise ssid stays null and the
        // concatenation below writes it as the text "null", the same way a missing app_qid is
        // written.
        if (accountManager.isLogin()) {
            ssid = accountManager.getAccountId();
        }
        String segment = TabDefaults.segment;
        String col = TabDefaults.column;
        String t = NetworkUtils.getNetworkType(AppUtils.getContext());
        // If getOsVersion returns "9" and no one is logged in, the fourth and fifth fields read
        // "Android 9" and "null". Tabs are the only separators, so a tab inside any value would
        // shift the later fields.
        String p = col + "\t" + segment + "\t" + NewsPreferences.getString(AppUtils.getContext(),
                "app_qid", (String) null) + "\tAndroid " + SystemUtils.getOsVersion() + "\t" + ssid + "\t"
                + SystemUtils.getDeviceId(AppUtils.getContext()) + "\t" + t;
        try {
            // NO_WRAP keeps the Base64 text on one line with no trailing newline, so it fits into
            // the form field as a single token.
            encode = Base64.encodeToString(p.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * The result lists live on the loader, not on the parser, and are never cleared. A second
     * load() on the same instance therefore appends to the first page's items and reports both
     * together.
     */
    List<NewsSearchInfo.NewsData> newsList = new ArrayList<NewsSearchInfo.NewsData>();
    List<TopNewsInfo> topNewsList = new ArrayList<TopNewsInfo>();
    List<BeautyInfo> beautyList = new ArrayList<BeautyInfo>();
    /**
     * Counts key-fetch retries for the whole loader. parseBeauties retries only while this is
     * below 1, so a second stat "0" reply is parsed like a normal one.
     */
    private int retryCount = 0;
    /**
     * Handles the reply of one request. onJsonObject receives the reply's JSON object, turns it
     * into models and reports success or failure through the callback passed to the constructor.
     */
    class ResponseParser extends JsonResponseHandler{
        /**
         * Set by either parse method when it catches an exception. It stops onJsonObject from
         * reporting success after notifyFailure has already run.
         */
        private boolean failed = false;

        public ResponseParser(Context context, ResponseCallback cb) {
            super(context, cb);
        }

        @Override
        public void onJsonObject(JSONObject jsonObj) throws JSONException {
            if("meinv".equals(type)){
                parseBeauties(jsonObj);
                if (failed) return;
                notifySuccess(beautyList);
            }else{
                parseNews(jsonObj);
                if (failed) return;
                if("appWidget".equals(type)){
                    notifySuccess(topNewsList);
                }else{
                    notifySuccess(new NewsSearchInfo("", null, "", "", "", "", newsList));
                }
            }
        }

        /**
         * Reads the reply into BeautyInfo objects. A stat of "0" on the first try triggers a key
         * fetch and reload instead of parsing. Otherwise every element of data is read with
         * per-field defaults, and any exception marks the parser failed and reports failure.
         */
        private void parseBeauties(JSONObject jsonObj){
            try {
                // All three conditions must hold. A reply without stat, with another stat, or
                // arriving after one retry goes straight to parsing.
                if (jsonObj.has("stat") && jsonObj.getString("stat").equals("0") && retryCount < 1) {
                    // 服务端无key时先获取key再重新请求一次
                    BonusInteractor.getInstance().requestKey(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // Runs load() on the outer loader, which sends a fresh request with a
                            // new ResponseParser to handle the second reply.
                            load();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed key fetch is reported through this parser, since no reload
                            // will follow.
                            ResponseParser.this.notifyFailure();
                        }
                    });
                    // Incremented once the key request has been started; this is what caps the
                    // stat "0" branch at one reload per loader.
                    retryCount++;
                } else {
                    String info="";
                    if (jsonObj.has("info")) {
                        info = jsonObj.getString("info");
                    }
                    // Page cursors from the reply envelope, defaulting to empty strings. The same
                    // two values are set on every BeautyInfo built from this reply.
                    String endKey = jsonObj.has("endkey") ? jsonObj.getString("endkey") : "";
                    String newKey = jsonObj.has("newkey") ? jsonObj.getString("newkey") : "";
                    if (jsonObj.has("data")) {
                        JSONArray datas = jsonObj.getJSONArray("data");
                        int length = datas.length();
                        for (int i = 0; i < length; i++) {
                            // Defaults used when a key is absent: 0 for numbers, "未知" for date,
                            // source and topic, and "-1" for recommendtype.
                            int advid = 0;
                            int bigpic = 0;
                            String date = "未知";
                            int hotnews = 0;
                            int isJian = 0;
                            int isadv = 0;
                            int isnxw = 0;
                            int ispicnews = 0;
                            int isrecom = 0;
                            int isvideo = 0;
                            int miniimgSize = 0;
                            int picnums = 0;
                            int praisecnt = 0;
                            String recommendtype = "-1";
                            String rowkey = "";
                            String source = "未知";
                            String subtype = "";
                            String topic = "未知";
                            int tramplecnt = 0;
                            String type = "";
                            String url = "";
                            String urlfrom = "";
                            int urlpv = 0;
                            // A key that is present but holds a value of the wrong kind, such as a
                            // non-numeric praisecnt, throws JSONException. That aborts the
                            // remaining elements and reports failure through the catch below.
                            JSONObject data = datas.getJSONObject(i);

                            if (data.has("adv_id")) {
                                advid = data.getInt("adv_id");
                            }
                            if (data.has("bigpic")) {
                                bigpic = data.getInt("bigpic");
                            }
                            if (data.has("date")) {
                                date = data.getString("date");
                            }
                            if (data.has("hotnews")) {
                                hotnews = data.getInt("hotnews");
                            }
                            if (data.has("isJian")) {
                                isJian = data.getInt("isJian");
                            }
                            if (data.has("isadv")) {
                                isadv = data.getInt("isadv");
                            }
                            if (data.has("isnxw")) {
                                isnxw = data.getInt("isnxw");
                            }
                            if (data.has("ispicnews")) {
                                ispicnews = data.getInt("ispicnews");
                            }
                            if (data.has("isrecom")) {
                                isrecom = data.getInt("isrecom");
                            }
                            if (data.has("isvideo")) {
                                isvideo = data.getInt("isvideo");
                            }
                            // When both isvideo and iswkd are present, iswkd wins because it is
                            // read second.
                            if (data.has("iswkd")) {
                                isvideo = data.getInt("iswkd");
                            }
                            if (data.has("miniimg_size")) {
                                miniimgSize = data.getInt("miniimg_size");
                            }
                            if (data.has("picnums")) {
                                picnums = data.getInt("picnums");
                            }
                            if (data.has("praisecnt")) {
                                praisecnt = data.getInt("praisecnt");
                            }
                            if (data.has("recommendtype")) {
                                recommendtype = data.getString("recommendtype");
                            }
                            if (data.has("rowkey")) {
                                rowkey = data.getString("rowkey");
                            }
                            if (data.has("source")) {
                                source = data.getString("source");
                            }
                            if (data.has("subtype")) {
                                subtype = data.getString("subtype");
                            }
                            if (data.has("topic")) {
                                topic = data.getString("topic");
                            }
                            if (data.has("tramplecnt")) {
                                tramplecnt = data.getInt("tramplecnt");
                            }
                            // The element's own type value is not read. Any element carrying a
                            // type key is labelled "meinv", and an element without the key keeps
                            // "".
                            if (data.has("type")) {
                                type = "meinv";
                                if (TextUtils.isEmpty(type)) {
                                    type = "unknow";
                                }
                            }
                            if (data.has("url")) {
                                url = data.getString("url");
                            }
                            if (data.has("urlfrom")) {
                                urlfrom = data.getString("urlfrom");
                            }
                            if (data.has("urlpv")) {
                                urlpv = data.getInt("urlpv");
                            }

                            // Stays null when the element has no miniimg key. Each entry becomes
                            // an Image, with width or height 0 and src empty where those keys are
                            // missing.
                            List<Image> miniimg = null;
                            if (data.has("miniimg")) {
                                miniimg = new ArrayList<Image>();
                                JSONArray datas2 = data.getJSONArray("miniimg");
                                for (int j = 0; j < datas2.length(); j++) {
                                    JSONObject data2 = datas2.getJSONObject(j);

                                    String src = "";
                                    int imgwidth = 0;
                                    int imgheight = 0;
                                    if (data2.has("src")) {
                                        src = data2.getString("src");
                                    }
                                    if (data2.has("imgwidth")) {
                                        imgwidth = data2.getInt("imgwidth");
                                    }
                                    if (data2.has("imgheight")) {
                                        imgheight = data2.getInt("imgheight");
                                    }
                                    Image image = new Image(imgwidth, imgheight, src);
                                    miniimg.add(image);
                                }
                            }

                            // Same reading as miniimg, applied to the lbimg array.
                            List<Image> lbimgs = null;
                            if (data.has("lbimg")) {
                                lbimgs = new ArrayList<Image>();
                                JSONArray datas2 = data.getJSONArray("lbimg");
                                for (int j = 0; j < datas2.length(); j++) {
                                    JSONObject data2 = datas2.getJSONObject(j);

                                    String src = "";
                                    int imgwidth = 0;
                                    int imgheight = 0;
                                    if (data2.has("src")) {
                                        src = data2.getString("src");
                                    }
                                    if (data2.has("imgwidth")) {
                                        imgwidth = data2.getInt("imgwidth");
                                    }
                                    if (data2.has("imgheight")) {
                                        imgheight = data2.getInt("imgheight");
                                    }
                                    Image image = new Image(imgwidth, imgheight, src);
                                    lbimgs.add(image);
                                }
                            }


                            // An element is kept only if both lbimg and miniimg are present and
                            // non-empty. For example, an element with three miniimg entries but no
                            // lbimg key is skipped silently, with no failure reported.
                            if (lbimgs != null && lbimgs.size() > 0 && miniimg != null && miniimg.size() > 0) {
                                BeautyInfo info2 = new BeautyInfo(advid,bigpic,date,hotnews,isJian,isadv,isnxw,ispicnews,isrecom, isvideo, 0, lbimgs,
                                        miniimg, miniimgSize, picnums, praisecnt, recommendtype, rowkey, source,
                                        subtype, topic, tramplecnt, type, url, urlfrom, urlpv);
                                info2.setEndKey(endKey);
                                info2.setNewKey(newKey);
                                beautyList.add(info2);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches any exception, including JSONException from getJSONArray or getInt.
                // Items added before the exception stay in beautyList, but failed keeps them from
                // being delivered.
                e.printStackTrace();
                failed = true;
                notifyFailure();
            }
        }


        /**
         * Reads the reply into paired TopNewsInfo and NewsSearchInfo.NewsData objects. Unlike
         * parseBeauties, there is no stat check and no retry. The envelope's endkey and newkey are
         * copied onto each NewsData, and failures go through the same catch-all that sets failed.
         */
        public void parseNews(JSONObject jsonObj) {
            try {
                String stat ="";
                if (jsonObj.has("stat")) {
                    stat = jsonObj.getString("stat");
                }
                String info ="";
                if (jsonObj.has("info")) {
                    info = jsonObj.getString("info");
                }
                String endKey = jsonObj.has("endkey") ? jsonObj.getString("endkey") : "";
                String newKey = jsonObj.has("newkey") ? jsonObj.getString("newkey") : "";
                if (jsonObj.has("data")) {
                    JSONArray datas = jsonObj.getJSONArray("data");
                    int length = datas.length();
                    // Defaults here are empty strings and zeros, not the "未知" placeholders used
                    // for picture items.
                    for (int i = 0; i < length; i++) {
                        String date = "";
                        int hotnews = 0;
                        int isJian = 0;
                        int isnxw = 0;
                        int ispicnews = 0;
                        int preload = 0;
                        int miniimgSize = 0;
                        String rowkey = "";
                        String source = "";
                        String topic = "";
                        String type = "";
                        String url = "";
                        int isvideo = 0;
                        JSONObject data = datas.getJSONObject(i);
                        if (data.has("hotnews")) {
                            hotnews = data.getInt("hotnews");
                        }
                        if (data.has("isnxw")) {
                            isnxw = data.getInt("isnxw");
                        }
                        if (data.has("isJian")) {
                            isJian = data.getInt("isJian");
                        }
                        if (data.has("isvideo")) {
                            isvideo = data.getInt("isvideo");
                        }
                        if (data.has("topic")) {
                            topic = data.getString("topic");
                        }

                        if (data.has("rowkey")) {
                            rowkey = data.getString("rowkey");
                        }
                        if (data.has("miniimg_size")) {
                            miniimgSize = data.getInt("miniimg_size");
                        }
                        if (data.has("source")) {
                            source = data.getString("source");
                        }
                        if (data.has("date")) {
                            date = data.getString("date");
                        }
                        // An absent type stays "", while a present but empty one becomes "unknow".
                        if (data.has("type")) {
                            type = data.getString("type");
                            if (TextUtils.isEmpty(type)) {
                                type = "unknow";
                            }
                        }
                        if (data.has("url")) {
                            url = data.getString("url");
                        }
                        if (data.has("ispicnews")) {
                            ispicnews = data.getInt("ispicnews");
                        }
                        if (data.has("preload")) {
                            preload = data.getInt("preload");
                        }

                        List<Image> miniimg = null;
                        if (data.has("miniimg")) {
                            miniimg = new ArrayList<Image>();
                            JSONArray datas2 = data.getJSONArray("miniimg");
                            for (int j = 0; j < datas2.length(); j++) {
                                JSONObject data2 = datas2.getJSONObject(j);

                                String src = "";
                                int imgwidth = 0;
                                int imgheight = 0;
                                if (data2.has("src")) {
                                    src = data2.getString("src");
                                }
                                if (data2.has("imgwidth")) {
                                    imgwidth = data2.getInt("imgwidth");
                                }
                                if (data2.has("imgheight")) {
                                    imgheight = data2.getInt("imgheight");
                                }
                                Image image = new Image(imgwidth, imgheight, src);
                                miniimg.add(image);
                            }
                        }

                        List<Image> lbimgs = null;
                        if (data.has("lbimg")) {
                            lbimgs = new ArrayList<Image>();
                            JSONArray datas2 = data.getJSONArray("lbimg");
                            for (int j = 0; j < datas2.length(); j++) {
                                JSONObject data2 = datas2.getJSONObject(j);

                                String src = "";
                                int imgwidth = 0;
                                int imgheight = 0;
                                if (data2.has("src")) {
                                    src = data2.getString("src");
                                }
                                if (data2.has("imgwidth")) {
                                    imgwidth = data2.getInt("imgwidth");
                                }
                                if (data2.has("imgheight")) {
                                    imgheight = data2.getInt("imgheight");
                                }
                                Image image = new Image(imgwidth, imgheight, src);
                                lbimgs.add(image);
                            }
                        }
                        // Optional video fields are read with inline defaults. videoalltime is
                        // read as a long, so values beyond int range are kept.
                        String videoNews = data.has("videonews") ? data.getString("videonews") : "";
                        int commentCount = data.has("comment_count") ? data.getInt("comment_count") : 0;
                        long videoAllTime =  data.has("videoalltime") ? data.getLong("videoalltime") : 0;
                        String videoLink=  data.has("video_link") ? data.getString("video_link") : "";
                        // Same keep rule as for picture items: both image lists must be non-empty.
                        if (lbimgs != null && lbimgs.size() > 0 && miniimg != null && miniimg.size() > 0) {
                            TopNewsInfo newsInfo = new TopNewsInfo(date, ispicnews, lbimgs,
                                    miniimg, miniimgSize, rowkey, source, "", topic, type, url, hotnews, isnxw,
                                    isJian, isvideo, "-1", "", preload);
                            newsInfo.setVideonews(videoNews);
                            newsInfo.setComment_count(commentCount);
                            newsInfo.setVideoalltime(videoAllTime);
                            newsInfo.setVideo_link(videoLink);
                            // The list item gets only the miniimg images, and date is passed in
                            // two argument positions.
                            NewsSearchInfo.NewsData newsInfo2 = new NewsSearchInfo.NewsData(url, topic, date, "", date, miniimg,
                                    ispicnews, type, preload);
                            newsInfo2.setEndKey(endKey);
                            newsInfo2.setNewsKey(newKey);
                            newsInfo2.setSource(source);
                            newsInfo2.setIsvideo(videoNews);
                            newsInfo2.setVideonews(videoNews);
                            newsInfo2.setComment_count(commentCount);
                            newsInfo2.setVideoalltime(videoAllTime);
                            newsInfo2.setVideo_link(videoLink);
                            // Both lists grow together, so they keep the same length and index i
                            // in each describes the same kept element.
                            newsList.add(newsInfo2);
                            topNewsList.add(newsInfo);
                        }
                    }
                }
            } catch (Exception e) {
                // Same catch-all as parseBeauties: it sets failed so onJsonObject skips
                // notifySuccess after notifyFailure.
                e.printStackTrace();
                failed = true;
                notifyFailure();
            }
        }
    }
}
