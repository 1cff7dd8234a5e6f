/*
 * Hosts a SearchView inside this activity's content layout and drives it from the activity's own
 * search field, search button and voice input. onCreate reads the launch extras, binds the views
 * and title bar, then creates, loads and themes the SearchView. When "from" is 4, the activity's
 * search bar stays and is wired into the view; otherwise the title and bar are hidden, and the
 * view either searches the passed keyword or loads hot keywords. Voice text is kept in voiceResult
 * from the result callback until the dismiss callback, and pause and destroy clear it and release
 * the recognizer.
 */
package com.cyralin.eastfirst.business.search.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.a.o.h_2;

import com.h.a.b_2;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.search.view.widget.SearchView;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeCallback;
import com.cyralin.eastfirst.common.domain.interactor.XunFeiVoiceRecognize.VoiceRecognizeManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 * 新闻搜索
 *
 */
public class NewsSearchActivity extends BaseActivity {

    /**
     * Bound in initViews; searchBar and titleBar are hidden in onCreate unless sourceFrom is 4.
     */
    View searchBar;
    LinearLayout contentLayout;

    SearchView searchView;

    TextView searchButton;
    EditText searchEdit;
    /**
     * Filled by readIntent from the extras "from" and "type", which default to 0 when absent.
     */
    int sourceFrom;
    int searchType;
    /**
     * Replaced in readIntent by the "key" extra, so it is null when that extra is missing.
     */
    String keyword = "";
    TitleInfo category;
    /**
     * Stays false until the first onResume finishes, so the keyboard is not hidden on the first
     * show; onDestroy resets it.
     */
    private boolean resumedOnce = false;
    private InputMethodManager inputMethodManager;
    private Handler handler;
    private TitleBar titleBar;

    /**
     * 语音识别结果
     */
    private Object voiceResult;
    /**
     * Voice input arrives in two steps: onResult stores the text, then onDismiss appends it to the
     * search field.
     */
    private VoiceRecognizeCallback voiceListener = new VoiceRecognizeCallback() {
        @Override
        public void onResult(Object result) {
            // Stored for onDismiss; the previous value is cleared before each recognition start
            // and in onPause and onDestroy.
            voiceResult = result;
            if (result != null && result instanceof String) {
                CommentInputController.submitComment((String) result);
            }
        }

        @Override
        public void onDismiss(Object id) {
            // Appends the recognized text to what is already typed and puts the cursor at the end.
            // For example, "news" plus "today" gives "newstoday" with the cursor at 9. Nothing
            // changes if the stored result is not a String.
            EditText edittext = searchEdit;
            String cur = "";
            if (edittext != null && edittext.getText() != null) {
                cur = edittext.getText().toString();
            }
            if (voiceResult != null && voiceResult instanceof String) {
                cur = cur + ((String)voiceResult);
                edittext.setText(cur);
                edittext.setSelection(cur.length());
            }
        }
    };
    private LinearLayout searchLayout;
    private ImageView micImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with the day or night
        // style.
        if (AppState.isNightMode) {
            setTheme(R.style.night_sub_search);
        } else {
            setTheme(R.style.day_sub_search);
        }
        setContentView(R.layout.activity_newssearch);
        // readIntent must run first, because initViews and showEmptyState use keyword for the hint
        // and the title.
        readIntent();
        initViews();
        showEmptyState();
        // The SearchView is built only after initViews has bound contentLayout, which receives it
        // below.
        searchView = new SearchView(this);
        AppUtils.setupStatusBar(this);
        searchView.load(sourceFrom, searchType);
        searchView.applyTheme();
        searchView.titleBarLeft.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        searchView.setLayoutParams(layoutParams);
        contentLayout.addView(searchView);
        // Source 4 keeps the activity's own bar. It hides the view's bar, hands the view this
        // activity's search button and category, and forces the soft keyboard visible.
        if (sourceFrom == 4) {
            searchView.hideSearchBar();
            searchView.setSearchBtn(searchButton);
            searchView.setCatagory(category);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
            // Otherwise, when h_2.a(keyword) is false the view searches the passed keyword at
            // once; when it is true it loads hot keywords instead.
            if (!h_2.a(keyword)) {
                searchView.keyword = keyword;
                searchView.setToSearch(searchView.keyword);
            } else {
                searchView.loadHotKeywords();
            }
        }
        // Registered last because every listener calls into searchView.
        setListeners();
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


