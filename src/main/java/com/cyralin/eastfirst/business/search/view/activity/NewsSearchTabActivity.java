/*
 * Hosts a SearchTabView in this activity's content layout, reusing the same layout as the plain
 * search screen but always hiding the activity's own title and search bar. onCreate reads the
 * launch extras, binds the views, wires the tab listener, then initializes and themes the view,
 * which either searches the passed keyword or requests hot words. While
 * NavigationHelper.currentTab is 1, the activity adds itself to NavigationHelper's stacked
 * activities on create and removes itself on destroy. Tab selections end the current
 * online-duration period, restart timing and set logPageType. Each resume marks the search page as
 * current in TabState.
 */
package com.cyralin.eastfirst.business.search.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.a.o.h_2;

import com.h.a.b_2;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.applog.callback.IntCallback;
import com.cyralin.eastfirst.business.search.view.widget.SearchTabView;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.toutiao.yangtse.R;

/**
 * 带Tab切换的新闻搜索Activity
 *
 */
public class NewsSearchTabActivity extends BaseActivity {

    View searchBar;
    LinearLayout contentLayout;

    SearchTabView searchTabView;

    TextView searchButton;
    EditText searchEdit;
    int sourceFrom;
    int searchType;
    String keyword = "";
    TitleInfo category;
    /**
     * One shared instance, so onDestroy can cancel the delayed post with removeCallbacks.
     */
    Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            hideKeyboard();
        }
    };
    /**
     * Stays false until the first onResume finishes, so the keyboard is hidden only on later
     * resumes.
     */
    private boolean resumedOnce = false;
    private InputMethodManager inputMethodManager;
    private Handler handler;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.isNightMode) {
            setTheme(R.style.night_sub_search);
        } else {
            setTheme(R.style.day_sub_search);
        }
        setContentView(R.layout.activity_newssearch);
        // readIntent runs before initViews and showEmptyState, which read keyword.
        readIntent();
        initViews();
        showEmptyState();
        searchTabView = new SearchTabView(this);
        // The tab listener is attached before init.
        searchTabView.setOnTabSelectListener(tabSelectListener);
        AppUtils.setupStatusBar(this);
        searchTabView.init(sourceFrom, searchType);
        searchTabView.applyTheme();
        searchTabView.leftButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        searchTabView.setLayoutParams(layoutParams);
        contentLayout.addView(searchTabView);

        // Both the title bar and the search bar are hidden here in every case, whatever the value
        // of sourceFrom.
        titleBar.setVisibility(View.GONE);
        searchBar.setVisibility(View.GONE);

        // When h_2.a(keyword) is false the passed keyword is searched at once; otherwise hot words
        // are requested.
        if (!h_2.a(keyword)) {
            searchTabView.keyword = keyword;
            searchTabView.setToSearch(searchTabView.keyword);
        } else {
            searchTabView.requestHotWords();
        }
        searchTabView.leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registration happens only while NavigationHelper.currentTab is 1; onDestroy performs the
        // matching removal under the same check.
        if (NavigationHelper.currentTab == 1) {
            NavigationHelper.addStackedActivity(this);
        }
    }

    private void showEmptyState() {
        titleBar = (TitleBar) findViewById(R.id.mTitle);
        titleBar.showLeftImgBtn(true);
        titleBar.setTitelText(keyword);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
        // A second left button is shown only when ActivityStack2 counts more than two activities.
        if (ActivityStack2.getInstance().getActivityCount() > 2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void readIntent() {
        sourceFrom = getIntent().getIntExtra("from", 0);
        searchType = getIntent().getIntExtra("type", 0);
        keyword = getIntent().getStringExtra("key");
        category = (TitleInfo) getIntent().getSerializableExtra("catagory");
    }

    @Override
    public void onBackPressed() {
        // The slide transition is set before the base class finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        AppState.currentActivity = this;
        super.onResume();
        // On every resume the previous tab becomes TabState.nullString and the current tab becomes
        // the search page.
        TabState.setPreviousTab(TabState.nullString);
        TabState.setCurrentTab(TabState.searchPage);
        b_2.b(this);
        if (resumedOnce) {
            scheduleHideKeyboard();
        }
        resumedOnce = true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onNotifyMessage(NotifyMsgEntity notifyMsgEntity) {
        super.onNotifyMessage(notifyMsgEntity);
        int flag = notifyMsgEntity.getCode();
        if (flag == 17 || flag == 11) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            } else {
                searchTabView.applyTheme();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
    }

    private void initViews() {
        searchBar = findViewById(R.id.searchbar);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setHint(keyword + "");
    }


    /**
     * Runs the hide twice: on the decor view's next pass and again 100 ms later through a lazily
     * created Handler.
     */
    private void scheduleHideKeyboard() {
        getWindow().getDecorView().post(hideKeyboardTask);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(hideKeyboardTask, 100);
    }

    /**
     * The InputMethodManager is cached after the first lookup. The keyboard is hidden only when
     * some view has focus, since its window token is needed.
     */
    private void hideKeyboard() {

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        }
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onDestroy() {
        // Resets the first-resume flag, cancels the delayed hide, and leaves NavigationHelper's
        // stack before the base class is destroyed.
        resumedOnce = false;
        if (handler != null) {
            handler.removeCallbacks(hideKeyboardTask);
            handler = null;
        }
        if (NavigationHelper.currentTab == 1) {
            NavigationHelper.removeStackedActivity(this);
        }
        super.onDestroy();

    }

    /**
     * Tab切换监听
     */
    private IntCallback tabSelectListener = new IntCallback() {
        // Reports the time spent on the previous tab, then restarts timing from now. Positions 0
        // to 4 set logPageType to the same digit, for example 3 gives "3". Position -1 sets it to
        // null, and any other position leaves it unchanged.
        @Override
        public void onCallback(int position) {
            reportOnlineDuration();
            setResumeTime(System.currentTimeMillis());
            switch (position) {
                case 0:
                    logPageType = "0";
                    break;
                case 1:
                    logPageType = "1";
                    break;
                case 2:
                    logPageType = "2";
                    break;
                case 3:
                    logPageType = "3";
                    break;
                case 4:
                    logPageType = "4";
                    break;
                case -1:
                    logPageType = null;
                    break;
            }
        }
    };
}
