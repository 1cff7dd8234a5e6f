/*
 * Fetches related news and vote data for a news detail page. load hands off to requestDetail,
 * which gathers the position, network type, cached province and city, and location history,
 * sending the string "null" for empty values, then posts them through NewsDetailApi. On the IO
 * thread the JSON response is parsed twice, into a NewsEntity list and into NewsVoteInfo, and both
 * go into one NewsDetailResult before onDataReady is called. On the main thread that same result
 * is passed to onNext, followed by onCompleted or onError. Parse errors are printed and swallowed,
 * so a result can hold a partial list or default vote values.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.NetworkUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.data.NewsDetailApi;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.UserInfoBuilder;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.LocationHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 加载新闻资讯的数据
 *
 */

public class NewsDetailLoader {

    /**
     * 构造方法
     */
    public NewsDetailLoader() {
    }

    /**
     * 加载事件详情相关数据
     *
     * @param context  上下文
     * @param topnews  item的内容
     * @param fromType 跳转来源
     */
    public void load(Context context, TopNewsInfo topnews, String fromType, BaseSubscriber<NewsDetailResult> callback) {
        // fromType becomes the "type" form field of the request.
        requestDetail(context, topnews, fromType, callback);
    }

    /**
     * 请求网络
     */
    private void requestDetail(Context context, final TopNewsInfo topnews, String from, final BaseSubscriber<NewsDetailResult> load) {
        // Created fresh for each request and captured by both the doOnNext action and the
        // subscriber, so the main-thread onNext delivers the object filled on the IO thread.
        final List<NewsEntity> newsList = new ArrayList<>();
        final NewsDetailResult result = new NewsDetailResult();
        NewsDetailApi api = RetrofitFactory.createStringApi(NewsDetailApi.class);
        String state = AppState.position;
        String networkType = NetworkUtils.getNetworkType(AppUtils.getContext());//网络类型
        // Empty caches are sent as the literal text "null" instead of being left blank.
        String provinceCache = TextUtils.isEmpty(LocationHistory.provinceCache) ? "null" : LocationHistory.provinceCache;//省份
        String cityCache = TextUtils.isEmpty(LocationHistory.cityCache) ? "null" : LocationHistory.cityCache;//城市
        String recentLocations = LocationHistory.getRecentLocations();//历史定位
        if (TextUtils.isEmpty(recentLocations)) {//历史定位
            recentLocations = "null";
        }
        String url = ApiUrls.MORE_NEWS_CHECK_URL;
        String newsUrl = topnews.getUrl();//URL
        String userInfo = UserInfoBuilder.buildUserInfo(context);

        // Arguments must follow fetchDetail's order: from goes to "type", state to "position",
        // networkType to "iswifi", and recentLocations to "hispos".
        api.fetchDetail(url, from, newsUrl, state, userInfo, networkType, provinceCache, cityCache, recentLocations)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 and Subscriber types receive Object, so the response is
                        // cast back to String here.
                        parseResponse((String) o);
                    }

