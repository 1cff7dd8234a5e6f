/*
 * Shows a ShareDialog2 on a bare activity and changes its url after showing. It lays the dialog
 * out at a fixed size so that its views are measured, then taps copy. The clipboard must hold the
 * title and the later url joined by one space, and the dialog must close.
 */
package com.cyralin.eastfirst.business.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.toutiao.yangtse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialog2Test {

    @Test
    public void copyLinkPutsTheSharedTitleAndLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog2 share = new ShareDialog2(activity, "5");
        share.setTitle("A title");
        share.setUrl("http://localhost:8080/a.html");
        share.show("4");
        // settings made after the panel is shown are read when a platform is tapped
        share.setUrl("http://localhost:8080/b.html");

        Dialog dialog = ShadowDialog.getLatestDialog();
        View panel = dialog.getWindow().getDecorView();
        // The panel is measured at exactly 1080 px wide and at most 1920 px tall, then laid out to
        // its measured size, and the looper is idled so that posted work runs before the tap.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        View copy = dialog.findViewById(R.id.iv_share_clipboard);
        // The copy button must be in the dialog before it can be clicked.
        assertNotNull(copy);
        copy.performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // b.html rather than a.html shows that the url is read at the moment copy is tapped, not
        // when the panel is shown.
        assertEquals("A title http://localhost:8080/b.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also dismisses the panel.
        assertFalse(dialog.isShowing());
    }
}
