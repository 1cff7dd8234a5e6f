/*
 * Shows and hides the connection tips of the live screen: top snackbars for no network, a slow
 * network and mobile data use. It also shows a CheckNetDialog opened from the no-network
 * snackbar's action. The singleton keeps the last dialog it opened, so hideNoNetworkTip can
 * dismiss it together with the snackbar found by its tag. The player callbacks onBufferingStart
 * and onRenderingStart lead into the slow-network and hide paths.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.avatar;

import com.gx.dfttsdk.sdk.live.common.widget.videoplayer.util.NetworkState;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.dialog.CheckNetDialog;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.SnackbarBuilder;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.SnackbarManager;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.callback.ActionCallback;
import com.gx.dfttsdk.sdk.live.common.widget.snackbar.style.SnackbarStyle;

public class NetworkTipManager {

    private static NetworkTipManager instance;

    /**
     * Holds only the most recently opened dialog; hideNoNetworkTip dismisses just that one.
     */
    private CheckNetDialog noNetworkDialog;

    private NetworkTipManager() {
        //do nothing
    }

    public static NetworkTipManager getInstance() {

        if (instance == null) {
            synchronized (NetworkTipManager.class) {
                if (instance == null) {
                    instance = new NetworkTipManager();
                }
            }
        }

        return instance;
    }

    public void showNoNetworkTip(final FragmentActivity activity) {
        if (!UrlUtils.isEmpty(activity)) {
            // This tip uses LENGTH_INDEFINITE and is registered under the tag that
            // hideNoNetworkTip dismisses. Its action callback opens the no-network dialog for the
            // same activity.
            SnackbarManager.show(SnackbarBuilder.with((Context) activity)
                            .position(SnackbarBuilder.Position.TOP)
                            .textColor(R.color.shds_live_main_white)
                            .style(SnackbarStyle.SINGLE_LINE_20)
                            .textSize(11)
                            .autoWrap(true)
                            .backgroundColor(R.color.shds_live_main_red_98)
                            .text((CharSequence) "\u672a\u8fde\u63a5\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5WiFi\u6216\u8005\u6570\u636e\u662f\u5426\u5f00\u542f")
                            .hideOnClick(true)
                            .showShadow(true)
                            .animated(false)
                            .action(new ActionCallback() {
                                @Override
                                public void onAction(SnackbarBuilder snackbar) {
                                    showNoNetworkDialog(activity);
                                }
                            })
                            .duration(SnackbarBuilder.Duration.LENGTH_INDEFINITE)
                    , "SNACK_BAR_TAG_NOTIFY_NO_NETWORK_PROM");
        }

    }

    public void showNoNetworkDialog(FragmentActivity activity) {
        // A new dialog is built on each call, and its confirm listener is empty.
        noNetworkDialog = new CheckNetDialog(activity);
        noNetworkDialog.setListener(new CheckNetDialog.OnConfirmListener() {
            @Override
            public void onConfirm(View view) {
                //do nothing
            }
        });
        noNetworkDialog.show();
    }

    /**
     * Runs on every connected event and when rendering starts. The dismiss step is skipped when no
     * dialog has been opened, and the snackbar is then removed by its tag.
     */
    public void hideNoNetworkTip() {
        dismissNoNetworkDialog();
        SnackbarManager.dismiss("SNACK_BAR_TAG_NOTIFY_NO_NETWORK_PROM");
    }

    private void dismissNoNetworkDialog() {
        if (!UrlUtils.isEmpty(noNetworkDialog)) {
            noNetworkDialog.dismiss();
        }
    }

    public void showSlowNetworkTip(final FragmentActivity activity) {
        if (!UrlUtils.isEmpty(activity)) {
            // Unlike the no-network tip, this one has no tag, action or explicit duration, so it
            // is not the tagged snackbar that hideNoNetworkTip removes.
            SnackbarManager.show(SnackbarBuilder.with((Context) activity)
                    .position(SnackbarBuilder.Position.TOP)
                    .textColor(R.color.shds_live_main_white)
                    .style(SnackbarStyle.SINGLE_LINE_20)
                    .textSize(11)
                    .autoWrap(true)
                    .backgroundColor(R.color.shds_live_main_red_98)
                    .text((CharSequence) "\u60a8\u73b0\u5728\u7684\u7f51\u7edc\u4e0d\u4f73\uff0c\u6b63\u5728\u52aa\u529b\u52a0\u8f7d...")
            );
        }
    }

    public void show4GTip(FragmentActivity activity) {
        if (!UrlUtils.isEmpty(activity)) {
            // Uses the same style as the other tips plus a data-connection icon. NetworkMonitor
            // shows it on each connected mobile event.
            SnackbarManager.show(SnackbarBuilder.with((Context) activity)
                    .position(SnackbarBuilder.Position.TOP)
                    .textColor(R.color.shds_live_main_white)
                    .style(SnackbarStyle.SINGLE_LINE_20)
                    .autoWrap(true)
                    .textSize(11)
                    .icon(R.drawable.shds_live_ic_live_playing_data_connected, 110)
                    .backgroundColor(R.color.shds_live_main_red_98)
                    .text((CharSequence) "\u60a8\u6b63\u5728\u4f7f\u75284G\u7f51\u7edc\u89c2\u770b\uff0c\u5c06\u4ea7\u751f\u6d41\u91cf\u8d39")
            );
        }
    }

    /** The player waits for data: on a slow mobile network the viewer is told why. */
    public void onBufferingStart(FragmentActivity activity) {
        // NetworkState.isSlowNetwork decides whether to show the tip; when it returns false,
        // nothing is shown.
        if (NetworkState.isSlowNetwork(activity)) {
            showSlowNetworkTip(activity);
        }
    }

    /** The picture shows again: the network tip goes. */
    public void onRenderingStart(FragmentActivity activity) {
        hideNoNetworkTip();
    }
}
