/*
 * Full-screen dialog that collects either a normal comment or, with the toggle on, a danmu
 * message, and hands the trimmed text to a CommentListener. The constructors pick one of two input
 * and send pairs from the inflated layout, then set up the window size, the toggle and the text
 * watcher. show() raises the soft keyboard once the window is up, and dismiss() hides it, clears
 * the text and notifies the listener. Clicks on the send buttons and on the root layout all go
 * through onClick, which checks the length and decides between sending and closing. The danmuMode
 * flag links the toggle listener to onClick, where it sets both the length limit and the type
 * passed to onSend.
 */
package com.cyralin.eastfirst.business.eastlive.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.widget.EventPreImeRelativeLayout;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

/**
 *  软键盘输入框
 */

public class CommentInputDialog extends Dialog implements
        View.OnClickListener {

    private EditText commentInput;

    /**
     * Set only by the danmu toggle listener. When true, onClick enforces the 35-character limit
     * and sends type 1 instead of 0.
     */
    private boolean danmuMode;

    /**
     * May be null. Every callback site checks it, so the dialog still works without a listener,
     * but then it never sends anything.
     */
    private CommentListener listener;

    /**
     * Holds either tv_post or tv_post_sec, depending on secondMode. Its text colour also shows
     * whether the input is empty.
     */
    private TextView sendButton;

    private Context context;

    private ToggleButton danmuToggle;

    /**
     * initViews reads this to pick the layout section, so it must be set before initViews runs.
     * Only the three-argument constructor changes it, and it does so before calling initViews.
     */
    private boolean secondMode = false;

    /**
     * 是否显示了面板
     */
    private boolean panelVisible = false;

    private View panelView;

    private EventPreImeRelativeLayout.EventPreImeRelativeLayoutListener preImeListener = new EventPreImeRelativeLayout.EventPreImeRelativeLayoutListener() {
        @Override
        public boolean dispatchKeyEventPreIme(KeyEvent event) {
            dismiss();
            return true;
        }
    };

    public CommentInputDialog(Context context, int theme) {
        super(context, theme);

        this.context = context;

        initViews();
    }

    public CommentInputDialog(Context context, int theme, boolean secondMode) {
        super(context, theme);

        this.context = context;

        this.secondMode = secondMode;

        initViews();
    }

    @Override
    public void show() {
        // 面板之前处于显示状态时，恢复为可见
        if (panelView != null && panelVisible) {
            panelView.setVisibility(View.VISIBLE);
        }

        // Posting to the decor view runs the focus and showSoftInput request on a later pass of
        // the main loop, after super.show() below has put the window on screen.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (commentInput != null) {
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                    commentInput.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) commentInput
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentInput, 0);
                }
            }
        });

        // onShow fires before the dialog is actually visible, because super.show() comes after it.
        if (listener != null) {
            listener.onShow();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Any exception in this sequence is printed and swallowed, and the steps after it,
        // including super.dismiss(), are then skipped.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Uses the window token of whichever view in the dialog currently has focus.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            if (panelView != null && panelVisible) {
                panelView.setVisibility(View.GONE);
            }
            // Clearing here means a dialog reopened later starts empty. It also triggers the text
            // watcher, which resets the send button colour.
            clearInput();

            if (listener != null) {
                listener.onDismiss();
            }

            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.zhibo_danmu_input_dialog, null);
        setContentView(view);

        // 外层布局
       View root= view.findViewById(R.id.layout_root);
        // A click that reaches the root container, rather than a child that handles it, dismisses
        // the dialog through onClick.
        root.setOnClickListener(this);

        // In second mode the top section is hidden and the second section shown, and the input and
        // send references point into that section.
        if (secondMode) {
            findViewById(R.id.layout_top).setVisibility(View.GONE);
            findViewById(R.id.layout_second).setVisibility(View.VISIBLE);

            commentInput = (EditText) view.findViewById(R.id.et_comment_sec);
            sendButton = (TextView) view.findViewById(R.id.tv_post_sec);
        } else {
            commentInput = (EditText) view.findViewById(R.id.et_comment);
            sendButton = (TextView) view.findViewById(R.id.tv_post);
        }

        danmuToggle = (ToggleButton) view.findViewById(R.id.danmu_mode);

        sendButton.setOnClickListener(this);

        // 控件设置
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Zero decor padding plus MATCH_PARENT width and height make the dialog window cover the
        // whole screen, so taps outside the input area land on the root layout.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // 弹幕开关
        danmuToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean b) {
                danmuMode = b;

                // The hint changes with the mode so the user can see which kind of message will be
                // sent.
                if (b) {
                    ClickLogger.reportClick("", null);

                    commentInput.setHint("发送弹幕需1个东方豆");
                } else {
                    ClickLogger.reportClick("", null);

                    commentInput.setHint("");
                }
            }
        });

        updateTextColors();
        addTextWatcher();
    }

    public EditText getCommentInput(){
        return this.commentInput;
    }

    /**
     * Sets the idle colours. AppState.flagM selects one of two colour sets, and the text watcher
     * below uses the same pair for the empty state.
     */
    private void updateTextColors() {
        if (AppState.flagM) {
            sendButton.setTextColor(Color.parseColor("#6E6E6E"));
            commentInput.setTextColor(Color.parseColor("#8F8F8F"));
            commentInput.setHintTextColor(Color.parseColor("#555555"));
        }else {
            sendButton.setTextColor(Color.parseColor("#999999"));
            commentInput.setTextColor(Color.parseColor("#222222"));
            commentInput.setHintTextColor(Color.parseColor("#BABABA"));
        }
    }

    private void addTextWatcher() {
        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Reads the whole current text, trimmed, so input made only of whitespace counts
                // as empty.
                String comment = commentInput.getText().toString().trim();
                int len = comment.length();
                // Going over 140 characters only shows a toast on each change. The text is not
                // cut, and this check does not block sending.
                if (len > 140) {
                    AppUtils.showToast("字数超过上限");
                }

                // Non-empty input switches the send button to its highlight colour. For example,
                // typing one character into an empty field changes it from the idle colour set in
                // updateTextColors to the highlight colour.
                if (len > 0) {
                    if (AppState.flagM) {
                        sendButton.setTextColor(Color.parseColor("#B03A3E"));
                    }else {
                        sendButton.setTextColor(Color.parseColor("#F44B50"));
                    }
                } else {
                    if (AppState.flagM) {
                        sendButton.setTextColor(Color.parseColor("#6E6E6E"));
                    }else {
                        sendButton.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_post:
            case R.id.tv_post_sec:
                // Because of the trim, a message of only spaces counts as empty and closes the
                // dialog instead of being sent.
                String comment = commentInput.getText().toString().trim();

                int len = comment.length();
                if (len > 0) {
                    // For example, in danmu mode a 36-character message gets a toast and the
                    // dialog stays open with its text; in comment mode the same text is sent.
                    if (danmuMode && len > 35) {
                        AppUtils.showToast("字数不能超过35个字");
                        break;
                    }

                    ClickLogger.reportClick("", null);

                    // Maps the toggle state to the commentType that onSend expects: 1 for danmu, 0
                    // for a normal comment.
                    int mode = danmuMode ? 1 : 0;
                    // The dialog stays open after a send; closing it is left to the listener.
                    if (listener != null) {
                        listener.onSend(commentInput.getText().toString().trim(), mode);
                    }
                }else{
                    dismissLater();
                }
                break;
            // Only notifies the listener; the dialog itself is not dismissed here.
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.layout_root:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Routes dismiss through AppUtils.runOnUiThread instead of calling it inline from the click
     * handler.
     */
    private void dismissLater() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * 清空输入框内容
     */
    public void clearInput() {
        // Setting empty text fires the text watcher, which restores the idle send button colour.
        commentInput.setText("");
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {

        /**
         * 发送回调
         *
         * @param content     发送内容
         * @param commentType 发送类型 1 弹幕，0 普通评论
         */
        void onSend(String content, int commentType);

        void onCancel();

        /**
         * 显示事件
         */
        void onShow();

        /**
         * 关闭事件
         */
        void onDismiss();
    }

}
