package com.cyralin.eastfirst.business.eastmark.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.eastmark.adapter.EastMarkAdapter2;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentre;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 东方号主页：作者头像、名字、简介和订阅按钮，下面是作者发的文章，滑到底再取下一页。
 */
public class EastMarkCenterActivity extends BaseActivity {
    private String eastId;
    private String eastName;
    private String eastAvatar;
    private boolean subscribed;
    private boolean subscribing;
    private boolean loading;
    private String startcol = "";
    private final List<EastMarkInfo> articles = new ArrayList<>();
    private EastMarkAdapter2 adapter;
    private TextView subscribeView;
    private TextView descView;
    private EastMarkDataProvider dataProvider = new EastMarkDataProvider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_east_mark_center);
        Intent intent = getIntent();
        eastId = intent.getStringExtra("east_id");
        eastName = intent.getStringExtra("east_name");
        eastAvatar = intent.getStringExtra("east_url");
        subscribed = intent.getBooleanExtra("east_subscri_state", false);

        findViewById(R.id.east_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.east_center_name)).setText(eastName);
        ImageLoader.loadImage(this, (ImageView) findViewById(R.id.east_center_avatar), eastAvatar,
                R.drawable.headicon_default);
        descView = (TextView) findViewById(R.id.east_center_desc);
        subscribeView = (TextView) findViewById(R.id.east_center_subscribe);
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSubscribe();
            }
        });
        showSubscribeState();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.east_center_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EastMarkAdapter2(this, articles);
        adapter.setOnItemClickListener(new EastMarkAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, EastMarkInfo info) {
                openArticle(info);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (!loading && layoutManager.findLastVisibleItemPosition() >= articles.size() - 1) {
                    loadArticles();
                }
            }
        });

        loadAuthor();
        loadArticles();
    }

    private void showSubscribeState() {
        subscribeView.setText(subscribed ? R.string.detail_east_mark_subscribed : R.string.detail_east_mark_subscribe);
    }

    private void loadAuthor() {
        dataProvider.eastMarkInfo(this, eastId, new BaseSubscriber<EastMarkCentreInfo>() {
            EastMarkCentreInfo info;

            @Override
            public boolean handleNext(EastMarkCentreInfo centreInfo) {
                info = centreInfo;
                return true;
            }

            @Override
            public void onCompleted() {
                if (info != null && info.getStatus() == 1 && info.getData() != null) {
                    EastMarkCentreInfoData data = info.getData();
                    descView.setText(data.getDfhdesc());
                    subscribed = data.getIsdy() == 1;
                    showSubscribeState();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void showArticles(EastMarkCentre centre) {
        loading = false;
        List<EastMarkInfo> data = centre == null ? null : centre.getData();
        if (data == null || data.isEmpty()) {
            // nothing more to load
            startcol = null;
            return;
        }
        articles.addAll(data);
        startcol = centre.getStartcol();
        adapter.notifyDataSetChanged();
    }

    private void loadArticles() {
        if (startcol == null) {
            return;
        }
        loading = true;
        dataProvider.eastMarkCentre(this, eastId, eastName, startcol, "", EastMarkNavigator.pageSize,
                new BaseSubscriber<EastMarkCentre>() {
                    EastMarkCentre centre;

                    @Override
                    public boolean handleNext(EastMarkCentre eastMarkCentre) {
                        centre = eastMarkCentre;
                        return true;
                    }

                    @Override
                    public void onCompleted() {
                        // the provider delivers the news on a worker thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showArticles(centre);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                    }
                });
    }

    private void toggleSubscribe() {
        if (subscribing) {
            return;
        }
        subscribing = true;
        final boolean subscribe = !subscribed;
        new EastMarkDetailDataProvider().eastMarkSubscribe(this, eastId, subscribe ? "1" : "0",
                new BaseSubscriber<EastMarkSub>() {
                    EastMarkSub result;

                    @Override
                    public boolean handleNext(EastMarkSub sub) {
                        result = sub;
                        return true;
                    }

                    @Override
                    public void onCompleted() {
                        showSubscribeResult(result, subscribe);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showSubscribeResult(null, subscribe);
                    }
                });
    }

    private void showSubscribeResult(EastMarkSub result, boolean subscribe) {
        subscribing = false;
        if (result != null && result.getStatus() == 1) {
            subscribed = subscribe;
            showSubscribeState();
            Intent data = new Intent();
            data.putExtra("east_subscri_state", subscribed);
            data.putExtra("east_id", eastId);
            setResult(RESULT_OK, data);
            // the lists of followed accounts take the change, as from an article's account header
            DongFangHaoSubscribeManager.getInstance().updateSubscribeState(eastId, null, subscribed);
            NotifyHub.getInstance().post(new NotifyMsgEntity(172, eastId, subscribed ? 1 : 0));
        } else {
            MToast.showToast(this, R.string.load_network_error, 0);
        }
    }

    private void openArticle(EastMarkInfo info) {
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl(info.getUrl());
        news.setTopic(info.getTopic());
        news.setType(info.getType());
        news.setPreload(info.getPreload());
        news.setEast(1);
        news.setDfh_uid(eastId);
        news.setDfh_nickname(eastName);
        news.setDfh_headpic(eastAvatar);
        NewsNavigator.startEastMarkDetailDefault(this, news, String.valueOf(articles.indexOf(info)), info.getType(),
                "eastmark_center");
    }
}
