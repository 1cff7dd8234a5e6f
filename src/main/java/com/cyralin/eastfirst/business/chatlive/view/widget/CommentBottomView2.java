/*
 * A bottom bar with an input tap area and share and zan icons. It inflates its layout, colours
 * itself for night or day once at construction, and sends each tap through one click listener
 * class that switches on the view id and calls a ChatSessionCallback. Taps do nothing until a
 * callback is set.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.callback.ChatSessionCallback;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.toutiao.yangtse.R;

public class CommentBottomView2 extends RelativeLayout {
    private TextView editContent;
    private ImageView shareIcon;
    private ImageView zanIcon;
    /**
     * Null until setOnKeyboardListener is called; a later call replaces the previous callback.
     */
    private ChatSessionCallback listener;

    public CommentBottomView2(Context context) {
        this(context, null);
    }

    public CommentBottomView2(Context context, AttributeSet paramAttributeSet) {
        this(context, paramAttributeSet, 0);
    }

    public CommentBottomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // applyTheme needs the child views, so it must run after initView.
        applyTheme();
    }

    private void initView(Context context) {
        inflate(context, R.layout.chat_live_comment_bottom, this);
        this.editContent = this.findViewById(R.id.edit_content);
        this.shareIcon = this.findViewById(R.id.iv_share);
        this.zanIcon = this.findViewById(R.id.iv_zan);
        bindClickListeners();
    }

    private void applyTheme() {
        Resources resources = this.getResources();
        // The mode is read only here, so a later night/day switch does not recolour an existing
        // bar.
        if (AppState.isNightModel) {
            this.setBackgroundColor(resources.getColor(R.color.color_212121));
            // The input area gets a rounded fill drawable in place of its layout background.
            this.editContent.setBackgroundDrawable(DrawableUtils.createRoundDrawable(resources.getColor(R.color.color_292929), 25));
            this.shareIcon.setImageResource(R.drawable.chat_live_share_night);
            this.zanIcon.setImageResource(R.drawable.chat_live_zan_night);

        } else {
            this.setBackgroundColor(resources.getColor(R.color.color_f9f9f9));
            this.editContent.setBackgroundDrawable(DrawableUtils.createRoundDrawable(resources.getColor(R.color.color_20), 25));
            this.shareIcon.setImageResource(R.drawable.chat_live_share);
            this.zanIcon.setImageResource(R.drawable.chat_live_zan);
        }
    }

    private void bindClickListeners() {
        // Each view gets its own listener instance; all route by view id, so the mapping lives in
        // one switch.
        editContent.setOnClickListener(new ButtonClickListener());
        shareIcon.setOnClickListener(new ButtonClickListener());
        zanIcon.setOnClickListener(new ButtonClickListener());
    }

    public void setOnKeyboardListener(ChatSessionCallback paramOnKeyboardListener) {
        this.listener = paramOnKeyboardListener;
    }

    public void setInputVisible(boolean visible) {
        if (visible) {
            this.editContent.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the input area also stops taking layout space.
            this.editContent.setVisibility(View.GONE);
        }
    }

    private class ButtonClickListener implements OnClickListener {
        public void onClick(View v) {
            if (listener != null) {
                // Mapping: edit_content calls onSessionRetry, iv_share onSessionOpened, iv_zan
                // onSessionClosed; other ids are ignored. Switching on R.id values requires them
                // to be compile-time constants.
                switch (v.getId()) {
                    case R.id.edit_content:
                        listener.onSessionRetry();
                        break;
                    case R.id.iv_share:
                        listener.onSessionOpened();
                        break;
                    case R.id.iv_zan:
                        listener.onSessionClosed();
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
