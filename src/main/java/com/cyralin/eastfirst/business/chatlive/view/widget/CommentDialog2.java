/*
 * A bottom-anchored dialog for typing a chat comment or a reply to one message, with an emoji
 * panel. The constructor inflates the layout, sizes the window, wires the send and emoji buttons,
 * builds a CommentEmojiPanel that reaches the dialog's views through a PanelCallback, caps input
 * at 150 characters and then applies the night or day theme. Pressing send hands the text to
 * ChatSessionCallback.onSessionError, adding the reply hint, uid and nickname when a message is
 * set, and then dismisses. Dismissal hides the soft keyboard and notifies the
 * CommentDismissListener before closing.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.callback.ChatSessionCallback;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.business.commentary.keyboard.CommentEmojiPanel;
import com.cyralin.eastfirst.business.commentary.view.widget.EmojiPanelView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.widget.EventPreImeRelativeLayout;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

/**
 * 评论dialog
 */
public class CommentDialog2 extends Dialog implements View.OnClickListener{
    private Context context;
    private EditText etComment;
    private TextView tvSend;
    private ChatSessionCallback chatListener;
    /**
     * Becomes true on the first text change and is not reset here; clearing the field after a send
     * also sets it.
     */
    private boolean textChanged;
    /**
     * Message being replied to; null makes send a plain comment with empty uid and nickname.
     */
    private ChatMessageInfo message;
    private EventPreImeRelativeLayout layoutRoot;

    private View mlvTakeplace;

    private View bottomLayout;
    private ImageView iv_emoji;
    private LinearLayout emoji_holder;
    private CommentEmojiPanel emojiHelper;

