/*
 * Keeps the search history list and passes hot-word and suggestion results to a
 * HotWordContract.View2. init reads the history from disk when mode is 0, addKey and clearHistory
 * edit it in memory, and each edit writes it back, so init must run before any method that uses
 * searchKeys. Remote loads go through HotkeyWordSubscriber and SuggestionSubscriber, which hand
 * the view either results or an empty or loading state.
 */
package com.cyralin.eastfirst.business.search.presenter;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.ThreadUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.search.data.HotkeyWordsInfo;
import com.cyralin.eastfirst.business.search.data.SearchHotWord;
import com.cyralin.eastfirst.business.search.data.SearchHotWordsInfo;
import com.cyralin.eastfirst.business.search.remote.HotkeyWordsLoader;
import com.cyralin.eastfirst.business.search.remote.SearchWordsApi;
import com.cyralin.eastfirst.business.search.presenter.contract.HotWordContract;
import com.cyralin.eastfirst.business.subscribe.feed.SubscribeCache;
import com.cyralin.eastfirst.common.domain.callback.SubscribeCallback;
import com.cyralin.eastfirst.utils.helper.ClickLogger;

import java.util.ArrayList;
import java.util.List;

public class HotwordPresenter implements HotWordContract.Presenter {

    private HotWordContract.View2 view;
    private int mode;
    private Context appContext;

    /**
     * Newest first, at most six entries when edited through addKey; it is public and the same list
     * object is saved, so changes made through this reference elsewhere are written by the next
     * saveSearchKeys.
     */
    public List<String> searchKeys;

    public HotwordPresenter(HotWordContract.View2 view, int mode) {
        this.view = view;
        this.mode = mode;
        appContext = ContextHolder.getInstance().getContext();
    }

    /**
     * A failed or empty read, or any mode other than 0, leaves an empty list, so later calls do
     * not see null.
     */
    public void init() {
        if (mode == 0) {
            try {
                searchKeys = (List<String>) FileUtils.readObject(appContext, "type_open_app", "data", "searchKeys");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (searchKeys == null)
            searchKeys = new ArrayList<>();

    }

    public List<String> getSearchKeys() {
        return searchKeys;
    }


    public void clearHistory() {
        ClickLogger.reportClick("19", null);
        searchKeys.clear();
        saveSearchKeys();
    }


    public void loadHotkeys() {
        new HotkeyWordsLoader().loadHotkeys(new HotkeyWordSubscriber());
    }


    /**
     * Hands the write to ThreadUtils.post as a Runnable; it saves the live list, so what gets
     * written is the list's content when the Runnable runs, not when this is called.
     */
    public void saveSearchKeys() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                FileUtils.saveObject(ContextHolder.getInstance().getContext(), "data", "searchKeys", searchKeys);
            }
        });
    }


    @Override
    public void onStart() {
        subscribeCatalogs();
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

    /**
     * Moves an existing key to the front instead of duplicating it, then trims to six. Example:
     * [a,b,c,d,e,f] plus g gives [g,a,b,c,d,e]; plus c instead gives [c,a,b,d,e,f] with nothing
     * dropped.
     */
    public void addKey(String key) {
        if (searchKeys.contains(key))
            searchKeys.remove(key);

        searchKeys.add(0, key);

        if (searchKeys.size() > 6) {
            searchKeys.remove(searchKeys.size() - 1);
        }
        //存储搜索记录到磁盘
        saveSearchKeys();
    }


    class HotkeyWordSubscriber extends BaseSubscriber<HotkeyWordsInfo> {

        @Override
        public boolean preProcess(HotkeyWordsInfo o1) {
            return false;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * A failed hot-key load puts the view into its loading state.
         */
        @Override
        public void onError(Throwable e) {
            view.showLoading();
        }

        @Override
        public void onNext(HotkeyWordsInfo hotkeyWordsInfo) {
            super.onNext(hotkeyWordsInfo);
            view.showHistory(hotkeyWordsInfo.getRet());
        }
    }

    /**
     * Each call gets its own subscriber that holds its keyword, so suggestions are shown with the
     * keyword they were requested for even after newer input.
     */
    public void loadSuggestions(String keyword) {
            new SearchWordsApi().loadHotWords(keyword, "6", "type_webpage", new SuggestionSubscriber(keyword));
    }



    class SuggestionSubscriber extends BaseSubscriber<SearchHotWordsInfo> {

        String keyword;

        List<SearchHotWord> suggestions;

        public SuggestionSubscriber(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Keeps the suggestions only when errno is 0, data is present and its list is non-empty;
         * otherwise suggestions stays null and onCompleted shows the empty state.
         */
        @Override
        public boolean preProcess(SearchHotWordsInfo hotWordsInfo) {
            if (hotWordsInfo != null && hotWordsInfo.getErrno() == 0) {
                SearchHotWordsInfo.SearchHotWordSug data = hotWordsInfo.getData();
                if (data != null) {
                    if (!data.getSug().isEmpty())
                        suggestions = data.getSug();
                }
            }
            return false;
        }

        @Override
        public void onCompleted() {
            if (suggestions != null && !suggestions.isEmpty()) {
                view.showHotWords(suggestions, keyword);
            } else {
                view.showEmpty();
            }
        }

        @Override
        public void onError(Throwable e) {
            view.showEmpty();
        }
    }

    /**
     * Starts a load of the subscribe cache with a null callback, so nothing in this class reacts
     * when it finishes.
     */
    private void subscribeCatalogs() {
        SubscribeCache cache = SubscribeCache.getInstance(appContext);
        cache.load((SubscribeCallback) null);
    }


}
