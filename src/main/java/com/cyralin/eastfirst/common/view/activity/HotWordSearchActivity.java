/*
 * Hosts a SearchView set up from intent extras. onCreate applies the theme; hideLoading4 reads
 * from, type, sub_or_del_type and key into fields, and showEmptyState then builds the SearchView
 * from those fields and adds it to the content layout. That order is required because the view is
 * configured from values hideLoading4 fills in. Notification codes 17 and 11 re-apply the
 * SearchView theme in place instead of recreating the activity.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.search.view.widget.SearchView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * Description: 热词搜索
 */
public class HotWordSearchActivity extends BaseActivity {

    private LinearLayout contentLayout;
    private SearchView searchView;

    private String keyword;

    private int fromType;
    private int searchType;
    private int subOrDelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.isNightMode) {
            setTheme(R.style.night_sub_search);
        } else {
            setTheme(R.style.day_sub_search);
        }

        setContentView(R.layout.activity_hotword_search);
        AppUtils.setupStatusBar(this);

        hideLoading4();
        showEmptyState();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        super.onNotifyMessage(notifyMsgEntity);

        int code = notifyMsgEntity.getCode();
        // Either code re-applies the SearchView theme without recreating the page.
        if (code == 17 || code == 11) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                searchView.applyTheme();
            }
        }
    }

    private void showEmptyState() {
        contentLayout = (LinearLayout) findViewById(R.id.content);
        searchView = new SearchView(this);
        // Without extras, these arrive as 0, 0 and -1, and the keyword is null.
        searchView.loadWithChannel(fromType, searchType, subOrDelType);
        searchView.keyword = keyword;
        searchView.setToSearch(keyword);
        searchView.applyTheme();
        searchView.titleBarLeft.setVisibility(View.VISIBLE);
        // The title bar's left button closes the activity.
        searchView.titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        searchView.setLayoutParams(params);
        contentLayout.addView(searchView);
    }

    private void hideLoading4() {
        if (getIntent() != null) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                fromType = bundle.getInt("from", 0);
                searchType = bundle.getInt("type", 0);
                // Defaults when a key is absent: from and type are 0, sub_or_del_type is -1, and
                // key may be null.
                subOrDelType = bundle.getInt("sub_or_del_type", -1);
                keyword = bundle.getString("key");
            }
        }
    }
}
