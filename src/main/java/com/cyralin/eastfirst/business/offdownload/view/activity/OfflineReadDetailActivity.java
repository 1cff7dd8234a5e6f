/*
 * Shows all downloaded news of one channel. It takes the channel's row from the intent, titles the
 * page with its tag name, loads the stored list from FileCache under the channel type and hands it
 * to OfflineNewsAdapter. An empty view covers the case where nothing is found.
 */
package com.cyralin.eastfirst.business.offdownload.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.offdownload.adapter.OfflineNewsAdapter;
import com.cyralin.eastfirst.business.offdownload.data.OffLineNewsInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.FileCache;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线阅读中一个频道的全部新闻（离线阅读页"更多…新闻"一行打开，extra "newsinfo" 是那一行）。
 */
public class OfflineReadDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_read_detail);
        OffLineNewsInfo tagItem = (OffLineNewsInfo) getIntent().getSerializableExtra("newsinfo");
        // Without the extra there is no channel, so the page closes, and returning keeps the rest
        // of onCreate from running on null.
        if (tagItem == null) {
            finish();
            return;
        }
        findViewById(R.id.offline_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.offline_detail_title)).setText(tagItem.getTagName());

        // The "more" row carries the channel type in type (OffLineReadActivity.createTagItem).
        String channelType = tagItem.getType();
        List<OffLineNewsInfo> newsList = new ArrayList<>();
        Object cached = FileCache.loadObject(this, channelType, channelType);
        // A result that is not a List, or an element that is not an OffLineNewsInfo, is skipped,
        // so a missing or foreign cache ends in the empty view rather than a cast error.
        if (cached instanceof List) {
            for (Object item : (List<?>) cached) {
                if (item instanceof OffLineNewsInfo) {
                    newsList.add((OffLineNewsInfo) item);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.offline_detail_list);
        listView.setEmptyView(findViewById(R.id.offline_detail_empty));
        listView.setAdapter(new OfflineNewsAdapter(this, newsList));
    }
}
