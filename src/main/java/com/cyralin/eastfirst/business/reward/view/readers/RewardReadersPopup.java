/*
 * Bottom sheet that lists the people who rewarded an article and opens a reader's profile on tap.
 * The constructor builds the views and requests page 1. XRecyclerView's refresh and load-more
 * callbacks request further pages through the shared pageIndex counter. Each request gets its own
 * subscriber whose load mode decides whether the response builds, replaces or extends the
 * adapter's list. A response with key status 0 first makes one BonusInteractor call, and a
 * non-empty key from it re-requests page 1. The article id sent with every request is cut from the
 * last path segment of the article URL.
 */
package com.cyralin.eastfirst.business.reward.view.readers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.reward.bean.ResponseDataRewReaderList;
import com.cyralin.eastfirst.business.reward.bean.RewardReaderInfo;
import com.cyralin.eastfirst.business.reward.model2.RewardRequest;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing an article's reward readers, loaded 20 per page from RewardRequest with
 * pull-to-refresh and load-more. Each load gets its own RewardReadersSubscriber; the initial load
 * creates the adapter, or the first refresh or load-more that succeeds if the initial load did not.
 */
public class RewardReadersPopup extends PopupWindow implements XRecyclerView.LoadingListener {

    private View contentView;
    private XRecyclerView recyclerView;
    private ReaderAdapter adapter;
    private RewardRequest repository;
    private TextView titleView;
    private ImageView closeButton;
    private String articleUrl;
    private Context context;

    private Resources resources;
    /**
     * 1-based page number of the most recent request. Refresh resets it and load-more increments
     * it before requesting; it is not rolled back when a request yields nothing.
     */
    private int pageIndex = 1;

    public RewardReadersPopup(Context context, String articleUrl) {
        super(context);
        this.context = context;
        this.articleUrl = articleUrl;
        init();
    }

