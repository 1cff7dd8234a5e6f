/*
 * Shows a live room's gift panel as a full-width popup at the bottom of the activity: a grid of
 * gifts, a balance area with a loading spinner, and refresh, send and recharge buttons. Grid taps
 * and button clicks go to a GiftPopupListener, which decides what each action does, so the popup
 * keeps only view state. Its owner fills the grid with setGifts and writes the balance into the
 * two exposed labels. When the listener accepts a send and allows it, a Handler counts down on the
 * send button's label once per second.
 */
package com.cyralin.eastfirst.business.eastlive.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.view.adapter.GiftListAdapter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

@SuppressLint("InflateParams")
public class GiftPopupWindow extends PopupWindow {

    private Context context;
    private View anchorView;
    /**
     * When true the gift grid gets 8 columns, otherwise 4. The count is applied only in initView,
     * so the flag must be set before initView runs.
     */
    private boolean wideLayout;

    /**
     * Both balance labels receive the same text through the getters. setLoading swaps only the
     * first one with the progress bar.
     */
    private TextView douziText;
    private TextView douziTextSecond;
    private GridView giftGrid;
    private View firstHint;
    private ProgressBar progressBar;
    private GiftListAdapter giftAdapter;
    private GiftPopupListener listener;
    private RelativeLayout refreshArea;
    private TextView sendButton;

    public GiftPopupWindow(Context context, View anchorView, GiftPopupListener listener, boolean wideLayout) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.wideLayout = wideLayout;
        this.listener = listener;
        initView();
        // The first-use hint follows a stored flag that defaults to true. On first use the hint
        // covers the refresh area, which is made invisible rather than gone, so it keeps its space
        // in the layout.
        if (NewsPreferences.getBoolean(AppUtils.getContext(),"IS_FIRST_DOUZI_HINT",true)){
            firstHint.setVisibility(View.VISIBLE);
            refreshArea.setVisibility(View.INVISIBLE);
            firstHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshArea.setBackgroundResource(0);
                    refreshArea.setVisibility(View.VISIBLE);
                    firstHint.setVisibility(View.GONE);
                }
            });
            // The flag is cleared as soon as the hint is shown, not when it is tapped. Only the
            // first popup ever built shows it, even if the user never taps it.
            NewsPreferences.putBoolean2(AppUtils.getContext(),"IS_FIRST_DOUZI_HINT",false);
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_gift, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        firstHint = contentView.findViewById(R.id.first_hint);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progressbar);
        giftGrid = (GridView)contentView.findViewById(R.id.rl_gift_content);
        View giftView = contentView.findViewById(R.id.ll_gift);
        // Alpha 155 out of 255 makes the gift area's background about 61 percent opaque.
        giftView.getBackground().setAlpha(155);
        if(wideLayout){
            giftGrid.setNumColumns(8);
        }else{
            giftGrid.setNumColumns(4);
        }
        giftGrid.setOnItemClickListener(itemClickListener);
        giftAdapter = new GiftListAdapter(context, null);
        giftGrid.setAdapter(giftAdapter);

        douziText = (TextView) contentView.findViewById(R.id.tv_douzinumber);
        douziTextSecond = (TextView)contentView.findViewById(R.id.tv_douzinumber2);

        refreshArea = (RelativeLayout)contentView.findViewById(R.id.refresh_douzi_area);
        refreshArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRefresh();
                }
            }
        });

        sendButton = (TextView)contentView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    ClickLogger.reportClick("",null);
                    // The press counts as a real send only while the label still equals the send
                    // string. During the countdown the label holds a number and afterwards it is
                    // empty, so isSend is false in both cases.
                    boolean isSend = sendButton.getText().toString().equals(context.getString(R.string.send));
                    boolean result = listener.onSend(isSend);
                    // The countdown starts only when the listener both accepted the send and
                    // reports that sending is allowed. A false from onSend, for example for a
                    // logged-out user, leaves the label unchanged.
                    if(result && listener.canSend()){
                        startCountdown();
                    }
                }
            }
        });

        TextView rechargeButton = (TextView)contentView.findViewById(R.id.tv_recharge);
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onRecharge();
                }
            }
        });

        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        setOutsideTouchable(true);
        updateDebugState();
    }

    /**
     * Requires the context to be an Activity whose layout contains R.id.main. The popup is placed
     * at the bottom of that window with no offset.
     */
    public void show(){
        updateDebugState();
        showAtLocation((View) ((Activity)context).findViewById(R.id.main), Gravity.BOTTOM,0,0);
    }

    public TextView getDouziText() {
        return douziText;
    }

    public TextView getDouziTextSecond() {
        return douziTextSecond;
    }

    public void setLoading(boolean enabled){
        progressBar.setVisibility(enabled?View.VISIBLE:View.GONE);
        douziText.setVisibility(enabled?View.GONE:View.VISIBLE);
    }

    private void updateDebugState() {
        if(AppState.flagM){
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(listener != null){
                listener.onGiftClick(giftAdapter,GiftPopupWindow.this,position);
            }
        }
    };

    private CountdownHandler countdownHandler = new CountdownHandler();
    private class CountdownHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    int timeLeft = (int)msg.obj;
                    sendButton.setText(timeLeft + "");
                    // Each step shows the count and schedules the next one a second later.
                    // Starting from 5, the label reads 5, 4, 3, 2, 1 and 0 over about five
                    // seconds.
                    if(timeLeft > 0){
                        Message message = obtainMessage();
                        message.what = 1;
                        message.obj = timeLeft - 1;
                        sendMessageDelayed(message,1000);
                    }
                    // At zero no further message is queued, and the label is cleared right after 0
                    // was written.
                    if(timeLeft == 0){
                        sendButton.setText("");
                    }
                    break;
            }
        }
    }

    private void startCountdown(){
        // Pending steps are removed first. A second send during a countdown therefore restarts it
        // at 5 instead of running two chains on the same label.
        countdownHandler.removeMessages(1);
        Message message = countdownHandler.obtainMessage();
        message.what = 1;
        message.obj = 5;
        countdownHandler.sendMessageDelayed(message,30);
    }

    public void setGifts(List<GiftContentBean.InfoBean> gifts) {
        giftAdapter.setItems(gifts);
        giftAdapter.notifyDataSetChanged();
    }

    public GiftListAdapter getGiftAdapter() {
        return this.giftAdapter;
    }

    /**
     * onSend returns whether the send was dispatched. canSend is asked only after a true result,
     * to decide whether the countdown starts.
     */
    public interface GiftPopupListener{
        boolean onSend(boolean isSend);
        void onGiftClick(GiftListAdapter adapter,GiftPopupWindow giftPopup,int giftIndex);
        boolean canSend();
        void onRefresh();
        void onRecharge();
    }

}
