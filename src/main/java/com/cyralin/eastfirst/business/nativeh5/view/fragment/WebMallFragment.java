/*
 * Shows a web mall page inside a fragment. It builds a NativeWebView in code, loads an auto-login
 * URL built by ShareUrlBuilder, and shows an error layout when there is no network or the page
 * fails to load. The chrome client drives a progress bar. When progress reaches 100 it stamps
 * lastRefreshTime and asks the page, through the bridge, for its carousel area. onResume uses that
 * stamp to reload after 30 minutes. The fragment also observes NotifyHub: code 0 reloads the page
 * and code 17 toggles the night shade. Views are built once and the same root view is reused on
 * every onCreateView.
 */
package com.cyralin.eastfirst.business.nativeh5.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.bridge.WebViewBridge;
import com.cyralin.eastfirst.business.nativeh5.helper.ShareUrlBuilder;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.Observable;
import java.util.Observer;

public class WebMallFragment extends Fragment implements Observer {

    private View rootView;
    private Activity activity;
    private ProgressBar progressBar;
    private LinearLayout webViewContainer;
    private RelativeLayout errorLayout;
    private View nightShade;
    private WebView webView;
    private WebChromeClient chromeClient;
    private NativeWebViewClient webViewClient;
    private WebViewBridge webHelper;
    /**
     * Set only when a load reaches 100% progress, so it stays 0 until the first page finishes; any
     * resume before then passes the staleness check and reloads.
     */
    private long lastRefreshTime;

    public static WebMallFragment newInstance() {
        return new WebMallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen only the first time; on later calls the cached view is
        // detached from its old parent before being returned, since a view can have only one
        // parent.
        if(rootView == null){
            // Registered together with the first inflation and removed in onDestroy, so update()
            // can fire whenever the root view exists.
            NotifyHub.getInstance().addObserver(this);
            activity = getActivity();
            rootView = inflater.inflate(R.layout.fragment_mall_webview, container, false);
            initViews(rootView);
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        NotifyHub.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the page's refresh function on every resume, before the 30-minute reload check.
        webHelper.evaluateScript(webView, "javascript:ajaxRefreshByMobile()");
        refreshIfStale();
    }

    private void initViews(View rootView) {
        webViewContainer = (LinearLayout) rootView.findViewById(R.id.webViewContainer);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.error_layout);
        nightShade = rootView.findViewById(R.id.view_night_shade);

        webView = new NativeWebView(activity);
        chromeClient = createChromeClient();
        webViewClient = createWebViewClient();
        // webHelper comes from the web view client, so the client must be created before the touch
        // listener is built here and before any script evaluation.
        webHelper = webViewClient.getActionHandler();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        View.OnTouchListener l = webHelper.createTouchListener(webView, true);
        webView.setOnTouchListener(l);
        webViewContainer.addView(webView);

        updateNightShade();

        // Tapping the error layout retries through the same network check as the first load.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMallPage();
            }
        });

        loadMallPage();
    }

    private void loadMallPage() {
        // With no network only the error layout is shown; the WebView keeps whatever it last
        // displayed.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl));
        } else {
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateNightShade() {
        if (AppState.nightMode) {
            //夜间模式开启，填充蒙版
            nightShade.setVisibility(View.VISIBLE);
        } else {
            nightShade.setVisibility(View.GONE);
        }
    }

    private void refreshIfStale() {
        // 30*60*1000 = 1,800,000 ms. A load that finished at time t skips a resume at t+29 min and
        // reloads at t+30 min or later.
        if(System.currentTimeMillis() - lastRefreshTime >= 30*60*1000){
            webView.loadUrl(ShareUrlBuilder.getInstance().buildShareUrl(ApiUrls2.autoLoginUrl));
        }
    }

    private NativeWebViewClient createWebViewClient() {
        return new NativeWebViewClient(activity, webView){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorLayout.setVisibility(View.VISIBLE);
            }
        };
    }

    private WebChromeClient createChromeClient() {
        return new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Values below 100 show and advance the bar; 100 marks a finished load, so the bar
                // is hidden and reset to 0 for the next load.
                if(newProgress < 100){
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }else {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    lastRefreshTime = System.currentTimeMillis();
                    // The page's slideForbiddenArea() result is turned into a string by the ''+
                    // prefix and passed back through jsInterface.obtainCarouselPosition.
                    webHelper.evaluateScript(webView, "javascript:(function(){window.jsInterface.obtainCarouselPosition(''+slideForbiddenArea());})()");
                }
            }
        };
    }


    @Override
    public void update(Observable o, Object arg) {
        // The instanceof test already rejects null; anything that is not a NotifyMsgEntity is
        // ignored.
        if (arg == null || !(arg instanceof NotifyMsgEntity)) {
            return;
        }
        NotifyMsgEntity notifyMsgEntity = (NotifyMsgEntity) arg;
        if (notifyMsgEntity.getCode() == 0) {
            // Code 0 reloads only while the fragment is attached to an activity; code 17 just
            // re-reads AppState.nightMode.
            if (getActivity() != null) {
                loadMallPage();
            }
        } else if (notifyMsgEntity.getCode() == 17) {
            updateNightShade();
        }
    }
}
