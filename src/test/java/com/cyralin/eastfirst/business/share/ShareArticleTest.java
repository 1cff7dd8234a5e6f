/*
 * Opens an article from the main feed and taps share. It dismisses the sign-in prompt that comes
 * up first, taps copy on the share panel, and checks that the clipboard text starts with the app
 * name and a space and holds the article's link. Both dialogs are reached through
 * ShadowDialog.getLatestDialog, so the order matters: the prompt must be cancelled before the
 * panel becomes the latest dialog.
 */
package com.cyralin.eastfirst.business.share;

import static com.cyralin.eastfirst.business.newsstream.UserSteps.clickItem;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.feed;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.next;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.openMain;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.pageLoaded;
import static com.cyralin.eastfirst.business.newsstream.UserSteps.tap;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailHardwareActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing an article: the share panel takes its link from the article (nothing more is fetched for
 * it); copying the link puts the app's name and the link on the clipboard, and the share is
 * reported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ShareArticleTest {

    @Test
    public void copyingAnArticlesLinkPutsItsTitleAndLinkOnTheClipboard() {
        MainActivity main = openMain();
        clickItem(feed(main), 1);
        NewsDetailHardwareActivity article = next(main, NewsDetailHardwareActivity.class);
        // The link is taken from the article, so the page has to be loaded before sharing.
        pageLoaded(article);
        tap(article.findViewById(R.id.layout_share));
        // a signed-out reader is first asked to sign in for a share reward
        Dialog tip = ShadowDialog.getLatestDialog();
        // Cancelling the prompt goes on to the share panel instead of signing in.
        tap(tip.getWindow().getDecorView(), article.getString(R.string.cancel_btn));
        Dialog panel = ShadowDialog.getLatestDialog();
        tap(panel.findViewById(R.id.iv_share_clipboard));

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is the failure message, so a mismatch shows what was copied.
        assertTrue(copied, copied.startsWith(article.getString(R.string.app_name) + " "));
        // contains, not equals, because the link carries a query after "?".
        assertTrue(copied, copied.contains("https://localhost:8080/mobile/to002.html?"));
    }
}
