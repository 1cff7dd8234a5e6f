package com.cyralin.eastfirst.business.newsstream.presenter2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.ListAdManager;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ColumnSwitchManager;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.model.SportBean;
import com.cyralin.eastfirst.business.newsstream.data.remote.NewsStreamRemote;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.business.newsstream.manager.InformationSupManager;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.newsstream.presenter.stream.NewsStreamContract;
import com.cyralin.eastfirst.business.newsstream.view.news.list.NewsListView;
import com.cyralin.eastfirst.common.cache.db.CityDao;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class NewsStreamPresenter implements NewsStreamContract.Presenter, NewsListView {

    private Context context;
    private TitleInfo channel;
    private NewsStreamRemote repository;
    private NewsStreamContract.View2 view;

    public List<NewsEntity> newsList;
    private String restTip;
    private String netErrorTip;
    private PreloadManager newsListHelper;

    private boolean fullRefresh;

    //获取new数据
    private com.cyralin.eastfirst.business.newsstream.domain.news.presenter.NewsStreamPresenter streamModel;

    private SportBean sportBean;
    private List<NewsEntity> cachedNews;

    /**
     * The default is three hours in milliseconds. isCacheExpired overwrites it on each call for
     * channels whose column type is not 1.
     */
    private long cacheTime = 3 * 3600 * 1000;
    private boolean weatherOn = false;
    private boolean weatherChecked = false;

    public NewsStreamPresenter(Context context, TitleInfo channel, NewsStreamContract.View2 view){
        this.channel = channel;
        this.context = context;
        this.view = view;
        repository = new NewsStreamRemote();
    }

    public void onViewShown(){
        if (!isCacheExpired()){
            return;
        }
        view.reloadNews();
    }

    public void onViewCreated(boolean disable){
        streamModel.loadFromDatabase(disable);
    }

    public void onCreate() {
        cachedNews = new ArrayList<>();
        loadWeatherState();
        restTip = context.getResources().getString(R.string.ss_have_a_rest);
        netErrorTip = context.getResources().getString(R.string.net_connect_failed_news);
        newsList = new ArrayList<>();
        streamModel = new com.cyralin.eastfirst.business.newsstream.domain.news.presenter.NewsStreamPresenter(this, channel);
        streamModel.init();

        // Sport info for the first page is requested at start only for the "tiyu" channel.
        if ("tiyu".equals(channel.getType())){
            streamModel.loadSportInfo(0);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * The list is applied when info is non-null and nothing is shown yet. An auto refresh starts
     * only for cache-sourced data that is already stale.
     */
    public void onDataLoaded(boolean fromCache, InformationEntity info, int page) {
        if (null != info && info.getData().size() >= 0) {
            cachedNews = info.getData();
            // the cache read again after a refresh leaves the page the refresh shows (with its hot words)
            if (newsList.isEmpty()) {
                onNewsPageLoaded(cachedNews, page);
            }
        }

        boolean expired = isCacheExpired();
        if (fromCache && expired) {
            view.reloadNews();
        }
    }

    public void setSportBean(SportBean sportBean){
        this.sportBean = sportBean;
    }

    /**
     * This copies the given list into the existing one and keeps the same instance.
     */
    public void setCachedNews(List<NewsEntity> cahedNews) {
        this.cachedNews.clear();
        this.cachedNews.addAll(cahedNews);
    }

    public void refresh() {

        int colunmType = channel.getColumntype();
        String channelType = channel.getType();

        if ("meinv".equals(channelType)) {
            streamModel.updateLoadState(colunmType, 0);
            streamModel.loadInformation(0);
        } else if (colunmType == 1) {
            streamModel.updateLoadState(colunmType, 0);
            streamModel.requestNews(null);
            streamModel.loadNewsList(0);
        } else {

            // The page chosen here also decides below whether hot keywords and sport info are
            // fetched.
            int refreshPage = getRefreshPage();

            streamModel.updateLoadState(colunmType, refreshPage);

            // The page number is read before loadInformation runs, so the request carries the
            // current value.
            streamModel.requestNews("" + streamModel.getPageNumber());
            streamModel.loadInformation(refreshPage);

            //如果是聚合头条频道，加载热点词
            if (refreshPage == 0) {
                if ("toutiao".equals(channel.getType()) || "weikandian".equals(channel.getType())) {
                    streamModel.loadHotKeyword();
                }
            }

            if ("tiyu".equals(channelType)) {
                streamModel.loadSportInfo(refreshPage);
            }
        }
    }

    public void loadMore() {
        int colunmType = channel.getColumntype();

        // 2 is the load-more page value. It is passed to updateLoadState for every channel type.
        streamModel.updateLoadState(colunmType, 2);

        if (colunmType == 1 && !"meinv".equals(channel.getType())) {
            streamModel.requestNews(null);
            streamModel.loadNewsList(2);
        } else {
            if (!"meinv".equals(channel.getType())) {
                streamModel.requestNews("" + streamModel.getPageNumber());
            }
            streamModel.loadInformation(2);
        }
    }

    /**
     * 0 means a full reload and 1 means an incremental load from the current start key. Any of
     * these forces 0: a zero refresh setting, an expired cache, or a missing start key.
     */
    public int getRefreshPage() {
        if ("meinv".equals(channel.getType()) || channel.getColumntype().intValue() == 1) {
            return 0;
        } else {
            String channelName = channel.getName();
            int channelRefreshInterval = PollingConfigWorker.getInstance().getChannelRefreshSup(channelName);
            if (channelRefreshInterval == 0 || isCacheExpired() || TextUtils.isEmpty(streamModel.getStartKey())) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * An empty list always counts as expired. A missing stored time reads as 0, so the age is huge
     * and the cache is expired.
     */
    private boolean isCacheExpired() {
        if (newsList.size() == 0) {
            return true;
        }
        String channelType = channel.getType();
        long validTime = NewsPreferences.getLong(AppUtils.getContext(), channelType + "validTime", 0L);
        long curTime = System.currentTimeMillis();
        long cacheDuration = curTime - validTime;
        // Column type 1 ignores the polling config and always uses a fixed three-hour window.
        if (channel.getColumntype().intValue() == 1) {
            if (cacheDuration > 3 * 3600 * 1000L) {
                return true;
            } else {
                return false;
            }
        } else {
            String channelName = channel.getName();
            // The configured refresh time is in seconds and is turned into milliseconds. For
            // example, 600 gives 600000 ms. Zero or a negative value falls back to three hours.
            int channelRefreshInterval = PollingConfigWorker.getInstance().getChannelRefreshTime(channelName);
            if (channelRefreshInterval > 0) {
                cacheTime = channelRefreshInterval * 1000;
            } else {
                cacheTime = 3 * 3600 * 1000;
            }
            if (cacheDuration > cacheTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 列表新闻预加载
     */
    public void refreshAdapter() {
        if (newsListHelper == null) {
            newsListHelper = new PreloadManager();
        }
        // The first 8 entries of the current list are preloaded.
        newsListHelper.preloadHtml(newsList, null, 0, 8);
    }

    boolean noMoreData = false;
    /**
     * Flags and the error tip are applied before the empty check. noMoreData is set only when
     * nothing is listed.
     */
    public void onLoadFailed() {

        addWeatherFlag();
        saveRefreshTime(netErrorTip);

        updateLoadMoreState();
        if (newsList == null || newsList.size() == 0) {
            noMoreData = true;
        }
        view.showEmptyView();
        updateLoadMoreState();
    }

    /**
     * 空数据刷新
     */
    public void onEmptyRefresh() {
        // The rest tip and refreshing state are set only when the list is empty.
        addWeatherFlag();
        if (newsList == null || newsList.size() == 0) {
            noMoreData = true;
            view.setRefreshing(noMoreData);
            saveRefreshTime(restTip);
        }
        updateLoadMoreState();
    }

    /**
     * Results are applied only while the view is still in its loading state. A late callback is
     * dropped.
     */
    public void onNewsLoaded(List<NewsEntity> moreList) {
        if (view.isLoading()){
            int pageNum;
            if (null != moreList) {
                // pageNum starts as the batch size. It is lowered by one for each non-normal item
                // and for each normal item whose URL is already in the list. For example, 10 items
                // with 2 ads and 1 duplicate give 7.
                pageNum = moreList.size();

                // 计算实际增加的新闻数量
                for (int i = 0; i < moreList.size(); i++) {
                    NewsEntity newsEntity = moreList.get(i);
                    if (newsEntity.getIsNormalNews() == 0) {
                        pageNum --;
                    } else {
                        String newsUrl = newsEntity.getUrl();
                        if (!TextUtils.isEmpty(newsUrl)) {
                            int newsCount = newsList.size();
                            for (int j = 0; j < newsCount; j++) {
                                NewsEntity newsEntity2 = newsList.get(j);
                                String url = newsEntity2.getUrl();

                                // Only the first URL match is counted, so one incoming item
                                // subtracts at most one.
                                if (newsUrl.equals(url)) {
                                    pageNum --;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                pageNum = 0;
            }

            // A full refresh reports the whole batch as new, so the duplicate count above is
            // discarded.
            if (null != moreList && isFullRefresh()) {
                pageNum = moreList.size();
            }
            moreList = filterNews(moreList);

            // Normal news is numbered 1, 2, 3 in list order, and other entries keep their index.
            // The old list is replaced only when the batch is non-empty.
            if (null != moreList && moreList.size() > 0) {
                int index = 0;
                for (NewsEntity newsEntity : moreList) {
                    int newsType = newsEntity.getIsNormalNews();
                    if (newsType == 1) {
                        index++;
                        newsEntity.setIndex(index);
                    }
                }
                newsList.clear();
                newsList.addAll(moreList);
            }

            addLocalServiceFlag();
            addWeatherFlag();
            addChooseCityFlag();

            sendWeatherRefresh();

            // A count of zero shows the rest tip instead of an update count.
            String refreshTip = pageNum > 0 ? formatUpdateTip(pageNum) : restTip;
            refreshAdapter();
            saveRefreshTime(refreshTip);
            view.showNewsList(newsList);
            updateLoadMoreState();
        }
    }

    public void onRefreshComplete() {
        showLoadState(false);
        view.hideEmptyView();
        updateLoadMoreState();
    }

    public void onLoadMoreComplete(){
        showLoadState(true);
        view.finishRefresh();
        updateLoadMoreState();
    }

    public void appendNews(List<NewsEntity> list){
        list = filterNews(list);
        int index = 0;
        // Numbering continues from the last normal item already shown. If there is none, it starts
        // at 1.
        for (int i = newsList.size() - 1; i >= 0; i--) {
            if (newsList.get(i).getIsNormalNews() == 1) {
                index = newsList.get(i).getIndex();
                break;
            }
        }
        if (null != list && list.size() > 0) {
            for (NewsEntity newsEntity : list) {
                int newsType = newsEntity.getIsNormalNews();
                if (newsType == 1) {
                    index++;
                    newsEntity.setIndex(index);
                }
            }

            newsList.addAll(list);
        }
        refreshAdapter();
        showLoadState(true);
        // Only the appended batch is sent to the view, not the whole list.
        int topNewsCount = NewsListUtils.countTopNews(list);
        List<NewsEntity> aiList = NewsListUtils.replaceTopNews(list, null, topNewsCount);
        view.appendNewsList(aiList);
        updateLoadMoreState();
    }

    /**
     * 获取数据失败调用,进行异常处理
     */
    public void onNetworkError() {
        if(view.hasMoreData()){
            addWeatherFlag();
            saveRefreshTime(netErrorTip);
            view.finishLoadMore();
            updateLoadMoreState();
        }
    }

    public void onPageLoaded(int index) {
        if (view.hasMoreData()){
            addWeatherFlag();
            String refreshTip = "";
            if (index > 0) {
                refreshTip = formatUpdateTip(index);
            } else {
                refreshTip = restTip;
            }
            saveRefreshTime(refreshTip);
            view.notifyDataChanged();
            updateLoadMoreState();
        }

    }

    /**
     * Inserted items get indices at or below zero, so they sort before the existing numbering.
     */
    public void insertNewsAtTop(List<NewsEntity> moreList, int newsSize){
        if(view.hasMoreData()){
            if(view.isLoading()){
                moreList = filterNews(moreList);

                int curTopNews = NewsListUtils.countTopNews(newsList);
                //确定插入新闻之后的序号
                int curIndex = 0;
                // Top news at the head is skipped when finding the first normal item's index.
                for (int i = curTopNews; i < newsList.size(); i++) {
                    if (newsList.get(i).getIsNormalNews() == 1) {
                        curIndex = newsList.get(i).getIndex();
                        break;
                    }
                }
                // The base is clamped to at most 0, so a positive existing index never leaks into
                // the negative range.
                if (0 < curIndex){
                    curIndex = 0;
                }
                if (null != moreList && moreList.size() > 0) {
                    // Numbering runs from the end of the batch. Three normal items get -3, -2 and
                    // -1, and the item closest to the old list gets -1.
                    for (int i = moreList.size() - 1; i >= 0; i--) {
                        if (moreList.get(i).getIsNormalNews() == 1) {
                            curIndex--;
                            moreList.get(i).setIndex(curIndex);
                        }
                    }
                }
                insertDividerNews(moreList);

                sendWeatherRefresh();

                // The tip counts the inserted normal items plus newsSize.
                String refreshTip = getUpdateTip(moreList, newsSize);
                saveRefreshTime(refreshTip);
                refreshAdapter();
            }
            // The view is refreshed even when no loading is in progress, as long as more data is
            // available.
            view.showCachedNewsList(newsList);
            updateLoadMoreState();
        }
    }

    public void onNewsPageLoaded(List<NewsEntity> newsList, int pageNum) {

        newsList = filterNews(newsList);

        if (null != newsList && newsList.size() > 0) {
            int index = 0;
            for (NewsEntity newsEntity : newsList) {
                // Items with suptop "1001" are pinned with index 0 and do not advance the counter.
                if ("1001".equals(newsEntity.getSuptop())) {
                    newsEntity.setIndex(0);
                } else {
                    int newsType = newsEntity.getIsNormalNews();
                    if (newsType == 1) {
                        index++;
                        newsEntity.setIndex(index);
                    }
                }
            }
        }

        DspAdStatistToServerParams params = new DspAdStatistToServerParams();
        params.setFr_url(this.channel.getName());
        params.setAdpgnum(pageNum);
        params.setNewstype(this.channel.getType());
        params.setFrom(this.channel.getType());
        params.setPgnum(pageNum + "");
        // Ads are merged into the fetched list, and virtual placeholders are stripped before the
        // list is copied into this.newsList.
        ListAdManager.getInstance(context).fetchAds(newsList, false, params);
        ListAdManager.getInstance(context).removeVirtualAds(newsList);
        // The field is cleared and refilled rather than reassigned, so anyone holding this list
        // sees the change.
        this.newsList.clear();

        this.newsList.addAll(newsList);

        // The order matters. Each flag is inserted at position 0, so the later call ends up on
        // top. addChooseCityFlag must also run after addWeatherFlag, because it checks for the
        // weather entry.
        addLocalServiceFlag();
        addWeatherFlag();
        addChooseCityFlag();

        sendWeatherRefresh();

        view.showRefreshNewsList(this.newsList);
        showSport(sportBean);

        updateLoadMoreState();
    }

    public void saveRefreshTime(String refreshTip) {
        NewsPreferences.putLong3AsyncEcecuteTask(AppUtils.getContext(), "channel_refresh_time" + channel.getType(),
                System.currentTimeMillis());
        view.showToast(refreshTip);
    }

    public void showLoadState(boolean success) {
        if (!success){
            view.showErrorMessage(netErrorTip);
        }
        view.showLoading();
    }

    /**
     * 在新闻列表更新之后，刷新加载更多状态
     */
    public void updateLoadMoreState() {
        // Load-more is offered only once at least 10 entries are listed. Flag entries count toward
        // that number.
        if(newsList == null || newsList.size() < 10){
            view.setLoadMoreEnable(false);
        }else{
            view.setLoadMoreEnable(true);
        }
    }

    /**
     * Any existing weather entry is removed first, so at most one stays in the list.
     */
    public void addWeatherFlag() {
        if (newsList != null && newsList.size() > 0 && isWeatherEnabled()) {
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setType("weather_flag");
            newsEntity.setTopic(channel.getName());
            for (int i = 0; i < newsList.size(); i++) {
                if ("weather_flag".equals(newsList.get(i).getType())) {
                    newsList.remove(i);
                    break;
                }
            }
            // The entry is re-added only if the stored date for this channel is not today.
            String lastDate = PreferenceHelper.getInstance().getString2(channel.getName() + "_date", "");
            if (!TimeFormatter.getTodayDate().equals(lastDate)) {
                newsList.add(0, newsEntity);
            }
        }
    }

    /*
     * 在本地列表中添加本地服务标志位
     */
    public void addLocalServiceFlag() {
        // This applies only to the "shanghai" channel with column type 0. The old entry is
        // removed, then a fresh one is placed at the head.
        if (newsList != null && newsList.size() > 0
                && "shanghai".equals(channel.getType())
                && channel.getColumntype().intValue() == 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if ("local_service".equals(newsList.get(i).getType())) {
                    newsList.remove(i);
                    break;
                }
            }
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setType("local_service");
            newsList.add(0, newsEntity);
        }
    }

    public void addChooseCityFlag() {

        if (newsList != null && newsList.size() > 0) {
            if(ColumnSwitchManager.getInstance().isLocalColumn(channel)){
                // The channel named "本地" never gets the city chooser.
                if ("本地".equals(channel.getName())) {
                    return;
                }
                if (newsList.size() > 0) {
                    boolean withWeather = false;
                    for (int i = 0; i < newsList.size(); i++) {
                        if ("weather_flag".equals(
                                    newsList.get(i).getType())) {
                            withWeather = true;
                            break;
                        }
                    }
                    // The city chooser and the weather entry are not shown together. Weather takes
                    // precedence.
                    if(withWeather){
                        return;
                    }
                    for (int i = 0; i < newsList.size(); i++) {
                        NewsEntity e = newsList.get(i);
                        if ("choose_local_city".equals(e.getOtherObjectKey())) {
                            newsList.remove(i);
                            break;
                        }
                    }

                    NewsEntity newsEntity = new NewsEntity();
                    Object object = new Object();
                    newsEntity.setOtherObject(object);
                    newsEntity.setOtherObjectKey("choose_local_city");
                    newsList.add(0, newsEntity);
                }
            }
        }
    }

    public void start(){
        ThreadUtils.post2(new Runnable() {
            @Override
            public void run() {
                loadWeatherFlag();
            }
        });
    }

    private void loadWeatherFlag(){
        if (null == channel){
            return ;
        }
        weatherOn = CityDao.getInstance(context).hasCity(channel.getName());

        weatherChecked = true;
    }

    /**
     * Double-checked lazy load, so CityDao is queried at most once from here under the lock.
     */
    public boolean isWeatherEnabled(){
        if (weatherChecked){
            return weatherOn;
        } else {
            synchronized (this){
                if (!weatherChecked){
                    loadWeatherFlag();
                }
            }
        }
        return weatherOn;
    }

    /**
     * This sets weatherOn without marking it checked, so the first isWeatherEnabled call will
     * still query CityDao.
     */
    public void loadWeatherState(){
        if (null == channel){
            return ;
        }
        weatherOn = CityDao.getInstance(context).hasCity(channel.getName());
    }

    /**
     * Every caller routes its list through here before numbering, so filtering rules belong in
     * this method.
     */
    private List<NewsEntity> filterNews(List<NewsEntity> newsList) {
        return newsList;
    }

    //插入历史分割位
    public void insertDividerNews(List<NewsEntity> moreList) {
        //删除前面历史的分割符
        if (newsList != null && newsList.size() > 0) {
            for (int i = 0; i < newsList.size(); i++) {
                if ("divider_flag".equals(newsList.get(i).getType())) {
                    newsList.remove(i);
                    break;
                }
            }
        }

        // For "toutiao", top news is replaced by AI news, so the top count has to be recomputed
        // afterwards.
        int topCount = NewsListUtils.countTopNews(newsList);
        if("toutiao".equals(channel.getType())){
            List<NewsEntity> aiList = InformationSupManager.getInstance().getAiNews();
            newsList = NewsListUtils.replaceTopNews(newsList, aiList, topCount);
        }

        topCount = NewsListUtils.countTopNews(newsList);
        // Top news carries index 0, so it never takes part in the numbering.
        for (int i = 0; i < topCount; i++){
            NewsEntity newsEntity = newsList.get(i);
            if(newsEntity!=null){
                newsEntity.setIndex(0);
            }
        }

        NewsEntity dividerEntity = new NewsEntity();
        dividerEntity.setType("divider_flag");
        // The divider goes in right after the top news. The new items are then inserted at the
        // same position, which puts them above the divider and leaves older items below it.
        newsList.add(topCount, dividerEntity);

        newsList.addAll(topCount, moreList);

        // Flags are re-added after the insert, so they stay at the head above the top news.
        addLocalServiceFlag();
        addWeatherFlag();
        addChooseCityFlag();
    }

    public void onUserVisible() {
        AppState.userId = channel.getType();
        AppState.sessionId = AppState.userId;
    }

    public void sendWeatherRefresh(){
        // This reads the cached weatherOn value and does not trigger a lookup.
        boolean enabled = weatherOn;
        if (enabled){
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
            Intent intent = new Intent();
            intent.setAction("update_weather");
            intent.putExtra("flag", "auto_refresh");
            intent.putExtra("cityName", channel.getName());
            instance.sendBroadcast(intent);
        }
    }

    /**
     * mSize is added to the count of normal items in mList.
     */
    public String getUpdateTip(List<NewsEntity> mList, int mSize){
        int index = 0;
        for (NewsEntity newsEntity: mList) {
            int newsType = newsEntity.getIsNormalNews();
            if (newsType == 1) {
                index++;
            }
        }

        index += mSize;
        return formatUpdateTip(index);
    }

    public String formatUpdateTip(int index){
        String refreshPattern = context.getResources().getString(R.string.ss_pattern_update);
        String applicationName = context.getResources().getString(R.string.app_name);
        // The tip is the app name followed by the formatted pattern, with the count passed as a
        // string.
        return applicationName + String.format(refreshPattern, index + "");
    }

    public void recordClick(int counter, NewsEntity newsEntity, String columntype, String channelType) {
        repository.reportNewsClick(counter, newsEntity, columntype, channelType);
    }

    /**
     * The entity is always removed from the shown list. The cache is rewritten only if the entity
     * was also in cachedNews.
     */
    public void removeNews(NewsEntity toRemove){
        if (null == toRemove){
            return ;
        }
        removeFromList(toRemove);
        if (cachedNews == null || cachedNews.size() == 0 ||
                !cachedNews.contains(toRemove)){
            return ;
        }
        cachedNews.remove(toRemove);
        streamModel.cacheNewsInfo();
    }

    /**
     * The removal is forwarded to streamModel only when the entity was actually in the list.
     */
    private void removeFromList(NewsEntity toRemove){
        if (newsList == null || newsList.isEmpty() || !newsList.contains(toRemove)){
            return ;
        }
        newsList.remove(toRemove);
        streamModel.removeNews(toRemove);
    }

    public void showSport(SportBean sportBean){
        view.showSportInfo(sportBean);
    }

    public void reload(String crtings){
        streamModel.setStartKey(crtings);
    }

    public void clearData(){
        streamModel.resetState();
    }

    public void setDataReset(boolean refresh){
        this.fullRefresh = refresh;
    }

    public boolean isFullRefresh(){
        return fullRefresh;
    }

    public List<NewsEntity> getViewNews() {
        return view.getNewsList();
    }

}
