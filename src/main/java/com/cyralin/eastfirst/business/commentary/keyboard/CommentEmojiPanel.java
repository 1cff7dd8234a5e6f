/*
 * Switches a comment box between the soft keyboard and an emoji panel. The first time the panel
 * opens, it fetches the content view from the host, wires its clicks to the callback, sizes it to
 * the dialog content and adds it to the emoji holder once. After that, showing and hiding only
 * toggles the holder's visibility. The place-holder view is hidden while the panel shows and
 * restored when it hides. panelShown records which side is showing and chooses both the toggle
 * direction and the icon.
 */
package com.cyralin.eastfirst.business.commentary.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.EmojiPanelView;
import com.toutiao.yangtse.R;

/**
 * 评论输入框的表情面板：在软键盘和表情面板之间切换。表情面板放在宿主提供的 emoji holder 里，
 * 高度和输入框所在内容区相同；切换按钮在面板打开时显示键盘图标，关闭时显示表情图标。
 */
public class CommentEmojiPanel {
    private Context context;
    private PanelCallback callback;
    private View emojiContent;
    /**
     * False at start, so the first toggle opens the panel.
     */
    private boolean panelShown;

    public CommentEmojiPanel(Context context, PanelCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void toggleEmojiPanel() {
        if (panelShown) {
            hidePanel();
        } else {
            showPanel();
        }
        // Called after the switch, so the icon shows the new state.
        updateEmojiIcon();
    }

    private void showPanel() {
        ViewGroup holder = callback.getEmojiHolder();
        // The content view is created and added only on the first show. Adding it again would
        // throw, because a view can have only one parent.
        if (emojiContent == null) {
            emojiContent = callback.getEmojiContentView();
            // Content that is not an EmojiPanelView is still added, but it gets no click wiring
            // and no height.
            if (emojiContent instanceof EmojiPanelView) {
                EmojiPanelView panelView = (EmojiPanelView) emojiContent;
                panelView.setOnItemClick(callback);
                // Sizing the panel to the dialog content makes it fill the space the keyboard
                // took.
                panelView.setPanelHeight(callback.getDialogContentHeight());
            }
            holder.addView(emojiContent);
        }
        // Hides the keyboard before the holder appears, so the two never sit on screen together.
        hideKeyboard();
        holder.setVisibility(View.VISIBLE);
        // getMlvTakeplace may return null, which is why each use is checked.
        if (callback.getMlvTakeplace() != null) {
            callback.getMlvTakeplace().setVisibility(View.GONE);
        }
        panelShown = true;
    }

    private void hidePanel() {
        // Assumes getEmojiHolder returns a non-null holder. Unlike showPanel, it does not check
        // that the content was added.
        callback.getEmojiHolder().setVisibility(View.GONE);
        if (callback.getMlvTakeplace() != null) {
            callback.getMlvTakeplace().setVisibility(View.VISIBLE);
        }
        showKeyboard();
        panelShown = false;
    }

    private void hideKeyboard() {
        EditText editText = callback.getmEtComment();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        EditText editText = callback.getmEtComment();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            // Takes focus first, because InputMethodManager.showSoftInput only opens the keyboard
            // for a focused view.
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Shows the keyboard icon while the emoji panel is open and the emoji icon otherwise.
     */
    public void updateEmojiIcon() {
        ImageView icon = callback.getIvEmoji();
        if (icon != null) {
            icon.setImageResource(panelShown ? R.drawable.bg_comment_edit_day : R.drawable.emoji_weixiao);
        }
    }

    /**
     * The comment dialog hosting the panel, and the receiver of emoji clicks.
     */
    public interface PanelCallback {
        Window getWindow();

        Dialog getDialog();

        View getLayoutMain();

        ViewGroup getEmojiHolder();

        View getEmojiContentView();

        View getDialogContent();

        View getMlvTakeplace();

        EditText getmEtComment();

        ImageView getIvEmoji();

        int getDialogType();

        int getDialogContentHeight();

        /**
         * The callback itself goes to EmojiPanelView.setOnItemClick in showPanel, so emoji clicks
         * end up in these two methods.
         */
        void OnEmojiClick(EmojiInfo item);

        void OnBackEmojiClick(EmojiInfo item);
    }
}
