/*
 * Connects a live room's bottom bar to the gift popup, the comment input dialog and the recharge
 * flow. Clicks from ZhiboBottomView open a new GiftPopupWindow or the comment dialog, but only
 * after setLiveStarted(true). The controller then acts as the popup's listener and turns its
 * callbacks into GiftPresenter calls after a login check. As the gift view, it caches the last
 * balance text so a popup built later still shows it. Comments of type 1 go through the gift
 * presenter; others go straight to the IM service, one at a time. release dismisses open windows
 * and destroys the payment flow.
 */
package com.cyralin.eastfirst.business.eastlive.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.RoomInfo;
import com.cyralin.eastfirst.business.eastlive.pay.flow.PayFlowController;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.DanmuContract;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftContract;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.room.DanmuPresenter;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.room.GiftPresenter;
import com.cyralin.eastfirst.business.eastlive.view.adapter.GiftListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widge.ScreenUtil;
import com.cyralin.eastfirst.business.eastlive.view.widget.CommentInputDialog;
import com.cyralin.eastfirst.business.eastlive.view.widget.ZhiboBottomView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

import java.util.List;

import org.json.JSONObject;

public class LiveBottomController implements GiftContract.View2,GiftPopupWindow.GiftPopupListener, CommentInputDialog.CommentListener {

    private Context context;
    private ZhiboBottomView bottomView;
    private GiftPresenter giftPresenter;
    private GiftPopupWindow giftPopup;
    private DanmuPresenter commentPresenter;
    private CommentInputDialog commentDialog;
    private EditText inputText;
    /**
     * Holds the last text passed to showMessage, so a popup built later can be given it at once.
     */
    private String pendingText;

    /**
     * Tracks the comment dialog's layout cycle. 0 is idle, 1 is set after the input's window frame
     * was seen reaching screen height, and 2 after the frame then became shorter. onDismiss and
     * the dismissal path reset it to 0.
     */
    private int dialogState = 0;
    private boolean liveStarted;
    private boolean wideGifts;
    private boolean commentSending;
    private PayFlowController rechargeManager;


    @Override
    public void setPresenter(GiftContract.Presenter presenter) {
        bindPresenter((GiftContract.Presenter) presenter);
    }

    public LiveBottomController(Context context, ZhiboBottomView bottomView, DanmuContract.View2 danmuView, RoomInfo contentId,boolean wideLayout) {

        this.context = context;
        this.bottomView = bottomView;
        wideGifts = wideLayout;
        giftPresenter = new GiftPresenter(context, this, contentId, this);
        commentPresenter = new DanmuPresenter(context,danmuView);

        // No popup exists yet, so giftPopup is null here. Balance text reported through
        // showMessage is held in pendingText and replayed by sendGift.
        giftPresenter.checkBalance(giftPopup);
        bindBottomView();
    }

