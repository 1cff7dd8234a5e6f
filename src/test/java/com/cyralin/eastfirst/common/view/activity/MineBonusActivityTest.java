package com.cyralin.eastfirst.common.view.activity;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.onHub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebView;
import com.cyralin.eastfirst.business.nativeh5.view.widget.NativeWebViewClient;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.fragemnt.BonusFragment;
import com.cyralin.eastfirst.common.view.fragemnt.MoneyChangeFragment;
import com.toutiao.yangtse.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MineBonusActivityTest {

    @Rule
    public final AppUser user = new AppUser();

    @After
    public void signOut() {
        // the account manager outlives a test in this JVM
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setAccountInfo(null);
    }

    @Test
    public void theWalletOpensOnItsCoinsPageWithYesterdaysTotalHighlighted() {
        Context context = RuntimeEnvironment.getApplication();
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccid("1001");
        AccountManager.getInstance(context).putLoginInfo(context, login, 1);
        AccountManager.getInstance(context).getAccountInfo().setOnLine(true);
        // the wallet link of a task page
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeWebView webView = new NativeWebView(page);
        new NativeWebViewClient(page, webView).shouldOverrideUrlLoading(webView, "js-m-action://goToViewWallet");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MineBonusActivity.class.getName(), started.getComponent().getClassName());

        RunningTask.onTop(MineBonusActivity.class);
        ActivityController<MineBonusActivity> wallet = Robolectric.buildActivity(MineBonusActivity.class, started).setup();
        MineBonusActivity activity = wallet.get();
        View coins = activity.findViewById(R.id.viewPager);
        TextView total = (TextView) coins.findViewById(R.id.tv_yesterday_total);

        assertEquals(View.VISIBLE, total.getVisibility());
        assertEquals(activity.getString(R.string.show_gold_yesterday_no_data), total.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) total.getText()).getSpans(0, total.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(7, ((Spanned) total.getText()).getSpanStart(spans[0]));

        // the wallet closed, the app-wide notification hub holds its coins page and its coins-change page no more
        BonusFragment coinsPage = null;
        MoneyChangeFragment changesPage = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BonusFragment) {
                coinsPage = (BonusFragment) tab;
            } else if (tab instanceof MoneyChangeFragment) {
                changesPage = (MoneyChangeFragment) tab;
            }
        }
        assertNotNull(coinsPage);
        assertNotNull(changesPage);
        wallet.pause().stop().destroy();
        assertFalse("the closed wallet's coins page is still on the hub", onHub(coinsPage));
        assertFalse("the closed wallet's coins-change page is still on the hub", onHub(changesPage));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theIncomeScreenShowsTheUsersCoinsAndBalanceUnderItsTitle() throws Exception {
        MainActivity main = user.openMine();
        // Wang Fang (13900000004 in the server's users) earned 20 coins before, and 1 yuan for her bound phone at sign-in
        final int binds = AppUser.serverLines("POST /taskfinishnew/bind_mobile_s");
        user.signIn("13900000004");
        // the sign-in's bind-phone request, whose reply the app ignores, credits the yuan
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AppUser.serverLines("POST /taskfinishnew/bind_mobile_s") > binds;
            }
        }));
        user.click(main, R.id.ll_click1);
        final Activity income = user.next(main);
        assertTrue("the coins are not shown", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) income.findViewById(R.id.bonus)).getText().toString().equals("20");
            }
        }));
        RunningTask.save(income, "target/screen-income.png");
        assertEquals("1.00", ((TextView) income.findViewById(R.id.money)).getText().toString());
        assertTrue(AppUser.shows(income, income.getString(R.string.bonus_title)));
    }
}