    public CommentDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initViews must run first: applyTheme calls emojiHelper, which initViews creates last.
        initViews();
        applyTheme();
    }

    private void initViews() {
        // Inflated with a null parent, so the root's layout_ attributes are ignored; the window
        // size comes from setupWindow instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.chat_live_comment_dialog, null);
        setContentView(contentView);
        etComment = contentView.findViewById(R.id.edit_content);
        tvSend = contentView.findViewById(R.id.tv_send);
        layoutRoot = (EventPreImeRelativeLayout) contentView.findViewById(R.id.layout_root);
        // keyListener is declared further down but, as a field initializer, is assigned before the
        // constructor body runs, so it is not null here; the same holds for emojiCallback below.
        layoutRoot.setEventPreImeRelativeLayoutListener(keyListener);
        tvSend.setOnClickListener(this);

        bottomLayout = contentView.findViewById(R.id.layout_bottom);
        iv_emoji = (ImageView) contentView.findViewById(R.id.iv_emoji);
        emoji_holder = (LinearLayout) contentView.findViewById(R.id.emoji_holder);
        mlvTakeplace = (View) contentView.findViewById(R.id.lv_takeplace);
        iv_emoji.setOnClickListener(this);

        setupWindow();

        emojiHelper = new CommentEmojiPanel(context, emojiCallback);
        addTextWatcher();
    }

    private void applyTheme() {
        // The theme is read only at construction; the send colour set here is replaced by the text
        // watcher as soon as the text changes.
        if (AppState.isNightModel) {
            bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_212121));
            tvSend.setTextColor(AppUtils.getColor2(R.color.color_6a6a6a));
            etComment.setTextColor(AppUtils.getColor2(R.color.color_6a6a6a));
            etComment.setHintTextColor(AppUtils.getColor2(R.color.color_3));
            etComment.setBackgroundDrawable(DrawableUtils.createStrokedRoundDrawableWithAlpha(context.getResources().getColor(R.color.color_292929),
                    context.getResources().getColor(R.color.color_1), 6, 1, 255));
            emoji_holder.setBackgroundColor(AppUtils.getColor2(R.color.color_292929));
        } else {
            bottomLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_f9f9f9));
            tvSend.setTextColor(AppUtils.getColor2(R.color.color_6));
            etComment.setHintTextColor(AppUtils.getColor2(R.color.color_6));
            etComment.setTextColor(AppUtils.getColor2(R.color.color_1));
            etComment.setBackgroundDrawable(DrawableUtils.createStrokedRoundDrawableWithAlpha(context.getResources().getColor(R.color.white),
                    context.getResources().getColor(R.color.color_8), 6, 1, 255));
            emoji_holder.setBackgroundColor(AppUtils.getColor2(R.color.color_19));
        }

        emojiHelper.updateEmojiIcon();
    }

    /**
     * Bottom gravity and full width give a strip at the screen bottom; its height comes from the
     * same dimension that getDialogContentHeight reports to the emoji panel.
     */
    private void setupWindow() {
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = AppUtils.getDimensionPixelSize2(R.dimen.chat_live_comment_dialog_height);
            window.setAttributes(params);
        }
    }

    public void setMessage(ChatMessageInfo message) {
        this.message = message;
        // The hint becomes "@" plus the nickname, and send appends that hint to the text, e.g.
        // text "hi" and nickname "nick" are sent as "hi@nick". A null message leaves the previous
        // hint.
        if (this.message != null) {
            etComment.setHint("@" + message.getNickName());
        }
    }

    private void addTextWatcher() {

        // The 150-character cap is installed through EmojiTextHelper; OnEmojiClick checks the same
        // bound before inserting a name.
        EmojiTextHelper.setLengthFilter(etComment, 150);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the whole current text on every edit, not only the changed range.
                EmojiTextHelper.showEmoji(etComment, etComment.getText().toString(), context);
                // Trimmed text decides the send colour: whitespace-only input keeps the inactive
                // colour_6, the same test onClick uses to refuse sending.
                if (etComment.getText().toString().trim().length() > 0) {
                    if (AppState.isNightModel) {
                        tvSend.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                    } else {
                        tvSend.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                    }
                } else {
                    tvSend.setTextColor(AppUtils.getColor2(R.color.color_6));
                }
                textChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatListener(ChatSessionCallback paramOnKeyboardListener) {
        this.chatListener = paramOnKeyboardListener;
    }

    @Override
    public void dismiss() {

        // The keyboard is hidden through the focused view's window token; with no focused view
        // this step is skipped.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The listener runs before super.dismiss, while the dialog is still showing; the send and
        // key paths in this class both reach it.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Whitespace-only text does nothing, and the dialog stays open.
                if (etComment.getText().toString().trim().length() > 0) {
                    if (null != chatListener) {
                        if (message != null) {
                            // A reply sends text plus hint with the message's uid and nickname;
                            // otherwise empty strings fill both.
                            chatListener.onSessionError(etComment.getText().toString() +
                                    etComment.getHint(), message.getUid(), message.getNickName());
                        } else {
                            chatListener.onSessionError(etComment.getText().toString(), "", "");

                        }
                        // The field and hint are cleared only for a logged-in user who needs no
                        // mobile binding; otherwise they remain for the next show.
                        if (SystemInfoUtils.isUserLoggedIn() && !AccountManager.getInstance(context).needBindMobileForLive()){
                            etComment.setText("");
                            etComment.setHint("");
                        }
                    }
                    // Dismisses after any non-blank send, even with no chatListener set.
                    CommentDialog2.this.dismiss();
                }
                break;
            case R.id.iv_emoji: {
                // The panel helper decides whether to open or close the emoji holder.
                emojiHelper.toggleEmojiPanel();
            }
            break;
        }
    }

    public EditText getEditText() {
        return etComment;
    }

    public boolean isTextChanged() {
        return textChanged;
    }

    @Override
    public void show() {
        super.show();
    }

    private CommentDialog2.CommentDismissListener dismissListener;

    public void setDismissListener(CommentDialog2.CommentDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface CommentDismissListener {
        void onDismiss();
    }

    private EventPreImeRelativeLayout.EventPreImeRelativeLayoutListener keyListener = new EventPreImeRelativeLayout.EventPreImeRelativeLayoutListener() {
        @Override
        public boolean dispatchKeyEventPreIme(final KeyEvent event) {
            CommentDialog2.this.dismiss();
            return true;
        }
    };


    /**
     * Gives CommentEmojiPanel access to this dialog's window and views; every view getter except
     * getEmojiContentView returns a view this dialog already holds.
     */
    private final CommentEmojiPanel.PanelCallback emojiCallback = new CommentEmojiPanel.PanelCallback() {

        @Override
        public Window getWindow() {
            return CommentDialog2.this.getWindow();
        }

        @Override
        public Dialog getDialog() {
            return CommentDialog2.this;
        }

        @Override
        public View getLayoutMain() {
            return CommentDialog2.this.layoutRoot;
        }

        @Override
        public ViewGroup getEmojiHolder() {
            return CommentDialog2.this.emoji_holder;
        }

        @Override
        public View getEmojiContentView() {
            // Builds a new EmojiPanelView on each call.
            return new EmojiPanelView(context);
        }

        @Override
        public View getDialogContent() {
            return CommentDialog2.this.bottomLayout;
        }

        @Override
        public View getMlvTakeplace() {
            return CommentDialog2.this.mlvTakeplace;
        }

        @Override
        public EditText getmEtComment() {
            return CommentDialog2.this.etComment;
        }

        @Override
        public ImageView getIvEmoji() {
            return CommentDialog2.this.iv_emoji;
        }

        @Override
        public int getDialogType() {
            return 1;
        }

        @Override
        public int getDialogContentHeight() {
            return AppUtils.getDimensionPixelSize2(R.dimen.chat_live_comment_dialog_height);
        }

        @Override
        public void OnEmojiClick(EmojiInfo item) {
            // A null item, field or text makes the click a no-op.
            if (null == item || null == etComment || null == etComment.getText()) {
                return;
            }
            Editable editable = etComment.getText();
            String name = item.getName();
            String textContent = editable.toString();
            if (!TextUtils.isEmpty(name)) {
                // The name goes in at the selection start and the caret moves past it, e.g. start
                // 2 and a 4-character name leave the caret at 6.
                int start = etComment.getSelectionStart();
                int itemLength = name.length();
                if (!TextUtils.isEmpty(textContent)) {
                    int length = textContent.length();
                    // Inserts are refused, not truncated, when they would pass 150: 148 characters
                    // plus a 3-character name gives 151 and nothing is added, while exactly 150 is
                    // allowed.
                    if (length + itemLength > 150) {
                        return;
                    }
                    editable.insert(start, name);
                } else {
                    // An empty field takes the name through setText, without the length test.
                    etComment.setText(name);
                }
                etComment.setSelection(start + itemLength);
            }
        }

        @Override
        public void OnBackEmojiClick(EmojiInfo item) {
            if (null != etComment) {
                // A single key-down DEL makes the field delete as a backspace would; no key-up is
                // sent.
                etComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
    };
}
