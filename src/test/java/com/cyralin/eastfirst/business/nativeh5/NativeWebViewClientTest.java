package com.cyralin.eastfirst.business.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;
import com.cyralin.eastfirst.business.webmall.view.fragment.WebMallFragment;
import com.cyralin.eastfirst.config.ApiUrls2;
import com.toutiao.yangtse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NativeWebViewClientTest {

    private Activity activity;
    private NativeWebView webView;
    private NativeWebViewClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new NativeWebView(activity);
        client = new NativeWebViewClient(activity, webView);
    }

    @Test
    public void pageActionsOpenTheTaskCentreAndCloseThePage() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "js-m-action://goToViewmission"));
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(client.shouldOverrideUrlLoading(webView, "js-m-action://backToLastView"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMallGivesUserAndClientInfoToItsOwnPagesOnly() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebMallFragment()).commitNow();
        WebView mall = (WebView) ((ViewGroup) host.findViewById(R.id.ll_webcontent)).getChildAt(0);
        WebViewClient pageClient = shadowOf(mall).getWebViewClient();

        mall.loadUrl("https://outside.example/page.html");
        assertTrue(pageClient.shouldOverrideUrlLoading(mall, "js-m-action://setUserInfo"));
        assertTrue(pageClient.shouldOverrideUrlLoading(mall, "js-m-action://setClientInfo"));
        assertEquals("https://outside.example/page.html", shadowOf(mall).getLastLoadedUrl());

        mall.loadUrl(ApiUrls2.autoLoginUrl);
        assertTrue(pageClient.shouldOverrideUrlLoading(mall, "js-m-action://setUserInfo"));
        assertTrue(shadowOf(mall).getLastLoadedUrl().startsWith("javascript:setUserInfo("));
    }

    @Test
    public void theMallOpensItsSignedPageWithTheClientsInfo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebMallFragment()).commitNow();
        WebView mall = (WebView) ((ViewGroup) host.findViewById(R.id.ll_webcontent)).getChildAt(0);
        // the page's address is signed on a worker
        for (int i = 0; i < 100 && shadowOf(mall).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Uri page = Uri.parse(shadowOf(mall).getLastLoadedUrl());
        assertTrue(page.toString().startsWith(ApiUrls2.autoLoginUrl + "?uid=not_login&"));
        String info = new String(Base64.decode(page.getQueryParameter("extends"), Base64.NO_WRAP), "UTF-8");
        assertTrue(info.contains("\"currency\":1"));
    }
}
