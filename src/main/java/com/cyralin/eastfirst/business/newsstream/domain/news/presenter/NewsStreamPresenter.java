package com.cyralin.eastfirst.business.newsstream.domain.news.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ads.feed.core.DefaultHardwareConfig;
import com.ads.feed.core.HardwareConfig;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.DeviceParamUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.ad.ListAdManager;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelSyncHelper;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.business.newsstream.data.remote.NewsStreamRemote;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupManager;
import com.cyralin.eastfirst.business.newsstream.manager.LiveManager;
import com.cyralin.eastfirst.business.newsstream.presenter.news.NewsStreamView;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.business.newsstream.view.news.list.NewsListView;
import com.cyralin.eastfirst.common.cache.db.NewsBlackDao;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.BaiDuAdStatisticsInfo;
import com.cyralin.eastfirst.common.domain.model.HotKeyword;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新闻流列表的数据加载、分页参数维护、本地缓存以及广告插入。
 * */
public class NewsStreamPresenter implements NewsStreamView{

    //region  变量申明
    private NewsListView view;
    private NewsStreamRemote repository;
    private List<NewsEntity> newsList;
    private List<NewsEntity> cachedNews;

    private Context context = ContextHolder.getInstance().getContext();

    //栏目类型为 1 时使用的分页字段
    private String zixunStartKey = "";
    private String zixunLastCol = "";

    private String videoStartKey = "";
    private String videoLastCol = "";

    private String splitWords = "";


    /**
     * Null means no cursor, so the request starts from the newest items.
     */
    private String startKey = null;
    private String newsKey = null;



    private AdModel adModel;

    private int requestPage = 1;

    private HotKeyword hotKeyword;

    private int pageNum = 1;

    /**
     * Item offset sent with pageNum for column types other than 1.
     */
    private int currentIdx = 0;

    private int upIdx = 0;

    private int downIdx = 0;

    private int downPageNumber = 0; //下滑0,-1,-2..
    private int upPageNumber = 0; //上拉1,2,3..

    private int lastSize = 0;
    private SportBean cachedSportBean;
    private SportBean remoteSportBean;

    private HardwareConfig adDelegate;

    private TitleInfo titleInfo;
    //endregion

    public NewsStreamPresenter(NewsListView view,TitleInfo titleInfo) {
        this.view = view;
        this.titleInfo = titleInfo;
        // This runs in the constructor, so titleInfo must already be set here because the
        // preference key depends on it.
        restoreLoadParams();
        adDelegate = new DefaultHardwareConfig(context);
    }


    /**
     * 初始化列表、数据源和广告模型
     */
    public void init(){
        newsList = new ArrayList<>();
        repository = new NewsStreamRemote();
        adModel = new AdModel(context);
        cachedNews = new ArrayList<>();
    }


    //region get set方法
    public String getStartKey() {
        return startKey;
    }

    public void setStartKey(String startKey) {
        this.startKey = startKey;
    }

    public void resetState() {
        startKey = null;
        newsKey = null;
        downIdx = 0;
        upIdx = 0;
        // The down page starts at -1 and the up page at 1, so that the two directions never share
        // a page number.
        downPageNumber = -1;
        upPageNumber = 1;
        currentIdx = 0;
        pageNum = 1;
    }

    public int getPageNumber() {
        return pageNum;
    }

    //endregion

    /**
     * 请求列表广告
     * */
    public void requestNews(String pgnum) {
        if (cachedNews != null) {
            cachedNews.clear();
        }
        // A non-null page argument is always replaced with the current pageNum. A null one is
        // passed on as null.
        if (pgnum != null) {
            pgnum = pageNum + "";
        }

        if (adDelegate.isFeedAdEnabled()) {
            adDelegate.loadFeedAds();
        } else {
            // The list-ad manager is used only when feed ads are disabled.
            ListAdManager.getInstance(context).loadListAd("list", this.titleInfo.getType(), null, pgnum, "ALIST", 101);
        }
    }


