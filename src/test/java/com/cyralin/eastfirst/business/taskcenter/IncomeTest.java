/*
 * Checks the income screen end to end against the test server, for a user signed in through the
 * AppUser rule. The sign-in's phone binding credits 1.00 yuan, which must show as the balance
 * along with a log entry. The withdrawal button's web page is then checked by the URL that its web
 * view loaded, and its work is replayed with an OkHttp client: the test fetches the form and posts
 * an application. A freshly opened income screen must then show a zero balance and a pending
 * withdrawal. waitForMoney and waitForLog poll through user.waitUntil, because the replies arrive
 * asynchronously.
 */
package com.cyralin.eastfirst.business.taskcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The money a user earned shows on the income screen; a withdrawal asked for on the withdrawal
 * page (a web page of the service, loaded here as the app's web view would) is kept pending.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IncomeTest {

    /**
     * Gives the test its app user: the user opens screens, signs in, clicks, and waits for
     * results.
     */
    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void earnedMoneyShowsAndAWithdrawalLeavesTheBalancePending() throws Exception {
        MainActivity main = user.openMine();
        // Counts the server's bind-request lines before the sign-in, so that the wait below sees a
        // new request and not one left by an earlier test.
        final int binds = AppUser.serverLines("POST /taskfinishnew/bind_mobile_s");
        user.signIn("13822220004");
        // Read after the sign-in; the withdrawal page must be opened with this id, and the
        // application is posted under it.
        String accid = AccountManager.getInstance(main).getAccid2();
        // the sign-in's bind-phone request, whose reply the app ignores, credits the yuan
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppUser.serverLines("POST /taskfinishnew/bind_mobile_s") > binds;
            }
        }));

        // binding the phone (the sign-in) earned 1.00 yuan
        user.click(main, R.id.ll_click2);
        // The activity that the click on the income row started.
        final Activity income = user.next(main);
        waitForMoney(income, "1.00");
        waitForLog(income, "Bind your phone");
        RunningTask.save(income, "target/screen-income.png");

        user.click(income, R.id.withdraw_money);
        Activity page = user.next(income);
        assertEquals(MallAndHuodongActivity.class, page.getClass());
        // The page's web view is read from its private field webView, and the last URL it loaded
        // is read from its Robolectric shadow.
        WebView web = ReflectionHelpers.getField(page, "webView");
        Uri opened = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(accid, opened.getQueryParameter("uid"));
        assertEquals("/withdraw/index", opened.getQueryParameter("rurl"));

        // what the web page does: it sends its form
        OkHttpClient browser = new OkHttpClient();
        // The web view does not run the page here, so the same URL is fetched with a plain client;
        // the form must show the balance that was earned.
        String form = browser.newCall(new Request.Builder().url(opened.toString()).build()).execute().body().string();
        assertTrue(form.contains("Balance: 1.00 yuan"));
        // Posts the application as the page's form would, asking for the whole 1 yuan.
        String result = browser.newCall(new Request.Builder().url("https://localhost:8080/withdraw/apply")
                .post(new FormBody.Builder().add("uid", accid).add("amount", "1").add("account", "lin@pay.example").build())
                .build()).execute().body().string();
        assertTrue(result.contains("pending"));
        // Both screens are closed so that the income screen opened below is new and loads the new
        // balance.
        page.finish();
        income.finish();

        user.click(main, R.id.ll_click2);
        final Activity after = user.next(main);
        // With the withdrawal pending, the balance reads 0.00.
        waitForMoney(after, "0.00");
        waitForLog(after, "Withdrawal (pending)");
    }

    /**
     * Fails, naming the entry, if the income screen never shows that text before user.waitUntil
     * stops waiting.
     */
    private void waitForLog(final Activity income, final String entry) throws Exception {
        assertTrue("no log entry " + entry, user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(income, entry);
            }
        }));
    }

    /**
     * Compares the whole text of the money view, so "1.00" matches neither "11.00" nor "1.0".
     */
    private void waitForMoney(final Activity income, final String money) throws Exception {
        assertTrue("the balance is not " + money, user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return money.equals(((TextView) income.findViewById(R.id.money)).getText().toString());
            }
        }));
    }
}
