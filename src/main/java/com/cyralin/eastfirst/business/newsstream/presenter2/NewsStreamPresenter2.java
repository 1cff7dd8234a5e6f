package com.cyralin.eastfirst.business.newsstream.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.newsdetail.preload.html.PreloadManager;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.business.newsstream.data.remote.NewsStreamRemote;
import com.cyralin.eastfirst.business.newsstream.manager.PollingConfigWorker;
import com.cyralin.eastfirst.business.newsstream.presentation.news.NewsContract;
import com.cyralin.eastfirst.business.newsstream.presenter.news.loader.NewsStreamLoader;
import com.cyralin.eastfirst.business.newsstream.util.NewsListUtils;
import com.cyralin.eastfirst.business.newsstream.view.news.impl.NewsStreamView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for one channel's news stream: keeps the displayed list (newsList) and the cached
 * source list (dataList), numbers normal items, and pushes hints and list updates to the view.
 */
public class NewsStreamPresenter2 implements NewsContract.Presenter, NewsStreamView {

    //刷新间隔，单位毫秒
    private  long refreshIntervalMs = 10800000;//3 * 60 * 60 * 1000
    /**
     * 重试状态
     */
    private boolean needRefresh = true;
    private Context context;//上下文
    private String channelId;
    private List<NewsEntity> dataList;
    private List<NewsEntity> newsList;
    private String refreshHint;
    private String errorHint;
    private String channelKey;
    private NewsStreamRemote actionTracker;
    boolean noData = false;

    private TitleInfo titleInfo;//当前频道
    private NewsStreamLoader loader;
    private PreloadManager blockBuilder;
    private boolean loadingMore;
    private NewsContract.View2 view;