    /**
     * The loading listener is attached before the first request is issued. The popup is sized to
     * the full screen width and 284 dp high.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resources = context.getResources();
        contentView = inflater.inflate(R.layout.pop_reward_readers, null);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        recyclerView = (XRecyclerView) contentView.findViewById(R.id.recyclerview);
        titleView = (TextView) contentView.findViewById(R.id.pop_reward_readers_tv_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setLoadingListener(this);

        repository = new RewardRequest();
        // The initial request starts before the adapter exists. LOAD_MODE_INIT creates the adapter
        // on success; a refresh or load-more that succeeds first creates an empty one to fill.
        RewardReadersSubscriber subscriber = new RewardReadersSubscriber(RewardReadersSubscriber.LOAD_MODE_INIT);
        repository.fetchReaderList(context, extractArticleId(articleUrl), 20, 1, subscriber);
        applyTheme();
        setContentView(contentView);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(resources.getDisplayMetrics().widthPixels);
        setHeight(AppUtils.dpToPx(284));
        setAnimationStyle(R.style.AnimBottom);
        bindCloseListener();
    }

    /**
     * Public so callers can re-theme an open popup. Notifying the adapter makes every row rebind,
     * and ReaderAdapter picks its colors from AppState.isNightMode at bind time.
     */
    public void applyTheme() {
        if (AppState.isNightMode) {
            contentView.setBackgroundResource(R.color.color_212121);
            titleView.setTextColor(resources.getColor(R.color.color_4));
            closeButton.setImageResource(R.drawable.news_close_night);
            recyclerView.b(true);
        } else {
            contentView.setBackgroundResource(R.color.color_f4f4f4);
            titleView.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
            closeButton.setImageResource(R.drawable.news_close_day);
            recyclerView.b(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void bindCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // Pull to refresh: reload the first page
    @Override
    public void onRefresh() {
        // Restarting at 1 means the next load-more asks for page 2.
        pageIndex = 1;
        RewardReadersSubscriber subscriber = new RewardReadersSubscriber(RewardReadersSubscriber.LOAD_MODE_REFRESH);
        repository.fetchReaderList(context, extractArticleId(articleUrl), 20, pageIndex, subscriber);
    }

    // Load the next page
    @Override
    public void onLoadMore() {
        // Increments before the request, so after the initial page the first load-more requests
        // page 2, then page 3, and so on.
        pageIndex++;
        RewardReadersSubscriber subscriber = new RewardReadersSubscriber(RewardReadersSubscriber.LOAD_MODE_LOAD_MORE);
        repository.fetchReaderList(context, extractArticleId(articleUrl), 20, pageIndex, subscriber);
    }

    /**
     * Created per request with a fixed load mode. retryCount limits each subscriber to one
     * key-status round trip.
     */
    class RewardReadersSubscriber extends BaseSubscriber<ResponseDataRewReaderList> {
        private static final int LOAD_MODE_INIT = 0;
        private static final int LOAD_MODE_REFRESH = 1;
        private static final int LOAD_MODE_LOAD_MORE = 2;
        ResponseDataRewReaderList response;
        int loadMode;
        private int retryCount = 0;

        public RewardReadersSubscriber(int loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        public boolean shouldHandle(ResponseDataRewReaderList data) {
            return true;
        }

        @Override
        public void onNext(ResponseDataRewReaderList data) {
            showResponse(data);
        }

        /**
         * A null response is ignored. Key status 0 triggers the retry path and returns without
         * touching the list. Otherwise only status 1 with non-null data updates the list.
         */
        public void showResponse(ResponseDataRewReaderList data) {
            response = data;
            if (response != null) {
                // Retry the first page once after the interactor delivers a non-empty result
                if(response.getKeystatus() == 0 && retryCount < 1) {
                    // Reuses this same subscriber for the re-request, so its loadMode is kept.
                    // Because retryCount is already 1, a second key status 0 falls through to the
                    // status check instead of looping.
                    Subscriber<String> resultSubscriber = new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String key) {
                            retryFetch(key);
                        }

                        public void retryFetch(String key) {
                            // A null or empty key means no re-request, and the response that
                            // triggered the retry is dropped.
                            if (!TextUtils.isEmpty(key)) {
                                repository.fetchReaderList(context, extractArticleId(articleUrl), 20, 1, RewardReadersSubscriber.this);
                            }
                        }
                    };
                    BonusInteractor.getInstance().execute(resultSubscriber);
                    retryCount++;
                    return;
                }
                if (response.getStatus() == 1 && response.getData() != null) {
                    // Covers an initial load that never succeeded: refresh and load-more need an
                    // adapter to write into, so an empty one is created and attached first.
                    if (adapter == null && loadMode != LOAD_MODE_INIT) {
                        adapter = new ReaderAdapter(context, new ArrayList<RewardReaderInfo>());
                        recyclerView.setAdapter(adapter);
                    }
                    switch (loadMode) {
                        case LOAD_MODE_INIT:
                            // The adapter wraps the response's own list, and later load-more pages
                            // are appended into that list.
                            adapter = new ReaderAdapter(context, response.getData());
                            recyclerView.setAdapter(adapter);
                            break;
                        case LOAD_MODE_REFRESH:
                            recyclerView.c();
                            // Swaps in the new first page as the adapter's list reference; the
                            // earlier rows are discarded.
                            adapter.setReaders(response.getData());
                            adapter.notifyDataSetChanged();
                            break;
                        case LOAD_MODE_LOAD_MORE:
                            recyclerView.a();
                            // An empty page is taken as the end of the data: setNoMore(true) is
                            // called and nothing is appended.
                            if (response.getData().size() == 0) {
                                recyclerView.setNoMore(true);
                            } else {
                                // Appends into the list the adapter holds, so that list must
                                // support addAll. For example, a 20-row page 1 plus a 7-row page 2
                                // gives 27 rows.
                                adapter.getReaders().addAll(response.getData());
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * Binds one row per reader. It reads colors through the popup's resources field, and night
     * mode is checked on every bind.
     */
    class ReaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<RewardReaderInfo> readers;

        public ReaderAdapter(Context context, List<RewardReaderInfo> readers) {
            this.readers = readers;
            this.context = context;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_reward_readers, parent, false);
            return new ReaderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ReaderViewHolder readerViewHolder = (ReaderViewHolder) holder;
            ImageLoader.loadImageWithSizeCenter(context, readerViewHolder.avatar, readers.get(position).getImg(), R.drawable.headicon_default);
            readerViewHolder.nameView.setText(readers.get(position).getUsername());
            readerViewHolder.dateView.setText(readers.get(position).getRewarddate());
            // The amount is shown prefixed with "¥ " only when paymoney is non-null.
            if (readers.get(position).getPaymoney() != null) {
                readerViewHolder.moneyView.setText("¥ "+readers.get(position).getPaymoney());
            }
            if (AppState.isNightMode) {
                readerViewHolder.nameView.setTextColor(resources.getColor(R.color.text_night_color_one));
                readerViewHolder.articleView.setTextColor(resources.getColor(R.color.text_night_color_two));
                readerViewHolder.dateView.setTextColor(resources.getColor(R.color.sub_catalog_detail_night));
                readerViewHolder.moneyView.setTextColor(resources.getColor(R.color.text_night_color_one));
                readerViewHolder.dividerView.setBackgroundResource(R.color.line_night_color);
                ViewHelper.setAlpha(readerViewHolder.avatar, 0.8f);
            } else {
                readerViewHolder.nameView.setTextColor(resources.getColor(R.color.font_list_item_title_day2));
                readerViewHolder.articleView.setTextColor(resources.getColor(R.color.font_list_item_title_day1));
                readerViewHolder.dateView.setTextColor(resources.getColor(R.color.font_list_item_title1_day));
                readerViewHolder.moneyView.setTextColor(resources.getColor(R.color.text_color2));
                readerViewHolder.dividerView.setBackgroundResource(R.color.color_20);
                ViewHelper.setAlpha(readerViewHolder.avatar, 1.0f);
            }
            // The avatar and the name share one listener. It opens PersonageCentreActivity with a
            // LoginInfo built from the reader's accid, username and image, passed under the
            // "loginInfo" key. The position is the one captured at bind time.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonageCentreActivity.class);
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setAccid(readers.get(position).getAccid());
                    loginInfo.setNickname(readers.get(position).getUsername());
                    loginInfo.setFigureurl(readers.get(position).getImg());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("loginInfo", loginInfo);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            };
            readerViewHolder.nameView.setOnClickListener(onClickListener);
            readerViewHolder.avatar.setOnClickListener(onClickListener);
        }

        @Override
        public int getItemCount() {
            // A null or empty list both report 0 rows.
            if (readers != null && readers.size() != 0) {
                return readers.size();
            } else {
                return 0;
            }
        }

        public List<RewardReaderInfo> getReaders() {
            return readers;
        }

        /**
         * Stores the reference as given; the caller must call notifyDataSetChanged afterwards.
         */
        public void setReaders(List<RewardReaderInfo> readers) {
            this.readers = readers;
        }

        /**
         * articleView gets only a text color in onBindViewHolder and no text. The divider is
         * looked up as a TextView.
         */
        class ReaderViewHolder extends RecyclerView.ViewHolder {
            private ImageView avatar;
            private TextView nameView;
            private TextView articleView;
            private TextView dateView;
            private TextView moneyView;
            private TextView dividerView;

            public ReaderViewHolder(View itemView) {
                super(itemView);
                avatar = (ImageView) itemView.findViewById(R.id.iv_user_photo);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
                dateView = (TextView) itemView.findViewById(R.id.tv_date);
                moneyView = (TextView) itemView.findViewById(R.id.tv_money);
                articleView = (TextView) itemView.findViewById(R.id.tv_reward_article);
                dividerView = (TextView) itemView.findViewById(R.id.tv_line);
            }
        }
    }

    /**
     * Keeps the last "/" segment and cuts it at the first ".html" match. For example
     * "news/20/abc123.html?x=1" gives segments ending in "abc123.html?x=1", whose split yields
     * ["abc123", "?x=1"], so the result is "abc123". split takes a regex, so the "." matches any
     * character. A segment without a match is returned whole, and a null URL gives "".
     */
    private String extractArticleId(String url) {
        String id = "";
        try {
            if (url != null) {
                String[] shortUrl = url.split("/");
                if (shortUrl.length > 0) {
                    String[] split = shortUrl[shortUrl.length - 1].split(".html");
                    if (split.length > 0) {
                        id = split[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

}
