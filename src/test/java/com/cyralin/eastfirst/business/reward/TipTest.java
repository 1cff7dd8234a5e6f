package com.cyralin.eastfirst.business.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.business.reward.view.RewardActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * Tips go through the payment stand-in, which leaves an order unpaid; only this test's own call
 * marks one paid. The tip screen is opened as the video page opens it (the video pages come from
 * the news area's server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TipTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void anUnpaidTipStaysUnsureAndAPaidOneIsListedInMyTips() throws Exception {
        MainActivity main = user.openMine();
        user.signIn("13822220006");
        // a video of Runner's Diary (d1002 in the news area's self-media accounts)
        TopNewsInfo video = new TopNewsInfo();
        video.setUrl("https://localhost:8080/a/vti002.html");
        video.setTopic("Marathon finish line moments");
        video.setDfh_uid("d1002");
        video.setDfh_nickname("Runner's Diary");
        ActivityController<RewardActivity> tip = Robolectric.buildActivity(RewardActivity.class,
                new Intent(main, RewardActivity.class).putExtra("topNewInfo", video)).setup();
        assertTrue("the author is not shown", comesUp(tip.get(), "Runner's Diary"));
        assertTrue(AppUser.shows(tip.get(), "100 yuan"));
        RunningTask.save(tip.get(), "target/screen-tip.png");

        tipAtThePaymentPage(tip);
        tip.pause().resume();
        assertTrue(user.toast(main.getString(R.string.reward_unsure)));

        String order = tipAtThePaymentPage(tip);
        ClassLoader.getSystemClassLoader().loadClass("standin.UserCoins").getMethod("pay", String.class).invoke(null, order);
        tip.pause().resume();
        assertTrue(user.toast(main.getString(R.string.reward_success)));

        user.click(main, R.id.rl_setting);
        Activity settings = user.next(main);
        user.click(settings, R.id.rl_my_reward);
        Activity tips = user.next(settings);
        assertTrue(comesUp(tips, "Marathon finish line moments"));
        RunningTask.save(tips, "target/screen-tips.png");

        // the personal centre's tip dynamics list it too
        user.click(main, R.id.iv_usr_image);
        Activity centre = user.next(main);
        RunningTask.save(centre, "target/screen-personal-centre.png");
        user.click(centre, R.id.tv_reward_dynamic);
        assertTrue(comesUp(user.next(centre), "Marathon finish line moments"));
    }

    /** Whether the screen shows the text once its request has answered. */
    private boolean comesUp(final Activity screen, final String text) throws Exception {
        return user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(screen, text);
            }
        });
    }

    /** Picks 2 yuan and tips: the payment page opens; gives the order number. */
    private String tipAtThePaymentPage(ActivityController<RewardActivity> tip) throws Exception {
        user.click(tip.get(), R.id.cb_choose_money_1);
        user.click(tip.get(), R.id.btn_east_reward);
        Intent pay = null;
        for (int i = 0; i < 100 && pay == null; i++) {
            pay = user.started(tip.get());
            Thread.sleep(50);
            AppUser.idle();
        }
        assertEquals(RechargeActivity.class.getName(), pay.getComponent().getClassName());
        Uri order = Uri.parse("https://order.example/?" + pay.getStringExtra("url"));
        assertEquals("2", order.getQueryParameter("total_amount"));
        return order.getQueryParameter("out_trade_no");
    }
}
