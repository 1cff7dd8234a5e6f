/*
 * A strip in the share panel that shows a title with either a description, or a title that opens a
 * link in a web view. The strip stays hidden until a title is bound. Each setter replaces the
 * click listener, so a strip reused for a plain description loses a link set earlier. The last url
 * passed to setAdParams is kept in a static field shared by all instances and cleared by
 * onShareResult.
 */
package com.cyralin.eastfirst.business.ad.layout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.utils.JumpUtils;
import com.toutiao.yangtse.R;

/**
 * 分享弹框中的广告条：标题加描述，或标题加点击打开的链接；没有标题时隐藏
 */
public class ShareDialogAdView extends LinearLayout {
    /**
     * The ad url of the share panel that is open, dropped when its share is over.
     */
    private static String currentAdUrl;

    private TextView titleView;
    private TextView descView;

    public ShareDialogAdView(Context context) {
        super(context);
        initView(context);
    }

    public ShareDialogAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_share_dialog_ad, this);
        titleView = (TextView) findViewById(R.id.tv_share_ad_title);
        descView = (TextView) findViewById(R.id.tv_share_ad_desc);
        // Hidden until a setter binds a non-empty title.
        setVisibility(GONE);
    }

    public void setAdInfo(String title, String desc) {
        bind(title, desc);
        // Removes any link listener from an earlier setAdParams call.
        setOnClickListener(null);
    }

    public void setAdParams(final String title, final String url) {
        bind(title, null);
        currentAdUrl = url;
        // An empty or null url leaves the strip showing but not clickable.
        if (TextUtils.isEmpty(url)) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the captured url with the title in the app's web view; the last two
                // arguments are null.
                JumpUtils.openWebView(getContext(), url, title, null, null);
            }
        });
    }

    private void bind(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
        // The description row shows only when its text is non-empty. setAdParams passes null, so
        // that row is always hidden there.
        descView.setVisibility(TextUtils.isEmpty(desc) ? GONE : VISIBLE);
        // The whole strip depends on the title alone; a description without a title is not shown.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * The share started from the panel has returned to activity: its ad is over.
     */
    public static void onShareResult(Activity activity) {
        currentAdUrl = null;
    }
}
