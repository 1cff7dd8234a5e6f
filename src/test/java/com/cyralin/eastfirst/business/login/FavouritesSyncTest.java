package com.cyralin.eastfirst.business.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyralin.eastfirst.RunningTask;
import com.cyralin.eastfirst.business.newsstream.UserSteps;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.domain.model.FavoritesItem;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.toutiao.yangtse.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FavouritesSyncTest {

    @Rule
    public final AppUser user = new AppUser();

    @Test
    public void favouritesKeptWhileSignedOutGoToTheAccountWhenTheUserSignsInFromTheFavouritesScreen() throws Exception {
        MainActivity main = user.openMine();
        // what an article's save button does while signed out
        TopNewsInfo news = new TopNewsInfo();
        news.setUrl("https://localhost:8080/mobile/to002.html");
        news.setTopic("Rail line adds late-night trains");
        FavoritesManager.getInstance().saveFavorite(news, null);

        user.click(main, R.id.rl_favorite);
        final Activity favourites = user.next(main);
        user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return favourites.findViewById(R.id.sync_favorite_guide_view).isShown();
            }
        });
        user.click(favourites, R.id.sync_guide_login);
        Activity login = user.next(favourites);
        user.signInOn(login, "13811110008");
        shadowOf(favourites).receiveResult(shadowOf(favourites).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        favourites.finish();
        user.click(main, R.id.rl_favorite);
        final Activity again = user.next(main);
        // signed in, the favourites screen lists the account's favourites from the server
        assertTrue("the account's favourites were not listed", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) again.findViewById(R.id.favorite_list);
                ListAdapter adapter = list == null ? null : list.getAdapter();
                return adapter != null && adapter.getCount() == 1
                        && "https://localhost:8080/mobile/to002.html".equals(((FavoritesItem) adapter.getItem(0)).getUrl())
                        && AppUser.shows(again, "Rail line adds late-night trains");
            }
        }));
        RunningTask.save(again, "target/screen-favourites.png");
    }

    @Test
    public void aFavouriteTheSignedInUserDeletesOnTheFavouritesScreenIsNoLongerSavedOnThePhone() throws Exception {
        MainActivity main = user.openMine();
        final TopNewsInfo news = savedWhileSignedIn("13811110031");

        user.click(main, R.id.rl_favorite);
        final Activity favourites = user.next(main);
        assertTrue("the favourite was not listed", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.shows(favourites, "Rail line adds late-night trains");
            }
        }));
        View root = favourites.getWindow().getDecorView();
        UserSteps.touch(favourites.findViewById(R.id.titlebar_right_text));
        UserSteps.touch(UserSteps.withText(root, favourites.getString(R.string.acct_favorite_select_all)));
        UserSteps.touch(UserSteps.withText(root, favourites.getString(R.string.delete) + "(1)"));
        assertTrue(user.serverLogged("POST /collection_yangzi/newcol/delcol"));
        UserSteps.pause(1000);
        assertFalse("the deleted favourite is still saved on the phone", FavoritesManager.getInstance().isFavorite(news));
    }

    @Test
    public void anArticleTheSignedInUserUnsavesIsNoLongerListedInTheFavourites() throws Exception {
        MainActivity main = user.openMine();
        // what an article's save button does while signed in, touched twice
        final TopNewsInfo news = savedWhileSignedIn("13811110032");
        FavoritesManager.getInstance().removeFavorite(news, null);
        UserSteps.pause(1000);

        final int lists = AppUser.serverLines("POST /collection_yangzi/newcol/getusernews");
        user.click(main, R.id.rl_favorite);
        Activity favourites = user.next(main);
        assertTrue(user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppUser.serverLines("POST /collection_yangzi/newcol/getusernews") > lists;
            }
        }));
        UserSteps.pause(1000);
        assertFalse("the unsaved article is still listed", AppUser.shows(favourites, "Rail line adds late-night trains"));
    }

    /** Signs the user in and saves an article as its save button does; returns the article. */
    private TopNewsInfo savedWhileSignedIn(String phone) throws Exception {
        user.signIn(phone);
        final TopNewsInfo news = new TopNewsInfo();
        news.setUrl("https://localhost:8080/mobile/to002.html");
        news.setTopic("Rail line adds late-night trains");
        FavoritesManager.getInstance().saveFavorite(news, null);
        assertTrue("the favourite was not saved", user.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FavoritesManager.getInstance().isFavorite(news);
            }
        }));
        return news;
    }
}