    /**
     * 根据加载类型重置或切换分页参数
     */
    public void updateLoadState (int loadtype, int loadtypeindex){
        // For column type 1, only a first-page load resets state, and only the cursor fields and
        // pageNum. Later loads leave the cursors from the last reply as they are.
        if (loadtype == 1 && !"meinv".equals(titleInfo.getType())){
            if (loadtypeindex == 0) {
                zixunStartKey = "";
                zixunLastCol = "";
                videoStartKey = "";
                videoLastCol = "";
                splitWords = "";
                pageNum = 1;
            }
        } else {
            if (loadtypeindex == 0) { //第一页
                startKey = null;
                newsKey = null;
                downIdx = 0;
                upIdx = 0;
                downPageNumber = -1;
                upPageNumber = 1;
                currentIdx = 0;
                pageNum = 1;
            } else { //下一页
                adjustPageIndexes(loadtypeindex);

                // Each direction picks up its own page and offset counters, so pulling down never
                // disturbs the load-more position, and the reverse.
                if (loadtypeindex == 1) { //下滑
                    pageNum = downPageNumber;
                    currentIdx = downIdx;
                } else if (loadtypeindex == 2) { //上拉
                    pageNum = upPageNumber;
                    currentIdx = upIdx;
                }
            }
        }
    }

    //调整分页索引
    private void adjustPageIndexes(int loadType) {
        if (loadType == 1) {
            // A zero down-page value is moved to -1 with offset 0, the same state as a fresh first
            // page.
            if (downPageNumber == 0) {
                downPageNumber = -1;
                downIdx = 0;
            }
        } else if (loadType == 2) {
            // A zero up-page value is moved to page 2, with the offset set to the cached list
            // size, so the next load continues after what is already shown.
            if (upPageNumber == 0) {
                upPageNumber = 2;
                upIdx = lastSize;
            }
        }
    }

    //资讯流请求
    public void loadNewsList(int stat) {

        if (stat == 2) {
            // Only a load-more (stat 2) advances the request page; every other load starts back at
            // 1.
            requestPage++; //上拉是+1
        } else {
            requestPage = 1;
        }
        String typeId = titleInfo.getName();
        String maintype = titleInfo.getMaintype() == null ? "" : titleInfo.getMaintype();
        int column_type = titleInfo.getColumntype();

        NewsListSubscriber subscriber
                = new NewsListSubscriber(column_type,stat);

        repository.subscribeInformation(context, subscriber,
                typeId,zixunStartKey,
                zixunLastCol,
                videoStartKey,
                videoLastCol,
                splitWords,
                maintype,
                requestPage);

    }


    //按频道类型请求新闻
    public void loadInformation(int stat) {
        NewsPageSubscriber newsPageSubscriber
                = new NewsPageSubscriber(titleInfo.getColumntype(),stat);

        repository.fetchInformationByType(context, newsPageSubscriber, startKey, newsKey, pageNum + "", currentIdx + "", titleInfo.getType());
    }

