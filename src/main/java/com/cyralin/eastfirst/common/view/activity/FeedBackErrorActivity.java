/*
 * Lets the user flag a news article or a comment with one or more reasons. onCreate reads the
 * Intent extras, builds the views and starts a load of the reason list, whose reply goes through
 * contentCallback into showOptions. The shared list errorInfos holds the rows: the item listener
 * flips their checked flags, and the commit button turns the checked rows into reasonsJson.
 * Article reports go through ErrorContentModel along with an optional typed note. Comment reports
 * need a logged-in account and go through ReportRequest, opening the login screen first when
 * needed.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.request.ReportRequest;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ErrorContentModel;
import com.cyralin.eastfirst.common.domain.model.FeedBackErrorInfo;
import com.cyralin.eastfirst.common.http.request.NetErrorHandler;
import com.cyralin.eastfirst.common.presentation.adapter.ErrorInfoAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackErrorActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private EditText contentEdit;
    private Button commitButton;
    private ListView listView;
    private View headerView;
    private View footerView;

    private ErrorInfoAdapter adapter;

    private WProgressDialog progressDialog;
    private TopNewsInfo newsInfo;
    private String type;
    private String index;
    private String commentRowkey;
    private String reasonsJson;

    private boolean fromComment;

    private List<FeedBackErrorInfo> errorInfos = new ArrayList<>();
    private int retryCount = 0;

    /**
     * Message 0 makes the footer's text box focusable, focuses it and opens the soft keyboard for
     * it. Any exception is only printed, so on failure the keyboard simply stays closed.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 软件盘
                case 0:
                    try {
                        contentEdit.setFocusable(true);
                        contentEdit.setFocusableInTouchMode(true);
                        contentEdit.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(contentEdit, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 内容或评论item点击事件
     */

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has a header view, so adapter position 1 maps to errorInfos index 0. The
            // header was added as not selectable, so taps on it never reach this listener.
            final FeedBackErrorInfo errorInfo = errorInfos.get(position - 1);
            errorInfo.setChecked(!errorInfo.getChecked());
            // The button is first reset to the disabled look with grey text. It is re-enabled only
            // if at least one row is still checked, so unchecking the last checked row disables it
            // again.
            commitButton.setEnabled(false);
            commitButton.setTextColor(Color.parseColor("#aaaaaa"));
            commitButton.setBackgroundResource(AppState.nightMode ? R.drawable.bg_commit_btn_false_night : R.drawable.bg_commit_btn_false_day);
            for (int i1 = 0; i1 < errorInfos.size(); i1++) {
                if (errorInfos.get(i1).getChecked()) {
                    commitButton.setEnabled(true);
                    commitButton.setTextColor(Color.parseColor("#ffffff"));
                    commitButton.setBackgroundResource(AppState.nightMode ? R.drawable.bg_commit_btn_true_night : R.drawable.bg_commit_btn_true_day);
                    break;
                }
            }
            // Hands the changed flags back to the adapter so the rows redraw with their new
            // checked state.
            adapter.setErrorInfos(errorInfos);
            // Because of the header offset, a position equal to the list size is the last option;
            // for example, with eight reasons, position 8 is index 7. Checking that row schedules
            // message 0 after 200 ms, and removeMessages drops any earlier pending one so only one
            // fires.
            if (position == errorInfos.size()
                    && errorInfo.getChecked()) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 200);
            }
        }
    };

    /**
     * 获取内容回调
     */
    private retrofit2.Callback<FeedBackErrorInfo> contentCallback = new retrofit2.Callback<FeedBackErrorInfo>() {
        @Override
        public void onResponse(Call<FeedBackErrorInfo> call,
                               Response<FeedBackErrorInfo> response) {
            // The progress dialog is closed before the reply is examined. A null body shows the
            // load-failure toast and stops.
            dismissProgress();
            // A null response only closes the dialog, with no toast.
            if (response != null) {
                FeedBackErrorInfo errorInfo = response.body();
                if (errorInfo == null) {
                    MToast.showToast(FeedBackErrorActivity.this, R.string.get_content_fail, Toast.LENGTH_SHORT);
                    return;
                }
                // Stat "0" triggers one refresh through BonusInteractor, followed by a fresh
                // request for the same category. retryCount caps this at a single retry, so a
                // second "0" reply falls through to the last branch.
                if ("0".equals(errorInfo.getStat())
                        && retryCount < 1) {
                    BonusInteractor.getInstance().refresh(new SimpleSubscriber<String>() {
                        @Override
                        public void onError(Throwable throwable) {
                            dismissProgress();
                            MToast.showToast(FeedBackErrorActivity.this, R.string.review_error, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onCompleted() {
                            // The repeat request reuses contentCallback, so its reply is handled
                            // by this same method; the model is built with the application
                            // context.
                            final ErrorContentModel model = new ErrorContentModel(
                                    FeedBackErrorActivity.this.getApplicationContext());
                            if (fromComment) {
                                model.getErrorContent(contentCallback, "comment");
                            } else {
                                model.getErrorContent(contentCallback, "null");
                            }
                        }
                    });
                    // The retry is counted as soon as the refresh starts, not when it completes.
                    retryCount++;
                } else if ("1".equals(errorInfo.getStat())) {
                    List<String> templist = new ArrayList<>();
                    // For comments, a missing reason list falls back to eight built-in reasons.
                    // For articles, a missing list is reported as a failure instead.
                    if (fromComment) {
                        if (errorInfo.getComment() == null) {
                            templist.add("广告营销");
                            templist.add("色情低俗");
                            templist.add("地域攻击");
                            templist.add("人身攻击");
                            templist.add("诈骗骚扰");
                            templist.add("谣言");
                            templist.add("反动");
                            templist.add("其他");
                            showOptions(templist);
                        } else {
                            showOptions(errorInfo.getComment());
                        }
                    } else {
                        if (errorInfo.getData() == null) {
                            MToast.showToast(FeedBackErrorActivity.this, R.string.get_content_fail, Toast.LENGTH_SHORT);
                        } else {
                            showOptions(errorInfo.getData());
                        }
                    }
                } else {
                    // Any other stat, including a second "0", resets the BonusInteractor state and
                    // reports failure.
                    BonusInteractor.getInstance().reset();
                    MToast.showToast(FeedBackErrorActivity.this, R.string.get_content_fail, Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onFailure(Call<FeedBackErrorInfo> call,
                              Throwable throwable) {
            // A transport failure shows the review_error toast and leaves the screen without
            // options.
            dismissProgress();
            MToast.showToast(FeedBackErrorActivity.this, R.string.review_error, Toast.LENGTH_SHORT);
        }
    };

    /**
     * 提交反馈回调
     */
    private retrofit2.Callback<FeedBackErrorInfo> submitCallback = new retrofit2.Callback<FeedBackErrorInfo>() {
        @Override
        public void onResponse(Call<FeedBackErrorInfo> call,
                               Response<FeedBackErrorInfo> response) {
            dismissProgress();
            if (response != null) {
                FeedBackErrorInfo errorInfo = response.body();
                // Success needs a body whose stat is "1", and then the screen closes. Otherwise it
                // stays open with the commit-failure toast so the user can try again.
                if (errorInfo != null && "1".equals(errorInfo.getStat())) {
                    MToast.showToast(FeedBackErrorActivity.this, R.string.commit_success, Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MToast.showToast(FeedBackErrorActivity.this, R.string.commit_fail, Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onFailure(Call<FeedBackErrorInfo> call,
                              Throwable throwable) {
            dismissProgress();
            MToast.showToast(FeedBackErrorActivity.this, R.string.review_error, Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.nightMode) {
            this.setTheme(R.style.night_feedback_error);
        } else {
            this.setTheme(R.style.day_feedback_error);
        }
        setContentView(R.layout.activity_feed_back_error);
        // Extras are read before initViews because the title text and the visibility of the note
        // box both depend on fromComment.
        readIntentExtras();
        initViews();
        readIntentExtras();
        // The list and the commit button only appear once showOptions attaches the header, footer
        // and adapter after this load answers.
        loadErrorContent();
    }

    private void initViews() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.listview_does);
        // Header and footer are inflated without a parent and attached to the list only in
        // showOptions. The footer's text box and commit button still exist from here on.
        headerView = LayoutInflater.from(FeedBackErrorActivity.this)
                .inflate(R.layout.head_feed_back_error, null);
        footerView = LayoutInflater.from(FeedBackErrorActivity.this)
                .inflate(R.layout.foot_feed_back_error, null);
        contentEdit = (EditText) footerView.findViewById(R.id.edit_content);
        // Comment reports take no free text, so the note box is hidden.
        if (fromComment) {
            contentEdit.setVisibility(View.GONE);
        }
        commitButton = (Button) footerView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        // The back button hides the keyboard first, then leaves through onBackPressed.
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                ScreenUtils.hideSoftInput(FeedBackErrorActivity.this);
                onBackPressed();
            }
        });
        titleBar.showLeftSecondBtn(true);
        titleBar.showTitelText(true);
        if (fromComment) {
            titleBar.setTitelText(AppUtils.getString(R.string.feedback_error_comment));
        } else {
            titleBar.setTitelText(AppUtils.getString(R.string.feedback_error));
        }
    }

    /**
     * 读 Intent 携带的值
     */
    private void readIntentExtras() {
        try {
            // A missing Bundle or a wrongly typed extra throws here and is only printed. Fields
            // not yet reached keep their previous values, and a missing from_comment key reads as
            // false, meaning an article report.
            Bundle bundle = getIntent().getExtras();
            newsInfo = (TopNewsInfo) bundle.getSerializable("newsInfo");
            type = bundle.getString("type");
            index = bundle.getString("index");
            fromComment = bundle.getBoolean("from_comment");
            commentRowkey = bundle.getString("comment_rowkey");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载错误内容
     */
    private void loadErrorContent() {
        showProgress();
        final ErrorContentModel model = new ErrorContentModel(FeedBackErrorActivity.this);
        // Category "comment" asks for comment reasons; otherwise the literal string "null" is sent
        // as the category.
        if (fromComment) {
            model.getErrorContent(contentCallback, "comment");
        } else {
            model.getErrorContent(contentCallback, "null");
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Without newsInfo the tap does nothing at all: no dialog and no toast.
        if (newsInfo != null) {
            if (fromComment) {
                // A comment report needs a logged-in account. If the user is offline, the login
                // screen opens with request code 1, and onActivityResult resumes the report with
                // the reasonsJson already built.
                if (AccountManager.getInstance(FeedBackErrorActivity.this).isOnLine()) {
                    showProgress();
                    ReportRequest request = new ReportRequest(this, newsInfo, index,
                            type, null);
                    request.reportComment(commentRowkey, newsInfo.getTopic(), reasonsJson, new
                            CommitResultCallback(this, null));
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 1);
                }
            } else {
                showProgress();
                final ErrorContentModel model = new ErrorContentModel(FeedBackErrorActivity.this);
                // Article reports also send the trimmed text of the note box, which may be empty.
                model.submitErrorContent(submitCallback, newsInfo, type, index, reasonsJson,
                        contentEdit.getText().toString().trim());
            }
        }
    }

    /**
     * 显示选项列表
     *
     * @param data 选项列表
     */
    private void showOptions(List<String> data) {
        try {
            // A null or empty list leaves the screen unchanged. Otherwise errorInfos is rebuilt
            // with every row unchecked.
            if (data != null && data.size() > 0) {
                errorInfos.clear();
                FeedBackErrorInfo errorInfo = null;
                for (int i1 = 0; i1 < data.size(); i1++) {
                    errorInfo = new FeedBackErrorInfo();
                    errorInfo.setContent(data.get(i1));
                    errorInfo.setChecked(false);
                    errorInfos.add(errorInfo);
                }
                // Header and footer are added before setAdapter and are passed as not selectable.
                // That is where the offset of one used by itemClickListener comes from.
                listView.addHeaderView(headerView, null, false);
                listView.addFooterView(footerView, null, false);
                adapter = new ErrorInfoAdapter(this, errorInfos);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(itemClickListener);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void showProgress() {
        // The dialog is created lazily and set to null on dismiss. Each showProgress after a
        // dismiss builds a new dialog, and dismissProgress does nothing when none is open.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open dialog so it does not outlive the activity.
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Collects the text of each checked row in list order; for example, checked rows A
                // and B give the JSON ["A","B"]. The result is kept in a field because
                // onActivityResult reuses it after login.
                ArrayList<String> data = new ArrayList<>();
                for (int i1 = 0; i1 < this.errorInfos.size(); i1++) {
                    if (errorInfos.get(i1).getChecked()) {
                        data.add(errorInfos.get(i1).getContent());
                    }
                }
                Gson gson = new Gson();
                reasonsJson = gson.toJson(data);
                ScreenUtils.hideSoftInput(FeedBackErrorActivity.this);
                submitFeedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request is handled here. Whatever the result code, the report is sent
        // only if the account is now online; otherwise the screen just stays as it was.
        if (requestCode == 1) {
            if (AccountManager.getInstance(this).isOnLine()) {
                showProgress();
                ReportRequest request = new ReportRequest(this, newsInfo, index,
                        type, null);
                request.reportComment(commentRowkey, newsInfo.getTopic(), reasonsJson,
                        new CommitResultCallback(this, null));
            }
        }
    }

    /**
     * 提交结果回调
     */
    private class CommitResultCallback extends NetErrorHandler {

        /**
         * Receives the reply to a comment report. The Dialog passed in is null, so every handler
         * closes the activity's own progressDialog itself.
         */
        public CommitResultCallback(Context context, Dialog dialog) {
            super(context, dialog);
        }

        /**
         * A text reply is shown as a toast exactly as received, and the screen stays open.
         */
        @Override
        public boolean onText(String s) {
            dismissProgress();
            MToast.showToast(FeedBackErrorActivity.this, s, Toast.LENGTH_SHORT);
            return true;
        }

        /**
         * An object reply counts as success: it shows the success toast and closes the screen.
         */
        @Override
        public boolean onObject(Object object) {
            dismissProgress();
            MToast.showToast(FeedBackErrorActivity.this, R.string.commit_success, Toast.LENGTH_SHORT);
            finish();
            return true;
        }

        /**
         * Shows the review_error toast and keeps the screen open.
         */
        @Override
        public boolean onComplete() {
            dismissProgress();
            MToast.showToast(FeedBackErrorActivity.this, R.string.review_error, Toast.LENGTH_SHORT);
            return true;
        }

    }
}
