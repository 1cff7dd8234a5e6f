/*
 * Shows a city list with a letter index bar and sticky section headers, and when a city is picked
 * it puts that city in as a local channel in place of the channel passed in the intent. onCreate
 * binds the views, then initData reads the current channel and asks the presenter for cities. The
 * city data comes back through the onCitiesLoaded callback, which fills the two shared lists and
 * only then builds the list in setupList. A selection goes through the adapter listener, which
 * saves the city as recent, rewrites the channel list and closes the screen. A locate request on a
 * row is handed to the presenter, and onCityChanged writes the result back into that row.
 */
package com.cyralin.eastfirst.business.newsstream.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.cyralin.common.text.PinyinUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.newsstream.callback.NewsStreamCallbacks;
import com.cyralin.eastfirst.business.newsstream.cityloader.CityListLoader;
import com.cyralin.eastfirst.business.newsstream.data.model.CityInfo;
import com.cyralin.eastfirst.business.newsstream.presentation.news.NewsStreamPresenter;
import com.cyralin.eastfirst.business.newsstream.view.adapter.CitySelectAdapter;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.stickrecyclerView.widget.IndexBar;
import com.cyralin.eastfirst.common.view.widget.stickrecyclerView.widget.SortSuspensionItemDecoration;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CitySelectActivity extends BaseActivity implements NewsStreamCallbacks.CityCallback {

    private RecyclerView recyclerView;
    private LinearLayout indexLayout;
    private TitleBar titleBar;

    private LinearLayoutManager layoutManager;
    private CitySelectAdapter adapter;

    /**
     * Filled when cities arrive and shared by reference with the adapter, index bar and header
     * decoration, so all three read the same entries; positions given to onCityChanged index into
     * it.
     */
    private List<CityInfo> cityList = new ArrayList<CityInfo>();
    private List<String> indexList = new ArrayList<String>();

    private NewsStreamPresenter presenter;
    /**
     * Channel this screen was opened for; stays null when the intent extra is missing or of
     * another type.
     */
    private TitleInfo titleInfo;

    /**
     * Reused in setupList: it first holds the index bar letter color, then is overwritten with the
     * header font color.
     */
    private int titleColor;
    private int titleBgColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_select);

        AppUtils.setupStatusBar(this);

        // Views must be bound before initData, because the load it starts ends in setupList, which
        // uses recyclerView and indexLayout.
        initViews();

        initData();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        indexLayout = (LinearLayout) findViewById(R.id.layout_index);
        titleBar = (TitleBar) findViewById(R.id.titleBar);

        titleBar.setTitelText(getString(R.string.citySelect));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initData() {
        // The instanceof check also covers a missing extra, since null is never an instance of
        // anything.
        if (getIntent().getSerializableExtra("title_info") instanceof TitleInfo) {
            titleInfo = (TitleInfo) getIntent().getSerializableExtra("title_info");
        }

        presenter = new NewsStreamPresenter(this);
        presenter.loadCities();
    }

    /**
     * Builds the adapter, index bar and sticky header decoration over cityList and indexList, so
     * it must run only after onCitiesLoaded has filled them.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(this);

        adapter = new CitySelectAdapter(this, cityList);
        adapter.setOnCitySelectListener(new CitySelectAdapter.OnCitySelectListener() {
            @Override
            public void onCitySelected(String city) {
                // The city is saved as recent before any channel change, so it is kept even when
                // no channel gets replaced.
                new CityListLoader().saveRecentCity(city);

                //切换地区频道，把原来选择的频道替换成新的，若选择的频道与已选频道重复，则保留新频道
                List<TitleInfo> channels = ChannelManager.getInstance().getLocalChannels();
                if (channels != null) {
                    int index = channels.indexOf(titleInfo);
                    // Replacement runs only when the opening channel sits after the first slot;
                    // index 0, or -1 when it is not found, skips straight to finish.
                    if (index > 0) {
                        channels.remove(titleInfo);

                        // The new local channel takes the city as its name and its pinyin as type,
                        // unless it matches a default channel, which takes the default type and
                        // column type 0 instead of 1.
                        TitleInfo channel = new TitleInfo();
                        channel.setName(city);
                        channel.setType(PinyinUtils.toPinyin(city));
                        channel.setLocalColumn("1");
                        if (ChannelManager.getInstance().isDefaultChannel(channel)) {
                            channel.setType(ChannelManager.getInstance().getDefaultType(channel));
                            channel.setColumntype(0);
                        } else {
                            channel.setColumntype(1);
                        }

                        // Drops an existing channel with the same name so the city appears once,
                        // and message 177 is posted with that name.
                        Iterator<TitleInfo> it = channels.iterator();
                        while (it.hasNext()) {
                            TitleInfo item = it.next();

                            String city_name = channel.getName();
                            if (!TextUtils.isEmpty(city_name) && city_name.equals(item.getName())) {
                                channels.remove(item);
                                ChannelManager.getInstance().postMessage(177, item.getName());
                                // The break is required: the item was removed through the list,
                                // not the iterator, so another it.next() would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }

                        // The new channel goes back into the slot the replaced one held; the list
                        // is then reported, cached and saved, and message 25 announces the change.
                        channels.add(index, channel);
                        ArrayReporter.reportArrays(20, channel.getName(), "1", "");
                        ChannelManager.getInstance().writeChannelCache(channels);

                        ChannelManager.getInstance().saveServerChannels(channels);

                        ChannelManager.getInstance().postMessage(25, Boolean.valueOf(true));

                    }
                }
                finish();
            }

            @Override
            public void onLocateRequested(int position) {
                presenter.loadLocalNews(CitySelectActivity.this, position);
            }
        });

        // Index letter color depends on the night mode flag.
        if (AppState.isNightMode) {
            titleColor = AppUtils.getColor(R.color.color_6);
        } else {
            titleColor = AppUtils.getColor(R.color.color_1);
        }
        IndexBar indexBar = new IndexBar(this);
        indexBar.setPaintColor(titleColor)
                .setPaintSize(DensityUtils.dpToPx(this, 10))
                .setPaintTop(DensityUtils.dpToPx(this, 6))
                .setLayoutManager(layoutManager)
                .setIndexDataList(indexList)
                .setSourceDataList(cityList);
        // Clearing first keeps a single index bar inside the layout if setupList runs again.
        indexLayout.removeAllViews();
        indexLayout.addView(indexBar);


        // Header font and background colors also follow night mode; titleColor is reassigned here
        // after the index bar already took its value.
        if (AppState.isNightMode) {
            titleColor = AppUtils.getColor(R.color.color_3);
            titleBgColor = AppUtils.getColor(R.color.color_242424);
        } else {
            titleColor = AppUtils.getColor(R.color.color_7);
            titleBgColor = AppUtils.getColor(R.color.color_f4f4f4);
        }
        SortSuspensionItemDecoration decoration = new SortSuspensionItemDecoration(this, cityList);
        decoration.setTitleFontColor(titleColor)
                .setTitleBgColor(titleBgColor)
                .setTitleFontSize(DensityUtils.dpToPx(this, 12))
                .setTitleHeight(DensityUtils.dpToPx(this, 25))
                .setTitlePaddingLeft(DensityUtils.dpToPx(this, 16));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(decoration);

    }

    @Override
    public void onCitiesLoaded(List<CityInfo> cityInfos, List<String> indexes) {
        // Nothing is built if either list is null, which leaves the screen empty.
        if (cityInfos != null && indexes != null) {
            // Entries are appended, not replaced.
            cityList.addAll(cityInfos);

            indexList.addAll(indexes);

            setupList();
        }
    }

    @Override
    public void onCityChanged(String city, int position) {
        // Ignored until setupList has created the adapter.
        if (adapter != null) {
            CityInfo cityInfo = cityList.get(position);
            // An empty city marks the row with a retry message and state 1; otherwise the row
            // shows the city with state 3, and only that row is redrawn.
            if (TextUtils.isEmpty(city)) {
                cityInfo.setCity("没找到你的位置，点击重试");
                cityInfo.setState(1);
            } else {
                cityInfo.setCity(city);
                cityInfo.setState(3);
            }

            adapter.notifyItemChanged(position);
        }
    }
}
