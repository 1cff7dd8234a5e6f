/*
 * Drives a recharge-then-pay flow for an activity through EventBus events. openRecharge starts
 * RechargeActivity with request code 999; when PayHelper.handleActivityResult sees that code it
 * posts flag 3. This controller then shows a SessionDialog, and that dialog's top click starts a
 * BalanceChecker request whose result goes to the PayResultListener. Flag 1, posted by
 * PayHelper.postPaySuccess, goes to the RechargeListener instead. The constructor registers with
 * EventBus, so destroy must be called to unregister and release the activity.
 */
package com.cyralin.eastfirst.business.eastlive.pay.flow;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.eastlive.pay.balance.BalanceChecker;
import com.cyralin.eastfirst.business.eastlive.pay.bean.PayEventType;
import com.cyralin.eastfirst.business.eastlive.pay.dialog.SessionDialog;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayFlowController {

    /**
     * Created on the first flag-3 event and reused for later ones within the same controller.
     */
    private SessionDialog payLoader;
    /**
     * Set to null whenever it is hidden, so each showProgress call after a hide creates a new
     * dialog.
     */
    private WProgressDialog progressDialog;
    private Activity activity;

    private PayResultListener resultListener;
    private RechargeListener rechargeListener;

    public PayFlowController(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * 支付请求结果的回调
     */
    public interface PayResultListener {

        void onPayResult(int status);

        void onPayCancelled();
    }

    /**
     * 充值流程的回调
     */
    public interface RechargeListener {

        void onRechargeSuccess();
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setRechargeListener(RechargeListener rechargeListener) {
        this.rechargeListener = rechargeListener;
    }

    /**
     * Dismisses the session dialog before showing progress, so only the progress dialog is visible
     * while the balance request runs.
     */
    private SessionDialog.SessionListener loadListener = new SessionDialog.SessionListener() {
        @Override
        public void onTopClick() {
            payLoader.dismiss();

            showProgress();
            requestPayOrder();
        }
    };

    /**
     * Both outcomes hide the progress dialog first; an error reaches the listener as
     * onPayCancelled, not as a status.
     */
    private BalanceChecker.BalanceListener requestListener = new BalanceChecker.BalanceListener() {
        @Override
        public void onLoaded(int status) {
            hideProgress();
            if (resultListener != null) {
                resultListener.onPayResult(status);
            }
        }

        @Override
        public void onError() {
            hideProgress();
            notifyPayCancelled();
        }
    };

    /**
     * build is called again each time the dialog is shown, and the listener is attached right
     * after show.
     */
    private void loadPayment(Activity activity) {
        if (payLoader == null) {
            payLoader = new SessionDialog(activity);
        }
        payLoader.build().show();
        payLoader.setListener(loadListener);
    }

    /**
     * A fresh BalanceChecker is created per request, and the shared requestListener receives the
     * result.
     */
    private void requestPayOrder() {
        BalanceChecker checker = new BalanceChecker();
        checker.fetchBalance(requestListener);
    }

    public void openRecharge() {
        Intent intent = new Intent(activity, RechargeActivity.class);
        // Request code 999 must match the case in PayHelper.handleActivityResult, or no flag-3
        // event follows the recharge screen.
        activity.startActivityForResult(intent, 999);
    }

    private void notifyPayCancelled() {
        if (resultListener != null) {
            resultListener.onPayCancelled();
        }
    }

    /**
     * With no threadMode set, EventBus delivers on the thread that posted the event, whatever this
     * method's name suggests.
     */
    @Subscribe
    public void onEventMainThread(PayEventType event) {
        if (event != null) {
            // 回调给页面信息
            switch (event.getFlag()) {
                case 3:
                    loadPayment(activity);
                    break;
                case 1:
                    if (rechargeListener != null) {
                        rechargeListener.onRechargeSuccess();
                    }
                    break;
                // Flag 2, posted by PayHelper.postPayFailure, lands here and is ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Unregistering first stops further events from reaching a controller whose activity is then
     * cleared; after this the controller cannot start recharge or show progress again.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);

        if (payLoader != null) {
            payLoader.dismiss();
        }
        hideProgress();

        activity = null;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();
    }

    /**
     * Clearing the reference lets the next showProgress build a dialog for the current activity.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