    //保存加载参数
    private void saveLoadParams() {
        try {
            JSONObject json = new JSONObject();
            json.put("startKey", startKey);
            json.put("newsKey", newsKey);

            json.put("upIdx", upIdx);
            json.put("downIdx", downIdx);
            json.put("upPageNumber", upPageNumber);
            json.put("downPageNumber", downPageNumber);

            // Parameters are stored per channel type, so each channel resumes its own paging.
            NewsPreferences.putString2(AppUtils.getContext(),"news_param_key_" + titleInfo.getType(),json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取出加载参数
    private void restoreLoadParams() {
        String jsonString = NewsPreferences.getString(AppUtils.getContext(),
                "news_param_key_" + titleInfo.getType(), "");

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject json = new JSONObject(jsonString);

                // getString/getInt throw on a missing key, which stops the restore partway. Fields
                // read before the missing key keep their restored values.
                startKey = json.getString("startKey");
                newsKey = json.getString("newsKey");

                upIdx = json.getInt("upIdx");
                downIdx = json.getInt("downIdx");
                upPageNumber = json.getInt("upPageNumber");
                downPageNumber = json.getInt("downPageNumber");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //插入正在直播的房间
    private void insertLiveEntity(List<NewsEntity> data) {
        if (data == null || data.size() == 0 || !"toutiao".equals(titleInfo.getType())) {
            return;
        }

        EastLiveBean liveRoomBean = LiveManager.getInstance().nextLiveRoom();
        if (liveRoomBean != null) {
            NewsEntity entity = new NewsEntity();
            entity.setLive(true);
            entity.setLiveInfo(liveRoomBean);
            // The live room is inserted at index 1, keeping the first item in place. Only the
            // "toutiao" channel gets one, and only when the list is non-empty.
            data.add(1, entity);
        }
    }

    //设置页码
    private void setPageNumber(List<NewsEntity> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            NewsEntity entity = data.get(i);
            entity.setPgnum(pageNum);
        }
    }

    /**
     * 从列表中移除指定新闻
     * */
    public void removeNews(NewsEntity item) {
        if (newsList != null && !newsList.isEmpty() && (newsList.contains(item))) {
            newsList.remove(item);
        }
    }

    //标记东方号文章
    private void markEastNews(List<NewsEntity> data) {
        int size = data.size();
        for (int i = 0; i < size; i++) {
            NewsEntity entity = data.get(i);
            if ("dongfanghao".equals(entity.getUrlfrom())) {
                entity.setEast(1);
            }
        }
    }


    /**
     * 缓存当前新闻列表
     * */
    public void cacheNewsInfo() {
        if (newsList == null || newsList.size() == 0) {
            return;
        }

        String newsName = titleInfo.getType();

        InformationEntity info = new InformationEntity();
        info.setData(newsList);
        info.setEndkey(startKey);
        info.setNewkey(newsKey);

        info.setStkey_zixun(zixunStartKey);
        info.setLastcol_zixun(zixunLastCol);
        info.setStkey_video(videoStartKey);
        info.setLastcol_video(videoLastCol);
        info.setSplitwordsarr(splitWords);

        repository.saveCachedInformation(context, "newsinfo", newsName, info);
    }



    //获取 key 后重新请求资讯
    private void fetchKeyAndLoad(final BaseSubscriber<InformationEntity> baseSubscriber){
        Subscriber resultSubscriber = new Subscriber() {

            @Override
            public void onNext(Object o) {
                processKey((String) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                baseSubscriber.onError(e);
            }

            public void processKey(String key){
                // An empty key ends the retry with an error. A picture channel with a valid key
                // sends no request and also ends with an error.
                if (!TextUtils.isEmpty(key)) {
                    if (!ChannelSyncHelper.isPictureChannel(titleInfo)) {
                        String newsName = titleInfo.getType();
                        repository.fetchInformationByType(context, baseSubscriber, startKey, newsKey, pageNum + "", currentIdx + "", newsName);
                    } else {
                        baseSubscriber.onError(new Throwable("picture channel retry not requested"));
                    }
                } else {
                    baseSubscriber.onError(new Throwable("key重试之后照样为空"));
                }
            }

        };

        BonusInteractor.getInstance().execute(resultSubscriber);
    }

    //读取本地缓存的新闻列表
    public void loadFromDatabase(final boolean isCache) {
        // Reads the cache off the main thread and delivers the results on the main thread.
        Observable.just(isCache).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

            private InformationEntity entity;

            @Override
            public void onNext(Object o) {
                String newsName = titleInfo.getType();

                entity = repository.readCachedInformation(context, "newsinfo", newsName);
                if (entity != null
                        && entity.getData() != null) {
                    List<NewsEntity> data = entity.getData();

                    if (data!=null && !data.isEmpty()) {

                        Iterator<NewsEntity> iterator = data.iterator();
                        while (iterator.hasNext()){
                            NewsEntity entity = iterator.next();
                            // Blacklisted URLs are dropped from the cache before counting, so they
                            // also do not count toward lastSize.
                            if (NewsBlackDao.getInstance(context).isBlackEncoded(entity.getUrl())){
                                iterator.remove();
                            }
                        }

                        int topNum = NewsListUtils.countTopNews(data);
                        if (topNum > 0 && newsList.isEmpty()) {
                            for (int i = 0; i < topNum; i++) {
                                // Only the leading top-news items from the cache are added to
                                // newsList, and only while it is empty. lastSize still records
                                // the full filtered cache size, which later seeds upIdx.
                                newsList.add(data.get(i));
                            }
                        }

                        lastSize = data.size();
                    }
                }

                if ("tiyu".equals(titleInfo.getType())) {
                    //从缓存中 拿到体育信息
                    String json = NewsPreferences.getString(AppUtils.getContext(), "sport_view_info", "");

                    cachedSportBean = parseSportBean(json);

                }


            }

            @Override
            public void onCompleted() {

                if ("tiyu".equals(titleInfo.getType())) {
                    view.setSportBean(cachedSportBean);
                }

                // The view is called even when no cache exists; entity is then null.
                view.onDataLoaded(isCache, entity, pageNum);
            }

            @Override
            public void onError(Throwable e) {
                view.onDataLoaded(isCache, null, pageNum);

            }

        });
    }

    //为列表插入广告
    public void showNewsWithAds(List<NewsEntity> data,int stat){

        int loadtypeindex = stat;

        // On a pull-down, placeholder ads fill the top-news slots so ad positions skip them. They
        // are removed again after the real ads are placed.
        if (loadtypeindex == 1){ //stat 下拉是1
            int topNum = NewsListUtils.countTopNews(newsList);
            if (topNum > 0) {
                data = ListAdManager.getInstance(context).insertVirtualAds(topNum, data);
            }
        }

        if (adDelegate.isFeedAdEnabled()) {
            BaiDuAdStatisticsInfo baiDuAdStatisticsInfo = new BaiDuAdStatisticsInfo();
            baiDuAdStatisticsInfo.setPgtype("list");
            baiDuAdStatisticsInfo.setNewstype(titleInfo.getType());
            baiDuAdStatisticsInfo.setUrl("null");
            baiDuAdStatisticsInfo.setPosition(AppState.position);
            baiDuAdStatisticsInfo.setAdpgnum(pageNum + "");

            boolean xxlLeaderOpen = NewsPreferences.getBoolean(context,
                    "baiduxxl_leader_mode", false);

            boolean adCloseBtCfg = ("toutiao".equals(titleInfo.getType()) || "redian".equals(titleInfo.getType()));

            boolean showCloseBt = false;
            // A close button is shown only on a first-page load in "toutiao" or "redian", and only
            // with the leader-mode preference on.
            if (xxlLeaderOpen && adCloseBtCfg
                    && loadtypeindex == 0) {
                showCloseBt = true;
            }
            adDelegate.insertFeedAds(data, showCloseBt, baiDuAdStatisticsInfo);

        } else {
            DspAdStatistToServerParams params = new DspAdStatistToServerParams();
            params.setFr_url(titleInfo.getName());
            params.setAdpgnum(pageNum);
            params.setNewstype(titleInfo.getType());
            params.setFrom(titleInfo.getType());
            params.setPgnum(pageNum + "");
            ListAdManager.getInstance(context).fetchAds(data, loadtypeindex == 0, params);
        }
        // Placeholders are removed after either ad path has run.
        ListAdManager.getInstance(context).removeVirtualAds(data);
    }


    //加载热词
    public void loadHotKeyword() {
        String url = ApiUrls.hotWordsAppUrl;
        AccountManager manager = AccountManager.getInstance(AppUtils.getContext());
        ApiService service = RetrofitFactory.createApi(ApiService.class);
        service.fetchHotKeywords(url,
                manager.isOnLine() ? manager.getAccid2() : null,
                TabDefaults.secondaryTab,
                TabDefaults.secondarySubTab,
                SystemUtils.getImei(ContextHolder.getInstance().getContext()),
                AppState.qid,
                AppConfig.appTypeId,
                SystemUtils.getDeviceToken(AppUtils.getContext()),
                "Android" + SystemUtils.getOsVersion(),
                AppConfig.appVer,
                SystemUtils.getAndroidId(AppUtils.getContext()),
                AppState.position,
                DeviceParamUtils.getParam(AppUtils.getContext()))
            .enqueue(new Callback<HotKeyword>() {
                @Override
                public void onResponse(Call<HotKeyword> call, Response<HotKeyword> response) {
                    if (response == null || response.body() == null) {
                        return;
                    }

                    HotKeyword keyword = response.body();

                    if (keyword.getRet() == null || keyword.getRet().size() == 0) {
                        return;
                    }

                    hotKeyword = keyword;
                }

                @Override
                public void onFailure(Call<HotKeyword> call, Throwable throwable) {

                }
            });
    }

    //插入热点
    private void insertHotWord(List<NewsEntity> data) {
        if (data==null || data.size() == 0 || hotKeyword == null) {
            return;
        }

        // Lists of 15 items or more qualify; at exactly 15 the entry is appended at the end.
        if (data.size() >= 15) {
            NewsEntity entity = new NewsEntity();
            entity.setOtherObject(hotKeyword);
            entity.setOtherObjectKey("hot_word");
            // The hot-word entry goes at index 15 and only when at least 15 items exist; a shorter
            // list gets no hot words.
            data.add(15, entity);
        }

    }

    //根据返回结果更新分页参数
    private void updateParams(InformationEntity info, int column_type, int stat) {
        // Column type 1 pages by cursor keys and pageNum. Every other column type, including
        // "meinv", pages by keys plus separate up and down page and offset counters.
        if (column_type == 1 && !"meinv".equals(titleInfo.getType())) {

            zixunStartKey = info.getStkey_zixun();
            zixunLastCol = info.getLastcol_zixun();
            videoStartKey = info.getStkey_video();
            videoLastCol = info.getLastcol_video();
            splitWords = info.getSplitwordsarr();

            // pageNum only advances on a load-more; a first page or a pull-down leaves it where it
            // is.
            if (stat == 2) { //下一页（也就是上拉）
                pageNum++;
            }
        } else {
            List<NewsEntity> data = info.getData();
            startKey = info.getEndkey();
            newsKey = info.getNewkey();

            if (stat == 0 || stat == 2) { //第一页（强制刷新-0） 下一页（也就是上拉刷新-2）
                // For a first page or an upward load, both the upper offset and the upper page
                // advance. For example, 10 items from upIdx 0 and page 1 give upIdx 10 and page 2.
                upIdx += data.size();
                upPageNumber++;
            } else if (stat == 1) { //上一页（下拉是1）
                // A pull-down moves the lower page and offset the other way. For example, page -1
                // and offset 0 become page -2 and offset -10 after 10 items.
                downPageNumber--;
                downIdx -= data.size();
            }
        }
    }

    //非 wifi 网络下移除下载类条目
    private void removeDownloaded(List<NewsEntity> data) {

        // A network type of 1 counts as wifi here; only on other networks are download entries
        // dropped.
        boolean isWifi = 1 == NetworkUtils.getNetworkType(context);


        if (data == null || isWifi){
            return;
        }

        // The loop runs backwards so removing an item does not shift the ones not yet checked.
        for (int i=data.size()-1;i>=0;i--){
            if ("1".equals(data.get(i).getIsdownload())){
                data.remove(i);
            }
        }
    }



    //region 体育赛事
    public void loadSportInfo(int loadtypeindex) {
        RetrofitFactory.createStringApi(ApiService.class).fetchChannelInfo(ApiUrls.sportsIndexMatchUrl, "900232").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // This null check comes after response has already been used, so it only
                    // guards the body.
                    if (response == null
                            || response.body() == null) {
                        return;
                    }

                    String json = response.body().toString();
                    // The raw JSON is cached before parsing, so cached sport info is available
                    // even if this parse fails.
                    NewsPreferences.putString2(AppUtils.getContext(), "sport_view_info", json);

                    SportBean sportBean = parseSportBean(json);
                    remoteSportBean = sportBean;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }

    private SportBean parseSportBean(String json) {
        SportBean sportBean = null;
        com.google.gson.Gson gson = new com.google.gson.Gson();
        try {
            // A parse failure returns null, which is then passed to the view as-is.
            sportBean = gson.fromJson(json, SportBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sportBean;
    }
    //endregion


    /******************************************************Subscriber的相关处理类*********************************************************************************************/
    class NewsListSubscriber extends BaseSubscriber {

        private int columnType;
        private int loadType;
        private long lastValidTime;

        private int insertIndex;
        List<NewsEntity> newsData;


        public NewsListSubscriber(int column_type, int stat){
            this.columnType = column_type;
            this.loadType = stat;
            this.lastValidTime = 0;
        }

        @Override
        public boolean handleResponse(Object object) {
            InformationEntity info = (InformationEntity) object;
            return processEntity(info);
        }

        //数据集合处理的方法集合
        public boolean processEntity(InformationEntity info) {
            newsData = info.getData();
            long validTime = System.currentTimeMillis();
            // The time is stored before the data is checked, so even an empty reply counts as a
            // fresh load.
            NewsPreferences.putLong3(context,
                    titleInfo.getType() + "validTime", validTime);

            if (newsData != null && newsData.size()>0) {
                for (NewsEntity newsEntity:newsData){
                    newsEntity.setIsNormalNews(1);
                }

                markEastNews(newsData);

                setPageNumber(newsData);

                updateParams(info,columnType,loadType);

                saveLoadParams();


                // Merging against the list already shown gives the index where pull-down items go
                // in the view.
                insertIndex = NewsListUtils.mergeNewsLists(newsData,view.getViewNews(),loadType == 0,loadType == 2);


                if (loadType == 1) { //下拉刷新
                    int topNum = NewsListUtils.countTopNews(newsList);
                    // New pull-down items go right after the pinned top news, so those stay first;
                    // with no top news they go in at index 0.
                    newsList.addAll(topNum, newsData);
                } else if (loadType == 0) { //第一页
                    newsList.clear();
                    newsList.addAll(newsData);
                }

                if (loadType == 1 || loadType == 0) {
                    // Trims the list to its first 20 entries before caching, so the saved first
                    // page never grows past 20 items however many refreshes add to it.
                    for(int i = newsList.size()-1;i>=20;i--){
                        newsList.remove(i);
                    }
                    cacheNewsInfo();
                }

                showNewsWithAds(newsData,loadType);
            } else {
                // An empty reply undoes the page increment from a load-more, so the same page is
                // asked for again next time.
                if (requestPage > 1) {
                    requestPage--;
                }
            }

            return true;
        }

        //界面处理的方法
        @Override
        public void onCompleted() {
            if (newsData != null && newsData.size() > 0) {
                if (loadType == 1) { //下拉是1
                    view.insertNewsAtTop(newsData, insertIndex);
                } else if (loadType == 0) { //第一页
                    view.onNewsLoaded(newsData);
                } else if (loadType == 2) { //上拉刷新是2
                    view.appendNews(newsData);
                }

                view.setCachedNews(newsData);

            } else {

                if (loadType == 1) {
                    view.onPageLoaded(insertIndex);
                } else if (loadType == 0) {
                    view.onEmptyRefresh();
                } else if (loadType == 2) {
                    view.onLoadMoreComplete();
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            // Failure also undoes the increment. A value of 1 is never taken lower.
            if (requestPage > 1) {
                requestPage--;
            }

            if (loadType == 1) {
                view.onNetworkError();
            } else if (loadType == 0) {
                view.onLoadFailed();
            } else if (loadType == 2) {
                view.onRefreshComplete();
            }
        }
    }

    class NewsPageSubscriber extends BaseSubscriber {

        final int columnType;
        final int loadType;


        int insertIndex;
        List<NewsEntity> newsData;
        int retryCount;
        boolean hasRetry;

        NewsPageSubscriber(int columnType,int  stat) {
            this.columnType = columnType;
            this.loadType = stat;
            retryCount = 0;
        }

        @Override
        public boolean handleResponse(Object object) {
            InformationEntity info = (InformationEntity) object;
            return processEntity(info);
        }

        //数据集合处理的方法集合
        public boolean processEntity(InformationEntity info) {
            boolean handled = false;

            newsData = info.getData();

            // 列表中去除黑名单中的数据
            if (newsData != null) {
                Iterator<NewsEntity> iterator = newsData.iterator();
                while (iterator.hasNext()){
                    NewsEntity entity = iterator.next();
                    if (NewsBlackDao.getInstance(context).isBlackEncoded(entity.getUrl())){
                        iterator.remove();
                    }
                }
            }

            // A "0" status is retried only once: the first such reply sets hasRetry, and
            // onCompleted then fetches a key and loads again. A second "0" reply falls through and
            // is handled as normal.
            if ("0".equals(info.getStat()) && retryCount < 1) {
                retryCount++;
                hasRetry = true;
            } else {
                hasRetry = false;
                long validTime = System.currentTimeMillis();
                NewsPreferences.putLong3(context,
                        titleInfo.getType() + "validTime", validTime);


                if (newsData != null && newsData.size()>0) {
                    for (NewsEntity newsEntity:newsData){
                        newsEntity.setIsNormalNews(1);
                    }

                    markEastNews(newsData);

                    setPageNumber(newsData);

                    updateParams(info,columnType,loadType);

                    saveLoadParams();

                    insertIndex = NewsListUtils.mergeNewsLists(newsData,view.getViewNews(),loadType == 0,loadType == 2);

                    if (loadType == 1) { //下拉刷新
                        insertLiveEntity(newsData);

                        int topNum = NewsListUtils.countTopNews(newsList);
                        //头条频道替换顶部新闻
                        if ("toutiao".equals(titleInfo.getType())) {
                            List<NewsEntity> aiList = InformationSupManager.getInstance().getAiNews();
                            newsList = NewsListUtils.replaceTopNews(newsList, aiList, topNum);
                            topNum = NewsListUtils.countTopNews(newsList);
                        }

                        // Top news is counted again after replacement, because the replaced block
                        // may differ in length from the old one.
                        newsList.addAll(topNum, newsData);
                    } else if (loadType == 0) { //第一页
                        insertLiveEntity(newsData);
                        newsList.clear();
                        newsList.addAll(newsData);
                    }

                    if (loadType == 1 || loadType == 0) {
                        // Same 20-entry cap as the list path, applied after any live entity or
                        // replaced top news has been added.
                        for(int i = newsList.size()-1;i>=20;i--){
                            newsList.remove(i);
                        }
                        cacheNewsInfo();
                    }

                    // Ads are not inserted into "meinv" or picture channels.
                    if (!"meinv".equals(titleInfo.getType()) && !ChannelSyncHelper.isPictureChannel(titleInfo)) {
                        showNewsWithAds(newsData,loadType);
                    }

                    if (loadType == 0) {
                        if ("toutiao".equals(titleInfo.getType()) || "weikandian".equals(titleInfo.getType())) {
                            insertHotWord(newsData);
                        }
                    }

                }

                //重新读取本地缓存（加载更多不写缓存）
                if (loadType != 2) {
                    loadFromDatabase(true);
                }

                handled = true;
            }

            return handled;
        }

        //界面处理的方法
        @Override
        public void onCompleted() {
            // On a retry this subscriber skips all view updates, leaving the new subscriber to
            // report the result.
            if (hasRetry) {
                NewsPageSubscriber newsPageSubscriber
                        = new NewsPageSubscriber(columnType,loadType);
                // The retry count is carried into the new subscriber; otherwise the retry would
                // start again from 0 and could loop without end.
                newsPageSubscriber.retryCount = retryCount;
                fetchKeyAndLoad(newsPageSubscriber);
            } else {
                if (newsData != null && !newsData.isEmpty()) {
                    if (loadType == 1) { //下拉是1
                        view.insertNewsAtTop(newsData, insertIndex);
                    } else if (loadType == 0) { //第一页
                        view.onNewsLoaded(newsData);
                    } else if (loadType == 2) { //上拉刷新是2
                        view.appendNews(newsData);
                    }

                    view.setCachedNews(newsData);

                } else {

                    if (loadType == 1) { //下拉刷新
                        view.onPageLoaded(insertIndex);
                    } else if (loadType == 0) {
                        view.onEmptyRefresh();
                    } else if (loadType == 2) {
                        view.onLoadMoreComplete();
                    }
                }

                view.showSport(remoteSportBean);
            }

        }

        @Override
        public void onError(Throwable e) {

            if (loadType == 1) { //下拉刷新
                view.onNetworkError();
            } else if (loadType == 0) {
                view.onLoadFailed();
            } else if (loadType == 2) {
                view.onRefreshComplete();
            }
        }

    }

    /******************************************************其他回调的相关的实现类***********************************************************************************************/
    private Callback<InformationEntity> informationCallback = new Callback<InformationEntity>() {
        @Override
        public void onResponse(Call<InformationEntity> call, Response<InformationEntity> response) {
            InformationEntity info = response.body();
            if (info != null) {
                List<NewsEntity> data = info.getData();
                //假如当前不是 wifi
                removeDownloaded(data);
                if (data != null && data.size() > 0) {
                    // The cached list is replaced only by a non-empty reply; an empty one keeps
                    // the previous items.
                    cachedNews.clear();
                    cachedNews.addAll(data);
                }
            }
        }

        @Override
        public void onFailure(Call<InformationEntity> call, Throwable t) {
            t.printStackTrace();

        }
    };



}
