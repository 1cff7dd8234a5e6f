/*
 * Tracks connectivity for a live screen. A singleton wires up a connection detector and a quality
 * checker, and an Rx subscription to network events drives the NetworkTipManager tips. register
 * runs start, which creates and hooks the components, and then startMonitoring, which starts the
 * detector and subscribes for the given activity. unregister stops the detector and the
 * subscription but leaves the quality callback hooked until release. Quality reports arrive
 * through QualityCallback, are cached in quality, and are forwarded to the single QualityListener.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.avatar;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.sdk.live.common.connection.ConnectionDetector;
import com.gx.dfttsdk.sdk.live.common.network.ConnectionQuality;
import com.gx.dfttsdk.sdk.live.common.network.ConnectionQualityChecker;
import com.gx.dfttsdk.sdk.live.common.rxutil.EventFilter;
import com.gx.dfttsdk.sdk.live.common.rxutil.EventStrategies;
import com.gx.dfttsdk.sdk.live.common.rxutil.NetworkEvent;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NetworkMonitor {

    private static NetworkMonitor instance;

    /**
     * The last activity passed to startMonitoring. The event handler reads this field rather than
     * the parameter, so a later call sends the tips to the newer activity.
     */
    private FragmentActivity activity;

    private NetworkTipManager tipManager;

    /**
     * The latest reported quality. It is UNKNOWN until the checker reports and again after
     * release, and it is handed to a listener as soon as that listener is set.
     */
    private ConnectionQuality quality = ConnectionQuality.UNKNOWN;

    private ConnectionQualityChecker qualityChecker;

    private ConnectionDetector connectionDetector;

    private QualityCallback qualityCallback;

    private QualityListener qualityListener;

    /**
     * The subscription for the current activity, replaced on each startMonitoring call once the
     * previous one is cancelled.
     */
    private Subscription subscription;

    private NetworkMonitor() {
        //do nothing
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }

        }

        return instance;
    }

    public void start() {
        initComponents();
    }

    /**
     * Requires start() first: before initComponents runs, connectionDetector is null and is not
     * started here. A null activity skips subscribing and leaves any earlier subscription in
     * place.
     */
    public void startMonitoring(final FragmentActivity activity) {

        if (!UrlUtils.isEmpty(connectionDetector)) {
            connectionDetector.start();
        }

        if (!UrlUtils.isEmpty(activity)) {
            this.activity = activity;
            tipManager = NetworkTipManager.getInstance();
            // The old subscription is cancelled before a new one is made, so repeated calls keep
            // only one handler showing tips.
            unsubscribeAll(subscription);
            // Only CONNECTED and DISCONNECTED events on Wi-Fi or mobile networks pass the filters.
            // Work is subscribed on the io scheduler, and events are handled on the main thread,
            // where the tips are shown.
            subscription = EventStrategies.create(activity)
                    .subscribeOn(Schedulers.io())
                    .filter(EventFilter.filterByNetworkState(new NetworkInfo.State[]{NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED}))
                    .filter(EventFilter.filterByType(new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object event) {
                            onNetworkChanged((NetworkEvent) event);
                        }

                        public void onNetworkChanged(NetworkEvent event) {
                            NetworkInfo.State state = event.getState();
                            String typeName = event.getTypeName();
                            Logger.info("" + event.toString() + "\n"
                                    + String.format("state: %s, typeName: %s", state, typeName) + "");
                            // A disconnect shows the no-network tip. Any connected event hides it,
                            // and a connection recognised as mobile, by type or by the type name
                            // "mobile", also shows the 4G tip. For example, a CONNECTED event of
                            // TYPE_MOBILE hides the no-network tip and shows the 4G tip.
                            if (NetworkInfo.State.DISCONNECTED == state) {
                                tipManager.showNoNetworkTip(NetworkMonitor.this.activity);
                            } else {
                                tipManager.hideNoNetworkTip();
                                if (event.getType() == ConnectivityManager.TYPE_MOBILE
                                        || StringUtils.isEqual(typeName, "mobile")) {
                                    tipManager.show4GTip(NetworkMonitor.this.activity);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Each component is created only when its field is null, so repeated start calls reuse the
     * checker, detector and callback that already exist.
     */
    private void initComponents() {
        if (UrlUtils.isEmpty(qualityChecker)) {
            qualityChecker = ConnectionQualityChecker.getInstance();
        }

        if (UrlUtils.isEmpty(connectionDetector)) {
            connectionDetector = ConnectionDetector.getInstance();
        }

        if (UrlUtils.isEmpty(qualityCallback)) {
            qualityCallback = new QualityCallback();
        }

        if (!UrlUtils.isEmpty(qualityChecker)) {
            qualityChecker.addListener(qualityCallback);
        }
    }

    /**
     * Stops the detector and the subscription but keeps the components and the quality callback,
     * so start or register can resume monitoring.
     */
    public void stop() {
        if (!UrlUtils.isEmpty(connectionDetector)) {
            connectionDetector.stop();
        }

        if (!UrlUtils.isEmpty(subscription)) {
            unsubscribeAll(subscription);
        }
    }

    /**
     * Nulls the components and resets quality to UNKNOWN. A later register recreates them through
     * initComponents.
     */
    public void release() {
        if (!UrlUtils.isEmpty(connectionDetector)) {
            connectionDetector.stop();
        }

        if (!UrlUtils.isEmpty(qualityChecker)) {
            qualityChecker.removeListener(qualityCallback);
        }

        quality = ConnectionQuality.UNKNOWN;
        qualityChecker = null;
        connectionDetector = null;
        qualityCallback = null;
    }

    /**
     * A non-null listener replaces the previous one and at once receives the cached quality, for
     * example UNKNOWN before any report. A null argument leaves the old listener in place. The
     * detector is also started if it exists and is not yet running.
     */
    public void setQualityListener(QualityListener listener) {
        if (listener != null) {
            qualityListener = listener;
            listener.onQualityChanged(quality);
        }

        if (!UrlUtils.isEmpty(connectionDetector)) {
            if (!connectionDetector.isStarted()) {
                connectionDetector.start();
            }
        }
    }

    public interface QualityListener {

        void onQualityChanged(ConnectionQuality quality);

    }

    /**
     * An inner class so it can write the outer quality field. It is the object added to and
     * removed from the quality checker.
     */
    private class QualityCallback implements ConnectionQualityChecker.QualityListener {

        @Override
        public void onQualityChanged(ConnectionQuality _quality) {
            quality = _quality;

            if (qualityListener != null) {
                qualityListener.onQualityChanged(quality);
            }

            Logger.debug("connectionQuality>>" + quality);
        }
    }

    /**
     * Takes varargs so several subscriptions can be cancelled in one call. Null entries and ones
     * already unsubscribed are skipped.
     */
    private void unsubscribeAll(Subscription... subscriptions) {

        if (!UrlUtils.isEmpty(subscriptions)) {
            for (Subscription subscription : subscriptions) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    /** Watches the network for the screen: the connection tips and the quality. */
    public void register(FragmentActivity activity) {
        start();
        startMonitoring(activity);
    }

    /**
     * Only stops monitoring; release must be called separately to drop the components.
     */
    public void unregister() {
        stop();
    }
}
