/*
 * Shows a small bubble menu above a chat message with reply, copy, gag and delete items, and
 * reports the chosen item to a MessageMenuListener. showAt stores the message and the caller's
 * isOwner and canGag flags, sets which items are visible, measures the bubble and places it
 * centered above the anchor. Tapping an item dismisses the popup first, then dispatches with the
 * message stored by the last showAt. LiveReadChatView creates one instance and registers a
 * listener that turns these actions into ChatPresenter calls.
 */
package com.cyralin.eastfirst.business.chatlive.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.ChatMessageInfo;
import com.cyralin.eastfirst.business.chatlive.view.widget.rubbleview.BubbleLinearLayout;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class MessageMenuPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private BubbleLinearLayout bubbleLayout;
    private TextView replyView;
    private TextView copyView;
    private TextView gagView;
    private TextView deleteView;
    private View line2View;
    private View line3View;
    /**
     * These are set on every showAt and read later by updateMenuVisibility and onClick, so they
     * describe the message shown most recently.
     */
    private boolean isOwner;
    private boolean canGag;
    private MessageMenuListener listener;
    private ChatMessageInfo selectedMessage;

    /**
     * These are callbacks for the menu items. The gag item calls onUngag or onGag depending on
     * canGag.
     */
    public interface MessageMenuListener {
        void onReply(ChatMessageInfo message);
        void onCopy(ChatMessageInfo message);
        void onGag(ChatMessageInfo message);
        void onUngag(ChatMessageInfo message);
        void onDelete(ChatMessageInfo message);
    }

    public MessageMenuPopup(Context context) {
        this.context = context;
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.pop_live_toast, null);

        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background keeps only the bubble visible, while focusable and
        // outside-touchable let a tap outside it close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        bindViews(view);
    }

    private void bindViews(View contentView) {
        bubbleLayout = (BubbleLinearLayout) contentView.findViewById(R.id.bubbleLinearLayout);
        replyView = (TextView) contentView.findViewById(R.id.tv_reply);
        copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        gagView = (TextView) contentView.findViewById(R.id.tv_gag);
        deleteView = (TextView) contentView.findViewById(R.id.tv_delete);
        line2View = contentView.findViewById(R.id.line2);
        line3View = contentView.findViewById(com.facebook.stetho.R.id.line3);
        if(AppState.flagM){
            bubbleLayout.setFillColor(context.getResources().getColor(R.color.black));
        } else {
            bubbleLayout.setFillColor(context.getResources().getColor(R.color.color_0));
        }

        copyView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        gagView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    private void updateMenuVisibility() {
        // Gag, delete and their separators appear only when the caller is the owner and the
        // selected message's getAdm() is 0; otherwise all four are hidden. selectedMessage must
        // already be set, which showAt does just before calling this.
        if (isOwner && selectedMessage.getAdm() == 0) {
            line2View.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            gagView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            if (canGag) {
                gagView.setText("");
            } else {
                gagView.setText("");
            }
        } else {
            line2View.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
            gagView.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
        }
    }

    public void showAt(View anchor, boolean isOwner, boolean canGag, ChatMessageInfo message) {
        this.isOwner = isOwner;
        this.canGag = canGag;
        this.selectedMessage = message;

        updateMenuVisibility();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);

        // Measuring with UNSPECIFIED gives the bubble's natural width before the popup has been
        // laid out, and the horizontal centering needs that width.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int popupWidth = bubbleLayout.getMeasuredWidth();

        // For example, anchor left 100 and width 300 with a 200 px bubble give x = 100 + 150 - 100
        // = 150. The bubble sits getHeight() plus 20 px above the anchor's top; 44 dp at density 2
        // is 88 px, so a top of 500 gives y = 392.
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                anchorRect.left + anchor.getWidth() / 2 - popupWidth / 2, anchorRect.top - getHeight() - 20);
    }

    /**
     * Fixed at 44 dp instead of the measured height, so showAt's vertical offset does not change
     * with how many items are visible.
     */
    @Override
    public int getHeight() {
        return DensityUtils.dip2px(context, 44);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the popup closes on any item tap, even when no listener is
        // registered.
        dismiss();

        switch (v.getId()) {
            case R.id.tv_reply:
                if (listener != null) {
                    ClickLogger.reportClick("", null);
                    listener.onReply(selectedMessage);
                }
                break;
            case R.id.tv_copy:
                if (listener != null) {
                    listener.onCopy(selectedMessage);
                }
                break;
            case R.id.tv_gag:
                if (listener != null) {
                    // When canGag is true the item triggers onUngag. Otherwise onGag is sent, and
                    // only that branch logs a click.
                    if (canGag) {
                        listener.onUngag(selectedMessage);
                    } else {
                        ClickLogger.reportClick("", null);
                        listener.onGag(selectedMessage);
                    }
                }
                break;
            case R.id.tv_delete:
                if (listener != null) {
                    ClickLogger.reportClick("", null);
                    listener.onDelete(selectedMessage);
                }
                break;
        }
    }

    /**
     * LiveReadChatView sets this once in initViews. With no listener set, taps only dismiss the
     * menu.
     */
    public void setListener(MessageMenuListener listener) {
        this.listener = listener;
    }
}
