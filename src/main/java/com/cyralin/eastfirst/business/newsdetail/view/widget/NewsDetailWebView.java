/*
 * Hosts a WebView supplied by the caller inside the inflated nativeWebcontent layout; setWebView
 * swaps it in and release empties the container.
 */
package com.cyralin.eastfirst.business.newsdetail.view.widget;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.toutiao.yangtse.R;

public class NewsDetailWebView extends LinearLayout {
	private LinearLayout webContent;

	public NewsDetailWebView(Context context) {
		super(context);
		init(context);
	}


	public void init(Context context) {
		inflate(context, R.layout.view_new_detail_webview, this);
		webContent = (LinearLayout)findViewById(R.id.nativeWebcontent);
	}

	/**
	 * Must be the last call: it drops the container reference, so setWebView cannot be used
	 * afterwards.
	 */
	public void release() {
		try {
			webContent.removeAllViews();
			webContent = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setWebView(WebView webView) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Existing children are removed first so that only one WebView is hosted, filling the
		// width and wrapping its height.
		webContent.removeAllViews();
		webContent.addView(webView, params);
	}

}