                    public void parseResponse(String json) {
                        parseNewsList(json, newsList);
                        NewsVoteInfo newsVoteInfo = parseVoteInfo(json);
                        result.setInfo(newsVoteInfo);
                        // The news style is taken from the vote state, which is "0" when the vote
                        // JSON parses and stays null if parsing throws.
                        result.setNewsStyle(newsVoteInfo.getVoteState());
                        result.setNewsList(newsList);
                        // onDataReady runs on the IO scheduler, before observeOn switches threads,
                        // so it is called before onNext on the main thread.
                        load.onDataReady(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        deliver((String) o);
                    }

                    public void deliver(String s) {
                        // The response string is not used; the result already built in doOnNext is
                        // delivered.
                        load.onNext(result);
                    }

                    @Override
                    public void onCompleted() {
                        load.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        load.onError(e);
                    }
                });
    }

    /**
     * 解析相关新闻列表
     */
    private void parseNewsList(String strDetail, List<NewsEntity> listTopNews) {
        // Any JSON error ends parsing at that point: entries already added stay in the list, and
        // the preload step below is skipped.
        try {
            JSONObject jsonData = new JSONObject(strDetail);
            String stat = "";
            if (jsonData.has("stat")) {
                stat = jsonData.getString("stat");
            }
            // The top-level newsstyle is copied onto every entity in the list.
            String newsstyle = "";
            if (jsonData.has("newsstyle")) {
                newsstyle = jsonData.getString("newsstyle");
            }
            if (jsonData.has("data")) {

                JSONArray jsonArray = jsonData.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each field starts at a default and is overwritten only when its key exists;
                    // getInt on a present but non-numeric value throws and ends the whole parse.
                    int hotnews = 0;


                    JSONObject jo = jsonArray.getJSONObject(i);
                    if (jo.has("hotnews")) {
                        hotnews = jo.getInt("hotnews");
                    }

                    int isnxw = 0;
                    if (jo.has("isnxw")) {
                        isnxw = jo.getInt("isnxw");
                    }

                    int isJian = 0;

                    if (jo.has("isJian")) {
                        isJian = jo.getInt("isJian");
                    }

                    int isvideo = 0;
                    if (jo.has("isvideo")) {
                        isvideo = jo.getInt("isvideo");
                    }
                    String topic = "";
                    if (jo.has("topic")) {
                        topic = jo.getString("topic");
                    }
                    String rowkey = "";
                    if (jo.has("rowkey")) {
                        rowkey = jo.getString("rowkey");
                    }
                    // Missing recommendtype defaults to "-1" rather than the empty string used for
                    // other text fields.
                    String recommendtype = "-1";
                    if (jo.has("recommendtype")) {
                        recommendtype = jo.getString("recommendtype");
                    }
                    int miniimgSize = 0;
                    if (jo.has("miniimg_size")) {
                        miniimgSize = jo.getInt("miniimg_size");
                    }
                    String source = "";
                    if (jo.has("source")) {
                        source = jo.getString("source");
                    }
                    String date = "";
                    if (jo.has("date")) {
                        date = jo.getString("date");
                    }
                    String type = "";
                    // A missing key leaves type as "", but a present empty value becomes "unknow".
                    // For example, {"type":""} gives "unknow".
                    if (jo.has("type")) {
                        type = jo.getString("type");
                        if (TextUtils.isEmpty(type)) {
                            type = "unknow";
                        }

                    }
                    String url = "";
                    if (jo.has("url")) {
                        url = jo.getString("url");
                    }
                    int ispicnews = 0;
                    if (jo.has("ispicnews")) {
                        ispicnews = jo.getInt("ispicnews");
                    }
                    String bigPic = "";
                    if (jo.has("bigpic")) {
                        bigPic = jo.getString("bigpic");
                    }
                    int preload = 0;
                    if (jo.has("preload")) {
                        preload = jo.getInt("preload");
                    }

                    // urlfrom is 1 only when the value is exactly "dongfanghao"; any other value
                    // or a missing key gives 0, which is stored through setEast.
                    int urlfrom = 0;
                    if (jo.has("urlfrom")) {
                        String urlForm = jo.getString("urlfrom");
                        if ("dongfanghao".equals(urlForm)) {
                            urlfrom = 1;
                        }
                    }

                    String title = "";
                    if (jo.has("titledisplay")) {
                        title = jo.getString("titledisplay");
                    }

                    // miniimg and lbimg stay null when the key is absent, but become empty lists
                    // when the array is present and empty; image fields missing inside an entry
                    // default to "" and 0.
                    List<Image> miniimg = null;
                    if (jo.has("miniimg")) {
                        JSONArray miniimgJSONArray = jo.getJSONArray("miniimg");
                        miniimg = new ArrayList<Image>();
                        for (int k = 0; k < miniimgJSONArray.length(); k++) {
                            JSONObject json = miniimgJSONArray.getJSONObject(k);
                            String src = "";
                            int imgwidth = 0;
                            int imgheight = 0;

                            if (json.has("src")) {
                                src = json.getString("src");
                            }
                            if (json.has("imgwidth")) {
                                imgwidth = json.getInt("imgwidth");
                            }
                            if (json.has("imgheight")) {
                                imgheight = json.getInt("imgheight");
                            }
                            miniimg.add(new Image(imgwidth, imgheight, src));
                        }

                    }

                    List<Image> lbimg = null;
                    if (jo.has("lbimg")) {
                        JSONArray lbimgJSONArray = jo.getJSONArray("lbimg");


                        lbimg = new ArrayList<Image>();
                        for (int k = 0; k < lbimgJSONArray.length(); k++) {
                            JSONObject json = lbimgJSONArray.getJSONObject(k);
                            String src = "";
                            int imgwidth = 0;
                            int imgheight = 0;

                            if (json.has("src")) {
                                src = json.getString("src");
                            }
                            if (json.has("imgwidth")) {
                                imgwidth = json.getInt("imgwidth");
                            }
                            if (json.has("imgheight")) {
                                imgheight = json.getInt("imgheight");
                            }
                            lbimg.add(new Image(imgwidth, imgheight, src));
                        }


                    }

                    NewsEntity topnews = new NewsEntity();
                    topnews.setDate(date);
                    // Most numeric fields are stored as strings by appending "", so hotnews 1
                    // becomes "1"; preload and urlfrom stay ints.
                    topnews.setPicnums(ispicnews + "");
                    topnews.setBigpic(bigPic);
                    topnews.setLbimg(lbimg);
                    topnews.setMiniimg(miniimg);
                    topnews.setMiniimg_size(miniimgSize + "");
                    topnews.setRowkey(rowkey);
                    topnews.setSource(source);
                    topnews.setTopic(topic);
                    topnews.setType(type);
                    topnews.setUrl(url);
                    topnews.setHotnews(hotnews + "");
                    topnews.setIsnxw(isnxw + "");
                    topnews.setIsJian(isJian + "");
                    topnews.setIsvideo(isvideo + "");
                    topnews.setRecommendtype(recommendtype);
                    topnews.setPreload(preload);
                    topnews.setEast(urlfrom);
                    topnews.setTitledisplay(title);
                    topnews.setNewsstyle(newsstyle);
                    listTopNews.add(topnews);
                }

            }
            //预取
            new PreloadManager<NewsEntity>().preloadHtml(listTopNews, null, 0, listTopNews.size());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always returns a non-null object. Missing keys give counts of "0" and vote flags of 1, which
     * the comments read as "cannot". If parsing throws, no setter runs, so the strings stay null
     * and the flags stay 0.
     */
    private NewsVoteInfo parseVoteInfo(String strDetail) {
        NewsVoteInfo info = new NewsVoteInfo();

        try {
            JSONObject jsonData = new JSONObject(strDetail);
            String praisecnt = "0";//点赞数
            if (jsonData.has("praisecnt")) {
                praisecnt = jsonData.getString("praisecnt");
            }
            String tramplecnt = "0";//踩数
            if (jsonData.has("tramplecnt")) {
                tramplecnt = jsonData.getString("tramplecnt");
            }
            int noupvote = 1;//1表示不能 0表示可以
            if (jsonData.has("noupvote")) {
                noupvote = jsonData.getInt("noupvote");
            }
            int nodownvote = 1;//1表示不能 0表示可以
            if (jsonData.has("nodownvote")) {
                nodownvote = jsonData.getInt("nodownvote");
            }
            info.setPraiseCount(praisecnt);
            info.setTrampleCount(tramplecnt);
            info.setNoUpvote(noupvote);
            info.setNoDownvote(nodownvote);
            // The vote state is always set to "0" here, and requestDetail copies it into the
            // result's newsStyle.
            info.setVoteState("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;

    }

}
