package com.cyralin.eastfirst.business.channel;

import static com.cyralin.eastfirst.RunningTask.save;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.addChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.find;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.listShows;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openChannel;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pause;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.row;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.touch;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.waitUntil;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyralin.eastfirst.business.channel.newschannel.view.activity.NewsChannelActivity;
import com.cyralin.eastfirst.business.login.AppUser;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * Channel management from the news tab's arrow: the server's other channels can be added, the
 * user's removed, and the channel bar follows; an added channel lists its news (the beauty
 * channel its pictures, which open in their own page, with a retry when it cannot load).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ManageChannelsTest {

    @Test
    public void aChannelAddedAndOneRemovedChangeTheChannelBar() {
        final MainActivity main = openMain();
        View bar = main.findViewById(R.id.ll_news_tab);
        assertNotNull(withText(bar, "Society"));
        assertNull(withText(bar, "Tech"));

        touch(withText(main.findViewById(R.id.rl_news_tab), main.getString(R.string.channelManage)));
        NewsChannelActivity channels = next(main, NewsChannelActivity.class);
        View mine = channels.findViewById(R.id.mine_recyclerView);
        View more = channels.findViewById(R.id.recommend_recyclerView);
        pause(500);
        save(channels, "target/news-channels.png");
        tap(more, "Tech");
        tap(more, "Beau");
        assertNotNull(withText(mine, "Tech"));
        assertNotNull(withText(mine, "Beau"));
        channels.findViewById(R.id.tv_edit).performClick();
        tap(mine, "Soci");
        channels.findViewById(R.id.tv_edit).performClick();
        assertNotNull(withText(more, "Soci"));
        channels.finish();
        pause(1000);

        assertNull(withText(bar, "Society"));
        assertNotNull(withText(openChannel(main, "Tech"), "Phone makers agree on one charger"));

        // the beauty channel lists its pictures with their views, likes and dislikes; a tap opens one
        openChannel(main, "Beauty");
        waitUntil("the beauty list shows", new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return listShows(feed(main), "Summer fashion in the park");
            }
        });
        View first = row(feed(main), 0);
        assertEquals("8520", ((TextView) first.findViewById(R.id.tv_kan_times)).getText().toString());
        assertEquals("318", ((TextView) first.findViewById(R.id.tv_zan_times)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.tv_cai_times)).getText().toString());
        save(main, "target/news-beauty.png");
        clickItem(feed(main), 1);
        BeautyWebActivity page = next(main, BeautyWebActivity.class);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String picture = shadowOf(web).getLastLoadedUrl();
        assertTrue(picture.startsWith("https://localhost:8080/mobile/me002.html?"));
        save(page, "target/news-beauty-page.png");

        // a picture page that cannot load offers its retry, which a finger reloads
        View retry = page.findViewById(R.id.ll_not_network);
        assertFalse(retry.isShown());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_RESET", picture);
        assertTrue(retry.isShown());
        save(page, "target/news-beauty-failed.png");
        touch(withText(retry, page.getString(R.string.load_network_error)));
        assertFalse(retry.isShown());
        assertEquals(picture, shadowOf(web).getLastLoadedUrl());
        touch(withText(page.getWindow().getDecorView(), page.getString(R.string.detail_back)));
        assertTrue(page.isFinishing());
    }

    /** A channel added while signed out stays in the channel bar of a new start after signing in with a new phone. */
    @Test
    public void aChannelAddedSignedOutStaysAfterSigningIn() throws Exception {
        MainActivity main = openMain();
        addChannel(main, "Tech");

        touch(main.findViewById(R.id.rb_bottom_mine));
        touch(main.findViewById(R.id.rl_sj_firth_login));
        AppUser user = new AppUser();
        Activity login = user.next(main);
        user.signInOn(login, "13811110021");
        pause(2000);

        main = openMain();
        assertNotNull(withText(main.findViewById(R.id.ll_news_tab), "Tech"));
    }
}
