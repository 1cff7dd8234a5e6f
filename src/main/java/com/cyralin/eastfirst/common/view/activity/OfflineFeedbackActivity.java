/*
 * Runs an offline feedback chat: the user types text or picks a gallery image, a FeedbackPresenter
 * sends it, and results come back through the ChatView callbacks. hideLoading4 builds the views
 * and the adapter before the presenter is created with that adapter. The first history load is
 * then started behind a progress dialog. appendMessages handles history pages, both the first one
 * and those from pull-to-refresh, and the first success starts polling. Polling results arrive in
 * showMessages, and onDestroy stops the polling. Sent items are added to the adapter at once, and
 * the list scrolls to its end after a short post delay.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.image.BitmapUtils;
import com.cyralin.common.logging.LogUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.ChatMessage;
import com.cyralin.eastfirst.common.presentation.adapter.FeedbackChatAdapter;
import com.cyralin.eastfirst.common.presentation.bonus2.FeedbackPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.ChatView;
import com.cyralin.eastfirst.common.view.widget.CompactSoftKeyboardXListView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ImageEncoder;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 离线反馈
 */
public class OfflineFeedbackActivity extends BaseActivity implements ChatView {

    private CompactSoftKeyboardXListView listView;
    private EditText inputEdit;
    private ImageView cameraButton;
    private TextView sendButton;
    private FeedbackChatAdapter adapter;
    private List<ChatMessage> messages;
    private TitleBar titleBar;
    private FeedbackPresenter presenter;
    private WProgressDialog progressDialog;
    /**
     * Guards the fail view's retry tap against repeated loads. The tap sets it and appendMessages
     * clears it.
     */
    private boolean loading;
    private LinearLayout failLoadingView;
    /**
     * Adapter count taken at the start of a pull refresh. It stays 0 until the first refresh, so a
     * failure before then shows the fail view.
     */
    private int lastMessageCount;
    /**
     * 是否首次加载
     */
    private boolean firstLoad = true;
    /**
     * Tracks whether the last layout pass saw the keyboard open, so focus is cleared only on the
     * change from open to closed.
     */
    private boolean keyboardShown;
    /**
     * Source type from the intent. The value "type_dfd_charge" makes outgoing text get a prefix.
     */
    private String fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.flagM) {
            this.setTheme(R.style.night_feedback);
        } else {
            this.setTheme(R.style.day_feedback);
        }
        this.setContentView(R.layout.activity_offline_feedback);
        AppUtils.setupStatusBar(this);
        hideLoading4();
        // The presenter receives the adapter built in hideLoading4, so hideLoading4 has to run
        // first.
        presenter = new FeedbackPresenter(this, this, adapter);
        presenter.loadHistoryMessages();
        // The dialog is closed by the first appendMessages call or by onDestroy, and cancelling it
        // does not stop the load.
        showLoadingDialog();
    }

    private void showEmptyState() {

        // fromType is set only when the intent carries a from_type string. Otherwise it stays null
        // and no prefix is added.
        if (this.getIntent() != null && this.getIntent().getStringExtra("from_type") != null) {
            fromType = this.getIntent().getStringExtra("from_type");
        }
    }

    /**
     * Builds the views in order. The source type is read first, then the title bar and the list
     * with its adapter, then the input row. listView must exist before setmSoftEditText is called
     * and before the focus and send handlers use it.
     */
    private void hideLoading4() {
        showEmptyState();
        failLoadingView = (LinearLayout) findViewById(R.id.ll_fail_laoding);
        failLoadingView.setOnClickListener(failClickListener);
        initTitleBar();
        initListView();
        sendButton = (TextView) findViewById(R.id.send_button);
        cameraButton = (ImageView) findViewById(R.id.iv_camera);
        inputEdit = (EditText) findViewById(R.id.tv_write_post);
        listView.setmSoftEditText(inputEdit);
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // When the input gains focus, the list scrolls to its last row 500 ms later.
                    inputEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null) {
                                listView.smoothScrollToPosition(adapter.getCount());
                            }
                        }
                    }, 500);
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored, and nothing is sent or shown.
                if (inputEdit.getText() == null || inputEdit.getText().toString().length() <= 0) {
                    return;
                }
                ClickLogger.reportClick("", null);
                String inputContent = inputEdit.getText().toString();
                //仅供充值时候对问题的处理
                if ("type_dfd_charge".equals(fromType)) {
                    // For the charge source, a fixed resource string is put in front, so both the
                    // sent text and the local echo carry it.
                    inputContent = AppUtils.getString4(R.string.problem_for_charge) + inputContent;
                }
                // The field is cleared before sending, and the text already taken is what gets
                // sent.
                inputEdit.setText("");
                if (presenter != null) {
                    presenter.sendFeedback(inputContent, "");
                }
                if (adapter != null) {
                    // The message is shown locally right away, without waiting for the send
                    // result, which arrives in showLoading.
                    adapter.addSentMessage(false, inputContent, null);
                }
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(adapter.getCount());
                    }
                }, 300);
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.reportClick("", null);
                // Opens the gallery picker for images. The pick comes back to onActivityResult
                // with request code 1.
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getAlbum, 1);
            }
        });
        if (AppState.flagM) {
            // Night mode shows an overlay view over the layout.
            findViewById(R.id.view_night).setVisibility(View.VISIBLE);
        }

    }


    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.feedback_title_new));
        titleBar.showRightBtn(true);
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        }
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }

    private void initListView() {
        listView = (CompactSoftKeyboardXListView) findViewById(R.id.listView);
        // Only pull-down refresh is on. It reloads history through refreshListener, while
        // load-more and auto-load stay off.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        adapter = new FeedbackChatAdapter(activityContext, messages);
        listView.setAdapter(adapter);
        final View root = findViewById(R.id.root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The difference is the root view's height minus the root's height, and
                        // more than 100 dp counts as the keyboard being open. For example, 1920 px
                        // minus 1100 px gives 820, above the 300 px that 100 dp makes at density
                        // 3.
                        int heightDiff = root.getRootView().getHeight() - root.getHeight();
                        LogUtils.debug("root" + root.getRootView().getHeight() + "" + root.getHeight());
                        if (heightDiff > AppUtils.dpToPx(100)) {
                            keyboardShown = true;
                        } else if (keyboardShown) {
                            // When the keyboard closes, focus leaves the input, so the next tap
                            // into it fires the scroll-to-end focus handler again.
                            LogUtils.debug("root closed");
                            keyboardShown = false;
                            if (inputEdit != null) {
                                inputEdit.clearFocus();
                            }

                        }
                    }
                });

    }

    /**
     * Cancelable progress dialog shown during the first history load. It is kept in a field so
     * appendMessages can dismiss it.
     */
    private void showLoadingDialog() {
        progressDialog = WProgressDialog.createDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getString(R.string.finishing_activity));
        progressDialog.show();
    }

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // The count taken after the load request starts is the base that appendMessages
            // compares against to find where the new rows begin.
            if (presenter != null) {
                presenter.loadHistoryMessages();
            }
            firstVisiblePosition = listView.getFirstVisiblePosition();
            lastMessageCount = adapter.getCount();
        }

        @Override
        public void onLoadMore() {

        }
    };
    private View.OnClickListener failClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retries the history load from the fail view only while no retry is in flight.
            switch (v.getId()) {
                case R.id.ll_fail_laoding:
                    if (!loading) {
                        loading = true;
                        if (presenter != null) {
                            presenter.loadHistoryMessages();
                        }
                    }
                    break;

            }
        }

    };
    int firstVisiblePosition;

    @Override
    public void onResume() {
        super.onResume();
        // The current activity is recorded in shared app state on each resume.
        AppState.currentActivity = this;
        com.h.a.b_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.h.a.b_2.a(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back plays a slide-to-the-right animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Receives each history page. On failure it toasts, and it shows the fail view only if nothing
     * was loaded before a refresh. On success it appends the page and positions the list. Every
     * path clears loading and the dialog, and every path ends the refresh.
     */
    @Override
    public void appendMessages(List<ChatMessage> data, boolean isSuccess) {
        loading = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (!isSuccess) {
            // lastMessageCount is 0 before any pull refresh, so a failed first load swaps in the
            // retry view.
            if (lastMessageCount == 0) {
                failLoadingView.setVisibility(View.VISIBLE);
            }
            MToast.makeText(this, getString(R.string.error_get_feedback_msg), 1000).show();
        } else {
            failLoadingView.setVisibility(View.GONE);
            boolean isFirstLoad = false;
            // Only the first successful page sets the adapter's first-load flag and starts
            // polling.
            if (firstLoad) {
                isFirstLoad = true;
                if (adapter != null) {
                    adapter.setFirstLoad(true);
                }
                firstLoad = false;
                presenter.startPolling();
            }
            // A null page when the adapter has nothing more shows a toast, ends the refresh and
            // skips positioning.
            if (data == null && adapter != null && !adapter.hasMore()) {
                MToast.makeText(this, getString(R.string.no_more_chat), 1000).show();
                listView.stopRefresh();
                return;
            }
            if (adapter != null) {
                adapter.addMessages(data, true);
                adapter.notifyDataSetChanged();
            }
            int count = adapter.getCount();
            if (isFirstLoad) {//进入界面时定位到最后一条（置底）
                // count is one past the last row, so the list lands at the bottom.
                listView.setSelection(count);
            } else {
                int firstItem = count - lastMessageCount;//上拉刷新新增数据的第一条
                // For example, 10 rows before a refresh and 25 after give firstItem 15, and the
                // list selects row 13. A gain of 2 or fewer selects row 0.
                if (firstItem > 2) {
                    listView.requestFocusFromTouch();
                    listView.setSelection(firstItem - 2);
                } else {
                    listView.requestFocusFromTouch();//上拉刷新如果无新增数据定位到第一条
                    listView.setSelection(0);
                }
            }
        }
        // Ends the pull refresh on both the failure path and the success path.
        listView.stopRefresh();
    }

    /**
     * Receives the send result. Success asks the presenter to poll for new messages right away,
     * and failure shows a toast.
     */
    @Override
    public void showLoading(boolean isSuccess) {
        if (isSuccess) {
            if (presenter != null) {
                presenter.pollNewMessages();
            }
        } else {
            MToast.makeText(this, getString(R.string.error_send_feedback_msg), 1000).show();
        }
    }

    /**
     * Receives polled messages. They are added with false as the second argument, where history
     * pages pass true, and the list then scrolls to the end after 300 ms.
     */
    @Override
    public void showMessages(List<ChatMessage> messages) {
        //轮询返回的数据
        if (messages != null && adapter != null) {
            failLoadingView.setVisibility(View.GONE);
            adapter.addMessages(messages, false);
            adapter.notifyDataSetChanged();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.smoothScrollToPosition(adapter.getCount());
                }
            }, 300);
        }

    }

    /**
     * Request 1 is the gallery pick from the camera button. A cancelled or empty result is
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri != null) {
                if (data == null) {
                    return;
                }
                try {

                    // Loads the picked image at a requested 400 by 400. It is sent as the encoded
                    // string in the image argument with null text, while the local echo gets the
                    // bitmap itself.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(this, uri, 400, 400);
                    if (bitmap != null) {
                        presenter.sendFeedback(null, ImageEncoder.encode(bitmap));
                        if (adapter != null) {
                            adapter.addSentMessage(true, null, bitmap);
                        }
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.smoothScrollToPosition(adapter.getCount());
                            }
                        }, 300);
                    }
                } catch (Exception e) {
                    // Any failure while loading or encoding the image is printed, and the pick is
                    // dropped.
                    e.printStackTrace();
                }

            }

        } else if (2 == requestCode && 3 == resultCode) {
            // Request 2 ending with result 3 closes this screen.
            finish();
        }
    }

    /**
     * Stops the polling that the first successful history load started, and dismisses the dialog
     * if it is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stopPolling();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

}
