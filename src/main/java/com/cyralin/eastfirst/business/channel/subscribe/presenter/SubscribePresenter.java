/*
 * Drives the subscribe screen through three separate flows. search pages through keyword results
 * using a key in channelId and the end-id cursor in lastEndId, which refresh or reset must set
 * before a new search begins. loadSubscribed and loadMore each start one request, and tryComplete
 * joins their results through the topLoaded, bottomLoaded and loadFailed flags. showLoading
 * decodes the loading animation on a background thread and hands it to loadingHandler, which
 * starts it. The activity doubles as a java.util.Observer, which registerObserver and
 * unregisterObserver add to and remove from NotifyHub.
 */
package com.cyralin.eastfirst.business.channel.subscribe.presenter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoRepository;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSearchInfo;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.subscribe.SecondLevelContract;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class SubscribePresenter {

    /**
     * This activity is also cast to java.util.Observer in registerObserver, so it must implement
     * that interface.
     */
    private Activity activity;
    private DongFangHaoRepository repository;
    private SecondLevelContract.View2 view;
    /**
     * The key sent with each search; it stays null until refresh, reset or a key refresh assigns
     * it.
     */
    private String channelId;
    /**
     * An empty cursor marks a first page: the results replace dataList, and an empty page shows
     * the not-found toast instead of the no-more toast.
     */
    private String lastEndId = "";
    private int resultCount;
    /**
     * Nothing ever resets this count, so the key-refresh retry happens at most once for each
     * presenter.
     */
    private int retryCount = 0;
    /**
     * Set when a first page replaces the list, and cleared after the view scrolls to the top for a
     * non-empty page.
     */
    private boolean refreshing = false;
    /**
     * Accumulates every page of the current search, and the view is always given the whole list.
     */
    private List<DongFangHaoSubscribeSecondLevelInfo> dataList = new ArrayList<>();
    private boolean topLoaded = false;
    private boolean bottomLoaded = false;
    private boolean loadFailed = false;
    private ImageView loadingView;
    AnimationDrawable animation;
    private WProgressDialog progressDialog;

    public SubscribePresenter(Activity activity, SecondLevelContract.View2 view) {
        this.activity = activity;
        this.view = view;
        repository = new DongFangHaoRepository();
        topLoaded = false;
        bottomLoaded = false;
    }

    public void search(final String keyword) {
        onStart();
        loadFailed=true;
        if (repository == null) {
            repository = new DongFangHaoRepository();
        }
        // Requests pages of 20 that start after lastEndId, scoped to the key stored by refresh,
        // reset or a key refresh.
        repository.searchDongFangHao(keyword, channelId, lastEndId, "20", new BaseSubscriber<DongFangHaoSearchInfo>() {

            @Override
            public boolean filter(DongFangHaoSearchInfo data) {
                return checkResult(data);
            }

            // Returns true for every result, and filter passes that value straight through.
            public boolean checkResult(DongFangHaoSearchInfo data) {
                return true;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure on the first page only hides the loading view, while a failure on a
                // later page shows the search error.
                if (StringUtils.isEmptyOrNull(lastEndId)) {
                    view.hideLoading();
                } else {
                    view.showSearchError();
                }
                resetIndex();
                dismissDialog();
            }

            @Override
            public void onNext(DongFangHaoSearchInfo data) {
                applyResult(data);
            }

            public void applyResult(DongFangHaoSearchInfo data) {
                super.onNext(data);
                // Key status "0": refresh the key once, then repeat the search
                if ("0".equals(data.getKeystatus()) &&
                        retryCount < 1) {
                    // The search subscriber is captured here because, inside the SimpleSubscriber,
                    // this refers to that object; a failed key refresh is routed to the search's
                    // onError.
                    BaseSubscriber<DongFangHaoSearchInfo> subscriber = this;
                    BonusInteractor.getInstance().refreshKey(new SimpleSubscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // Repeats the search with the same keyword and cursor once the key
                            // refresh finishes, using the refreshed key.
                            channelId = BonusInteractor.getInstance().getKey();
                            SubscribePresenter.this.search(keyword);
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onError(e);
                        }
                    });
                    // Trace: the first status "0" starts a refresh and moves the count to 1. A
                    // later "0" then skips this block, and because the status is still "0" it also
                    // skips the result handling, so only resetIndex and dismissDialog run.
                    retryCount++;
                    // This return skips resetIndex and dismissDialog, which the repeated search
                    // runs when it finishes.
                    return;
                }
                if (data != null) {
                    if (!"0".equals(data.getKeystatus())) {
                        if (data.getData() != null) {
                            // On a first page the old results are cleared, and refreshing is
                            // flagged so a non-empty page scrolls back to the top.
                            if (StringUtils.isEmptyOrNull(lastEndId)) {
                                dataList.clear();
                                refreshing = true;
                            }
                            // Example: with 40 items shown, a page of 20 makes dataList 60 and
                            // completes load-more; a page of 0 shows a toast and turns load-more
                            // off.
                            resultCount = data.getData().size();
                            dataList.addAll(data.getData());
                            view.showSearchResult(dataList);
                            if (resultCount <= 0) {
                                if (StringUtils.isEmptyOrNull(lastEndId)) {
                                    MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.not_found_dfh), Toast.LENGTH_SHORT);
                                } else {
                                    MToast.showToast(AppUtils.getContext(), AppUtils.getString(R.string.load_data_nomore), Toast.LENGTH_SHORT);
                                }
                                view.setLoadMoreEnabled(false);
                            } else {
                                if (refreshing) {
                                    view.scrollToPosition(0);
                                    refreshing = false;
                                }
                                view.onLoadMoreComplete();
                            }
                            // The end id from this response becomes the cursor for the next search
                            // call.
                            lastEndId = data.getEndid();
                        }
                    }
                }
                resetIndex();
                dismissDialog();
            }
        });
    }

    /**
     * Does the same as reset and also hides the soft keyboard, so the next search starts from the
     * first page with the current key.
     */
    public void refresh() {
        channelId = BonusInteractor.getInstance().getKey();
        lastEndId = "";
        resetIndex();
        ScreenUtils.hideSoftInput(activity);
    }

    public void reset() {
        channelId = BonusInteractor.getInstance().getKey();
        lastEndId = "";
        resetIndex();
    }

    /**
     * Clearing loadFailed first stops an earlier failure from blocking tryComplete; this call
     * loads the header list, while loadMore loads the recommend list.
     */
    public void loadSubscribed() {
        loadFailed = false;
        repository.fetchKeyStatus(new TopSubscriber());
    }

    public void loadMore() {
        repository.fetchHotList(new BottomSubscriber());
    }

    /**
     * The drawable is loaded off the main thread, and message code 0 matches the only case that
     * loadingHandler handles.
     */
    public void showLoading(ImageView loadingView) {
        this.loadingView = loadingView;
        int drawableResource = AppState.nightMode ? R.drawable.anim_nativeload_night
                : R.drawable.anim_nativeload;
        new Thread(new ImageLoader(drawableResource, 0)).start();
    }

    /**
     * Only resultCount is cleared here; lastEndId is kept so the next search continues paging from
     * where this one ended.
     */
    private void resetIndex() {
        resultCount = 0;
    }

    public void onStart() {

    }

    /**
     * The view (the activity) follows subscribe-state and theme messages.
     */
    public void registerObserver() {
        // If the activity does not implement Observer, this cast throws ClassCastException.
        NotifyHub.getInstance().addObserver((Observer) activity);
    }

    public void unregisterObserver() {
        NotifyHub.getInstance().deleteObserver((Observer) activity);
    }

    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * filter stores the response and returns false, and onCompleted later reads that stored
     * response; a list is shown only when the key status is "1" and the data list is non-null.
     */
    class TopSubscriber extends BaseSubscriber<DongFangHaoSearchInfo> {
        DongFangHaoSearchInfo result;

        @Override
        public boolean filter(DongFangHaoSearchInfo data) {
            return setResult(data);
        }

        public boolean setResult(DongFangHaoSearchInfo result) {
            this.result = result;
            return false;
        }

        @Override
        public void onCompleted() {
            if (result != null) {
                if ("1".equals(result.getKeystatus())) {
                    List<DongFangHaoSubscribeSecondLevelInfo> data = result.getData();
                    if (data != null) {
                        topLoaded = true;
                        view.showHeaderList(data);
                        // tryComplete shows the recommend view only once the bottom list has also
                        // loaded.
                        tryComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Either subscriber failing sets loadFailed, which blocks tryComplete until
            // loadSubscribed clears it again.
            topLoaded = false;
            loadFailed = true;
            hideLoading();

        }
    }

    class BottomSubscriber extends BaseSubscriber<DongFangHaoSearchInfo> {
        DongFangHaoSearchInfo result;

        @Override
        public boolean filter(DongFangHaoSearchInfo data) {
            return setResult(data);
        }

        public boolean setResult(DongFangHaoSearchInfo result) {
            this.result = result;
            return false;
        }

        @Override
        public void onCompleted() {
            if (result != null) {
                if ("1".equals(result.getKeystatus())) {
                    List<DongFangHaoSubscribeSecondLevelInfo> data = result.getData();
                    if (data != null) {
                        bottomLoaded = true;
                        view.showRecommendList(data);
                        tryComplete();
                    }

                }
            }
        }

        @Override
        public void onError(Throwable e) {
            bottomLoaded = false;
            loadFailed = true;
            hideLoading();
        }
    }

    /**
     * Example: if the header arrives first, nothing happens yet; when the recommend list then
     * arrives with no failure, loading is hidden and the recommend view is shown.
     */
    private void tryComplete() {
        if (bottomLoaded && topLoaded && !loadFailed) {
            hideLoading();
            view.showRecommendView();
        }
    }

    /**
     * The animation may still be null if the drawable never arrived, but the view's loading state
     * is hidden either way.
     */
    private void hideLoading() {
        if (animation != null) {
            animation.stop();
        }
        view.hideLoading();
    }

    class ImageLoader implements Runnable {
        private int resId;
        private int what;

        public ImageLoader(int resId, int what) {
            this.resId = resId;
            this.what = what;
        }

        @Override
        public void run() {
            Drawable drawable = null;
            // A resId of -1 sends a null drawable in the message.
            if (resId != -1) {
                drawable = AppUtils.getContext().getResources().getDrawable(resId);
            }
            loadingHandler.obtainMessage(what, drawable).sendToTarget();
        }
    }

    /**
     * Because no Looper is passed, this handler is bound to the thread that builds the presenter,
     * so the drawable from ImageLoader is applied on that thread.
     */
    Handler loadingHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (loadingView != null) {
                        loadingView.setBackgroundDrawable((Drawable) msg.obj);
                        // The cast requires the resource to be an AnimationDrawable, and a null
                        // background skips the start call.
                        animation = (AnimationDrawable) loadingView.getBackground();
                        if (animation != null) {
                            animation.start();
                        }
                    }
                    break;
            }
        }
    };

}