    public void bindBottomView(){

        giftPresenter.loadGifts();
        if (bottomView != null) {
            bottomView.setOnButtonClickListener(new ZhiboBottomView.ButtonClickListener() {
                @Override
                public void onShareClicked() {
                }

                @Override
                public void onGiftClicked() {
                    try {
                        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                            giftPresenter.showGiftPanel("登录后才能发送礼物");
                        }else{
                            // Gifts can be sent only after setLiveStarted(true). The gift list is
                            // reloaded on each open before the new popup is built.
                            if (liveStarted)
                            {
                                giftPresenter.loadGifts();
                                sendGift();
                            }else{
                                AppUtils.showToast("");
                            }
                        }
                    }catch(Exception e){e.printStackTrace();}
                }

                @Override
                public void onDanmuClicked() {
                    if(liveStarted){
                        showCommentDialog();
                    }else{
                        AppUtils.showToast("");
                    }
                }
            });
        }

    }

    private void sendGift(){
        // A new popup is built on every open. It is then given the cached balance text and the
        // presenter's current gift list.
        giftPopup = new GiftPopupWindow(context, bottomView, this,wideGifts);
        if(pendingText != null){
            showMessage(pendingText);
        }
        showGifts(giftPresenter.getGifts());
        giftPopup.show();
        // The first gift is selected by default as soon as the popup is shown.
        onGiftClick(giftPopup.getGiftAdapter(),giftPopup,0);
    }

    private void showCommentDialog(){
        // The dialog is created once and reused while it is kept. Only the layout check below or
        // release drops it.
        if(commentDialog == null){
            commentDialog = new CommentInputDialog(context, R.style.live_comment_dialog);
            commentDialog.setListener(this);
        }
        inputText = commentDialog.getCommentInput();
        if(inputText == null){
            return;
        }
        inputText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onGlobalLayout() {
                // The flag is true when the root view's visible frame bottom equals ScreenUtil's
                // screen height.
                boolean isKeyboardShow = isKeyboardVisible(inputText.getRootView());
                // Trace: when the frame first reaches screen height, isKeyboardVisible moves the
                // state from 0 to 1. Once the frame is shorter, the second branch moves it from 1
                // to 2. When the frame reaches screen height again with the dialog showing, the
                // dialog is dismissed and dropped, and the state returns to 0. The comment box
                // therefore closes once a shrunk frame, such as one shortened by the soft
                // keyboard, goes back to full height.
                if(isKeyboardShow && dialogState == 2 && commentDialog != null && commentDialog.isShowing()){
                    dialogState = 0;
                    commentDialog.dismiss();
                    commentDialog = null;
                }
                if(!isKeyboardShow && dialogState == 1){
                    dialogState = 2;
                }
            }
        });
        commentDialog.show();
        Window dialogWindow = commentDialog.getWindow();
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private boolean isKeyboardVisible(View rootView) {
        Rect r = new Rect();

        //r will be populated with the coordinates of your view that area still visible.
        rootView.getWindowVisibleDisplayFrame(r);
        boolean visible = (r.bottom == ScreenUtil.getScreenHeight(context));
        // Besides returning the result, this check moves dialogState from 0 to 1 the first time
        // the frame reaches screen height, so calling it changes state.
        if(visible && dialogState == 0){
            dialogState = 1;
        }
        return visible;
    }

    public void dismissGiftPopup(){
        if(giftPopup != null){
            giftPopup.dismiss();
            giftPopup = null;
        }
    }

    public void release(){
        if(giftPopup != null){
            giftPopup.dismiss();
            giftPopup = null;
        }
        if(commentDialog != null){
            commentDialog.dismiss();
            commentDialog = null;
        }
        if(rechargeManager != null){
            rechargeManager.destroy();
        }
    }

    private void dismissDialogAndHideKeyboard(){
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commentDialog != null && commentDialog.isShowing()) {
                    commentDialog.dismiss();
                }
                ScreenUtils.hideKeyboard((Activity)context);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (giftPresenter != null) {
            if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                giftPresenter.showGiftPanel("登录后才能刷新豆子。");
            } else {
                // The balance check is given the current popup, which is null if none has been
                // opened.
                giftPresenter.checkBalance(giftPopup);
            }
        }
    }

    @Override
    public boolean onSend(boolean isSend) {
        if (giftPresenter != null) {
            if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
                giftPresenter.showGiftPanel(AppUtils.getString4(R.string.zhibo_need_login_tosend));
                return false;
            }
            giftPresenter.sendGift(isSend);
            return true;
        }
        return false;
    }

    @Override
    public void onGiftClick(GiftListAdapter adapter, GiftPopupWindow giftPopup, int giftIndex) {
        giftPresenter.selectGift(adapter,giftPopup,giftIndex);
    }

    @Override
    public boolean canSend() {
        return giftPresenter != null && giftPresenter.isSingleGift();
    }

    @Override
    public void onRecharge() {
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        if(!AccountManager.getInstance(AppUtils.getContext()).isOnLine()){
            giftPresenter.showGiftPanel("登录后才能充值。");
            return;
        }
        showRecharge();
    }


    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        // Any dismissal of the comment dialog resets the layout state, so the next open starts
        // from 0.
        dialogState = 0;
    }

    @Override
    public void showMessage(String text) {
        // The text is cached even when no popup is open, and it is written to both balance labels
        // when one is.
        pendingText = text;
        if(giftPopup != null){
            giftPopup.getDouziText().setText(text);
            giftPopup.getDouziTextSecond().setText(text);
        }
    }

    @Override
    public void showGifts(List<GiftContentBean.InfoBean> gifts) {
        if(giftPopup != null && gifts != null){
            giftPopup.setGifts(gifts);
        }
    }

    @Override
    public void onCancel() {
    }


    @Override
    public void onSend(String text,int type) {
        if (!AccountManager.getInstance(AppUtils.getContext()).isOnLine()) {
            giftPresenter.showGiftPanel(AppUtils.getString4(R.string.zhibo_need_login_tosend_msg));
            return;
        }
        dismissDialogAndHideKeyboard();
        if(type == 1){
            giftPresenter.sendItem(true, text,true);
        }else{
            try {
                // commentSending allows one comment in flight at a time. It is cleared when the IM
                // callback answers, whatever the code, or when sendMessage throws.
                if (commentSending) {
                    AppUtils.showToast("正在发送评论");
                } else {
                    commentSending = true;
                    GXIMManager.sendMessage(4, null, text, "", "", new GXIMRequestCallback() {
                        @Override
                        public void responseData(JSONObject jsonObject) {
                            if (jsonObject.optInt("code") != 200) {
                                AppUtils.showToast("发送评论失败");
                            }
                            commentSending = false;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                commentSending = false;
            }
        }
    }

    public void bindPresenter(GiftContract.Presenter presenter) {

    }

    /**
     * Gates the gift and comment buttons and passes the state to the gift presenter. The presenter
     * must exist, which the constructor ensures.
     */
    public void setLiveStarted(boolean started){
        this.liveStarted = started;
        giftPresenter.setConnected(liveStarted);
    }

    private void showRecharge() {
        if(rechargeManager == null){
            rechargeManager = new PayFlowController((Activity)context);
        }
        // The result listener is set on every open. The flow object is reused across opens until
        // release destroys it.
        rechargeManager.setResultListener(rechargeListener);
        rechargeManager.openRecharge();
    }

    PayFlowController.PayResultListener rechargeListener = new PayFlowController.PayResultListener() {
        @Override
        public void onPayResult(int changedDownCase) {
            showMessage(String.valueOf(changedDownCase));
        }

        @Override
        public void onPayCancelled() {

        }
    };
}
