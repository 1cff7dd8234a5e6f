/*
 * Checks that the web view client takes over two js-m-action URLs rather than loading them: one
 * starts the task centre and the other finishes the activity. Each test gets a fresh activity, web
 * view and client, with the client bound to both.
 */
package com.cyralin.eastfirst.business.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.business.taskcenter.view.activity.TaskCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // A true return means the client handled the URL itself; the started intent is only
        // recorded, and is read back from the activity's shadow.
        assertTrue(client.shouldOverrideUrlLoading(webView, "js-m-action://goToViewmission"));
        assertEquals(TaskCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(client.shouldOverrideUrlLoading(webView, "js-m-action://backToLastView"));
        assertTrue(activity.isFinishing());
    }
}