    public NewsStreamPresenter2(Context context, TitleInfo titleInfo, NewsContract.View2 view, final String channelId) {
        this.titleInfo = titleInfo;
        this.context = context;
        this.view = view;
        actionTracker = new NewsStreamRemote();
        this.channelId = channelId;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    /**
     * 是否是有效的刷新
     */
    public void tryRefresh() {
        // A cleared flag is consumed here: the loading animation shows once and the flag is
        // re-armed for the next call.
        if(!needRefresh){
            view.showLoading();
            needRefresh = true;
            return;
        }
        //刷新过期了显示动画
        if(isRefreshExpired())
            view.showLoading();
    }



    /**
     * Requires start() to have run first, since loader is created there.
     */
    public void updateLoaderState(boolean refresh) {
        loader.loadFromCache(refresh);
    }

    @Override
    public void start() {
        // Lists and loader are created here, not in the constructor, so every method that touches
        // them must run after start().
        dataList = new ArrayList<>();//新闻源中的新闻列表
        refreshHint = context.getResources().getString(R.string.ss_have_a_rest);
        errorHint = context.getResources().getString(R.string.net_connect_failed);
        newsList = new ArrayList<>();
        loader = new NewsStreamLoader(this,titleInfo,channelId);
        loader.initData();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public void onDataLoaded(boolean fromNetwork, InformationEntity data) {
        // size() >= 0 is always true, so this only guards against a null entity; getData() itself
        // must not return null.
        if(data != null && data.getData().size() >= 0) {
            this.dataList = data.getData();
            refreshNewsList(dataList);
        }
        // A network result re-arms needRefresh even when data was null.
        if(fromNetwork){
            needRefresh = true;
            view.showLoading();
        }
    }

    /**
     * Requires start() to have run; dataList is cleared in place, so other holders of this list
     * see the change.
     */
    public void replaceCachedNews(List<NewsEntity> newsList) {
        dataList.clear();
        dataList.addAll(newsList);
    }

    /**
     * 按当前刷新模式请求新闻
     */
    public void loadNextPage() {
        // Paging is reset before every request so the refresh mode picked here also decides which
        // page the loader resets to.
        int columnType = titleInfo.getColumntype().intValue();
        int refreshType = getRefreshMode();
        loader.resetPaging(columnType,refreshType);

        loader.requestNews(refreshType, channelId);
    }

    /**
     * 使用固定的刷新模式请求新闻
     */
    public void loadFixedPage() {
        // Mode 2 is forced regardless of channel config or expiry.
        int columnType = titleInfo.getColumntype().intValue();
        loader.resetPaging(columnType,2);

        loader.requestNews(2, channelId);
    }

    /**
     * 确定拉取哪一页的数据
     */
    public int getRefreshMode() {

        // Returns 0 for the "meinv" type, column type 1, a channel config of 0, an expired
        // refresh, or an empty end key; only a configured, unexpired channel with a known end key
        // gets mode 1.
        if ("meinv".equals(titleInfo.getType())) {
            return 0;
        }

        if (titleInfo.getColumntype().intValue() == 1) {
            return 0;
        }

        String channel = titleInfo.getName();
        int refreshModel = PollingConfigWorker.getInstance().getChannelSecondRefreshSup(channel,channelKey);
        if (refreshModel == 0 || isRefreshExpired() || TextUtils.isEmpty(loader.getEndKey())) {
            return 0;
        } else {
            return 1;

        }

    }

    /**
     * Expired when more time has passed since the stored valid time than the channel's configured
     * seconds, or 3 hours (10,800,000 ms) by default. A missing stored time reads as 0, so it
     * counts as expired.
     */
    private boolean isRefreshExpired() {
        String refreeTimeKey = titleInfo.getType() + "-validTime-" + channelId;
        long validTimestamp = NewsPreferences.getLong(AppUtils.getContext(), refreeTimeKey, 0l);
        long lastTimestamp = System.currentTimeMillis() - validTimestamp;
        String channel = titleInfo.getName();
        int advanceRefreshTime = PollingConfigWorker.getInstance().getChannelSecondRefreshTime(channel,channelKey);
        if (advanceRefreshTime > 0) {
            // Seconds to ms, e.g. 600 becomes 600,000 ms. This is int arithmetic, so values above
            // about 2,147,483 s overflow before being widened to long.
            refreshIntervalMs = advanceRefreshTime * 1000;
        } else {
            //use default cache time
            refreshIntervalMs = 3 * 60 * 60 * 1000;
        }
        return lastTimestamp > refreshIntervalMs;
    }


    public void buildBlocks() {
        if(blockBuilder == null){
            blockBuilder = new PreloadManager();
        }
        // Preloads HTML for the displayed list using the arguments 0 and 8.
        blockBuilder.preloadHtml(newsList, null,
                0, 8);

    }

    /**
     * Enables or disables pull-to-load both before and after hiding the loading view.
     */
    public void onLoadFailed() {
        showRefreshMessage(errorHint);
        updatePullLoadState();
        if (newsList == null || newsList.size() == 0) {
            noData = true;
        }
        view.hideLoading();
        updatePullLoadState();
    }

    public void onRefreshFailed() {
        if (newsList == null || newsList.size() == 0) {
            noData = true;
            view.setRefreshing(noData);
            showRefreshMessage(refreshHint);
        } else {
            showRefreshMessage(refreshHint);
        }
        updatePullLoadState();
    }

    /**
     * 处理拉取的列表:
     */
    public void handleNewsList(final List<NewsEntity> list) {

        // Work is done only while the view reports an empty list; otherwise the incoming list is
        // ignored.
        if (view.isListEmpty()) {
            int resultCount = 0;
            if (list != null) {
                resultCount = list.size();
                // Counts only the new items. Each normal item is compared with the first
                // min(newsList, list) entries of the old list by URL, and each match lowers the
                // count.
                for (int k = 0; k < list.size(); k++) {
                    NewsEntity tmpItem = list.get(k);
                    //只针对普通资讯计算更新条数，已经存在的数据不在计算
                    if (tmpItem.getIsNormalNews() != 0) {
                        String dataUrl = tmpItem.getUrl();
                        if (!TextUtils.isEmpty(dataUrl)) {
                            int listCount = newsList.size();
                            if (listCount > list.size()) {
                                listCount = list.size();
                            }
                            for (int i = 0; i < listCount; i++) {
                                String url = newsList.get(i).getUrl();
                                if (dataUrl.equals(url)) {
                                    --resultCount;
                                }
                            }
                        }
                    }
                }
            }
            // While loading more, the dedup count is discarded and every received item counts.
            if (list != null && isLoadingMore()) {
                resultCount = list.size();
            }
            List<NewsEntity> filteredList = filterNews(list);
            // An empty result after filtering keeps the old list rather than clearing it.
            if (filteredList != null && filteredList.size() > 0) {
                int index = 0;
                for (NewsEntity news : filteredList) {
                    if (news.getIsNormalNews() == 1) {
                        // Normal items are numbered 1, 2, 3… in list order; other items keep their
                        // index.
                        news.setIndex(++index);
                    }
                }
                newsList.clear();
                newsList.addAll(filteredList);
            }
            String text = refreshHint;
            if (resultCount > 0) {
                text = buildCountMessage(resultCount);
            }
            buildBlocks();
            showRefreshMessage(text);
            view.showNewsList(newsList);
            updatePullLoadState();
        }
    }

    public void onLoadMore() {
        onLoadComplete(false);
        view.hideEmptyView();
        updatePullLoadState();
    }

    public void onRefresh() {
        onLoadComplete(true);
        view.showEmptyView();
        updatePullLoadState();
    }

    public void appendNewsList(List<NewsEntity> result) {

        List<NewsEntity> filteredResult = filterNews(result);

        // Continues numbering from the last normal item already shown. For example, if the last
        // index is 20, new normal items get 21, 22, and so on.
        int paraIndex = 0;
        for (int i = newsList.size() - 1; i >= 0; i--) {
            if (newsList.get(i).getIsNormalNews() == 1) {
                paraIndex = newsList.get(i).getIndex();
                break;
            }
        }
        if (filteredResult != null && filteredResult.size() > 0) {
            for (NewsEntity news : filteredResult) {
                if (news.getIsNormalNews() == 1) {
                    ++paraIndex;
                    news.setIndex(paraIndex);
                }
            }
            newsList.addAll(filteredResult);
        }
        buildBlocks();
        onLoadComplete(true);
        // Passes the filtered list, which may be null or empty, to the view even when nothing was
        // added.
        view.appendNewsList(filteredResult);
        updatePullLoadState();
    }

    public void onNetworkError() {
        showRefreshMessage(errorHint);
        view.finishRefresh();
        updatePullLoadState();
    }

    public void showRefreshCount(int count) {
        String text = refreshHint;
        if (count > 0) {
            text = buildCountMessage(count);
        }
        showRefreshMessage(text);
        view.finishLoadMore();
        updatePullLoadState();
    }


    public void insertNewsList(List<NewsEntity> result, int refreshType) {
        if (view.isListEmpty()) {
            List<NewsEntity> filteredResult = filterNews(result);
            int index = 0;
            // Takes the index of the first normal item in the current list.
            for(int i = 0; i <= newsList.size() - 1; ++i) {
                if (newsList.get(i).getIsNormalNews() == 1) {
                    index = newsList.get(i).getIndex();
                    break;
                }
            }
            if (filteredResult != null && filteredResult.size() > 0) {
                // New normal items are numbered downward from the current first index, walking
                // back from the end. For example, if the first index is 1 and there are three new
                // items, they get 0, -1, -2 in list order.
                for (int i = filteredResult.size() - 1; i >= 0; --i) {
                    if (filteredResult.get(i).getIsNormalNews() == 1) {
                        --index;
                        filteredResult.get(i).setIndex(index);
                    }
                }
            }
            insertNewsWithDivider(filteredResult);
            // Uses the unfiltered result for the count text.
            String text = buildRefreshText(result, refreshType);
            showRefreshMessage(text);
            buildBlocks();
        }

        // Runs even when the view list isn't empty, so the view is refreshed without any insert.
        view.showRefreshNewsList(newsList);
        updatePullLoadState();
    }

    public void refreshNewsList(List<NewsEntity> result){
        List<NewsEntity> filteredResult = filterNews(result);
        int index = 0;
        // Indexes are set on the unfiltered list. The filtered entries only get numbers if they
        // are the same objects.
        if (result != null && result.size() > 0) {
            for (NewsEntity news : result) {
                if (news.getIsNormalNews() == 1) {
                    news.setIndex(++index);
                }
            }
        }

        // Throws if filtering returns null.
        newsList.clear();
        newsList.addAll(filteredResult);
        view.showCachedNewsList(newsList);
        updatePullLoadState();
    }

    /**
     * Every message shown also stamps this channel's refresh time under a key of the form
     * type-channelId.
     */
    public void showRefreshMessage(String text) {
        //记录本频道的刷新时间
        NewsPreferences.putLong(AppUtils.getContext(),
                "channel_refresh_time-" + titleInfo.getType() + "-" + channelId, System.currentTimeMillis());
        view.showNoMoreMessage(text);
    }

    public void onLoadComplete(boolean success){
        if(!success){
            view.showToast(errorHint);
        }
        view.notifyDataChanged();
    }

    public void setLoadingMore(boolean loadingmore) {
        loadingMore = loadingmore;
    }

    public void insertNewsWithDivider(List<NewsEntity> result) {
        //先删除上一次留着的divider
        if (newsList != null && newsList.size() > 0) {
            // Removes only the first divider; the list is expected to hold at most one.
            for (int i = 0; i < newsList.size(); i++) {
                if ("divider_flag".equals(newsList.get(i).getType())) {
                    newsList.remove(i);
                    break;
                }
            }
        }

        //计算置顶数量
        int newsAsTopSize = NewsListUtils.countTopNews(newsList);

        NewsEntity divider = new NewsEntity();
        divider.setType("divider_flag");
        // The divider goes right after the leading top items, then the new items are inserted
        // before it, giving: top items, new items, divider, older items.
        newsList.add(newsAsTopSize, divider);

        newsList.addAll(newsAsTopSize, result);
    }

    private List<NewsEntity> filterNews(List<NewsEntity> list) {
        return loader.filterNews(list);
    }

    public String buildRefreshText(List<NewsEntity> list, int refreshType) {
        int count = 0;
        for (NewsEntity news : list) {
            if (news.getIsNormalNews() == 1) {
                ++count;
            }
        }
        // refreshType is added to the normal-item count, e.g. 5 normal items with type 1 gives
        // "6".
        int adUpdatecount = count + refreshType;
        String text = buildCountMessage(adUpdatecount);
        return text;
    }

    public String buildCountMessage(int count) {
        String pattern = context.getResources().getString(R.string.ss_pattern_update);
        String name = context.getResources().getString(R.string.app_name);
        String text = name + String.format(pattern, "" + count);
        return text;
    }


    public void trackAction(int i, NewsEntity news, String actionFromChannel, String actionCur) {
        actionTracker.reportNewsClick(i,news,actionFromChannel,actionCur);
    }


    /**
     * Removes the item from the displayed list and the loader. The cache is saved only when
     * dataList actually held it.
     */
    public void removeNews(NewsEntity newsEntity){
        if(newsEntity != null){
            removeNewsEntity(newsEntity);
            if(dataList != null && dataList.size() != 0) {
                if(dataList.contains(newsEntity)) {
                    dataList.remove(newsEntity);
                    //保存缓存
                    loader.saveNewsCache();
                }
            }
        }
    }

    private void removeNewsEntity(NewsEntity newsEntity){
        if(newsList != null && newsList.isEmpty() == false){
            if(newsList.contains(newsEntity)){
                newsList.remove(newsEntity);
                loader.removeNews(newsEntity);
            }
        }
    }

    public void updateLoaderKey(String nextKey) {
        loader.setEndKey(nextKey);
    }

    public void clearNewsList() {
        newsList.clear();
    }

    public void setNeedRefresh(boolean needRefresh1){
        needRefresh = needRefresh1;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public List<NewsEntity> getLoadedNews() {
        return view.getLoadedNewsEntityList();
    }

    public void updatePullLoadState() {
        // Pull-to-load is enabled only once at least 10 items are shown.
        if (newsList != null && newsList.size() >= 10) {
            view.setListPullLoadEnable(true);
        } else {
            view.setListPullLoadEnable(false);
        }
    }


}