    private void setListeners() {
        searchView.titleBarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sourceFrom == 4) {
                    ClickLogger.reportClick("", null);
                }
                // An empty button label means search mode: the trimmed field text becomes the
                // keyword and a search runs. Any other label makes the button clear the field,
                // switch the view to tab index 2 and reset hasSearched.
                if ("".equals(searchButton.getText().toString().trim())) {
                    updateKeyword();
                    searchView.setKeyword(searchView.keyword);
                    searchView.search(false);
                } else {
                    searchEdit.setText("");
                    searchView.setTabIndex(2);
                    searchView.hasSearched = false;
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // The keyboard's send and search actions follow the same path as the search
                // button. Returning false lets the editor's default handling continue.
                if ((keyCode == EditorInfo.IME_ACTION_SEND)
                        || (keyCode == EditorInfo.IME_ACTION_SEARCH)) {
                    updateKeyword();
                    searchView.setKeyword(searchView.keyword);
                    searchView.search(false);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit blanks the button label, so the next tap on the button searches rather
                // than clears.
                AppUtils.moveCursorToEnd(searchEdit);
                searchButton.setText("");
                // When h_2.a is true for the text, the view returns to tab index 2. Otherwise it
                // goes to index 7 and filters the subscribe adapter by the text, if that adapter
                // exists.
                if (h_2.a(s.toString())) {
                    searchView.setTabIndex(2);
                    searchView.hasSearched = false;
                } else {
                    searchView.setTabIndex(7);
                    if (searchView.subscribeAdapter != null) {
                        searchView.subscribeAdapter.getFilter().filter(s.toString());
                    }
                }
            }
        });

        // The mic is hidden here, yet its listener is still set. When tapped, it starts
        // recognition only if it is supported, clearing any earlier result first.
        micImage.setVisibility(View.GONE);
        micImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VoiceRecognizeManager.isSupported()) {
                    voiceResult = null;
                    VoiceRecognizeManager.getInstance().start(activityContext, voiceListener);
                }
            }
        });
    }

    /**
     * The view's keyword is trimmed; for example, "  abc " becomes "abc".
     */
    private void updateKeyword() {
        searchView.keyword = searchEdit.getText().toString().trim();
    }

    private void readIntent() {
        sourceFrom = getIntent().getIntExtra("from", 0);
        searchType = getIntent().getIntExtra("type", 0);
        keyword = getIntent().getStringExtra("key");
        category = (TitleInfo) getIntent().getSerializableExtra("catagory");
    }

    @Override
    public void onBackPressed() {
        // The slide transition is set before super.onBackPressed finishes the activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // The current activity is recorded before super.onResume runs.
        AppState.currentActivity = this;
        super.onResume();
        b_2.b(this);
        // Keyboard hiding is skipped on the first resume and runs on every later one.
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
        // Codes 17 and 11 rebuild the activity through recreate. On SDK levels below 11, only the
        // view's theme is reapplied.
        if (flag == 17 || flag == 11) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            } else {
                searchView.applyTheme();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        b_2.a(this);
        // Clears the pending text and detaches and releases the recognizer, so a late result is
        // not appended while paused.
        voiceResult = null;
        VoiceRecognizeManager.getInstance().setListener((CommentInputController.VoiceInputCallback) null);
        VoiceRecognizeManager.getInstance().release();
    }

    private void initViews() {
        searchBar = findViewById(R.id.searchbar);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchButton = (TextView) findViewById(R.id.btn_search);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setHint(keyword + "");
        micImage = (ImageView) findViewById(R.id.img_mic);
        // The mic icon and the background colour of the rounded search box follow night mode; the
        // corner radius is 30dp in both modes.
        if (AppState.isNightMode) {
            micImage.setImageResource(R.drawable.voice_rec_mic_in_search_night);
            GradientDrawable closeDrawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_292929), AppUtils.dpToPx(30));
            searchLayout.setBackgroundDrawable(closeDrawable);
        } else {
            micImage.setImageResource(R.drawable.voice_rec_mic_in_search_day);
            GradientDrawable closeDrawable = DrawableUtils.createRoundDrawable(getResources().getColor(R.color.color_f4f4f4), AppUtils.dpToPx(30));
            searchLayout.setBackgroundDrawable(closeDrawable);
        }
    }

    /**
     * Hiding runs twice: once on the decor view's next pass and once 100 ms later through a lazily
     * created Handler. onDestroy removes the Handler's pending copy.
     */
    private void scheduleHideKeyboard() {
        getWindow().getDecorView().post(hideKeyboardTask);
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(hideKeyboardTask, 100);
    }

    Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            hideKeyboard();
        }
    };

    /**
     * The InputMethodManager is fetched once and cached. Hiding needs a focused view for its
     * window token, so nothing happens when focus is null.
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
        // Resets the first-resume flag, cancels the delayed hide, and releases the recognizer
        // before the base class is destroyed.
        resumedOnce = false;
        if (handler != null) {
            handler.removeCallbacks(hideKeyboardTask);
            handler = null;
        }
        voiceResult = null;
        VoiceRecognizeManager.getInstance().release();
        super.onDestroy();

    }

}
