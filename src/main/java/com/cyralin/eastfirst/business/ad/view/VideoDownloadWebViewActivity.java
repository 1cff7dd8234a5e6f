/*
 * Extends the web view screen with a bottom download bar when the "adNewsEntity" extra is a
 * download ad. The bar's button is bound to the entity, and its clicks go to ApkDownloadManager
 * together with the button itself.
 */
package com.cyralin.eastfirst.business.ad.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyralin.eastfirst.business.ad.ApkDownloadManager;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.layout.ADShowBtnView;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.WebViewActivity;
import com.toutiao.yangtse.R;

/**
 * 下载类广告的落地页：网页之外，底部有广告应用的下载按钮
 */
public class VideoDownloadWebViewActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final NewsEntity adNewsEntity = (NewsEntity) getIntent().getSerializableExtra("adNewsEntity");
        // For any other entity, including a missing extra, the page stays a plain web view with no
        // bar.
        if (!NewsAdHelper.isDownloadAd(adNewsEntity)) {
            return;
        }
        View bar = getLayoutInflater().inflate(R.layout.layout_ad_download_bar, null);
        final ADShowBtnView downloadButton = (ADShowBtnView) bar.findViewById(R.id.ad_show_btn);
        downloadButton.bindNews(adNewsEntity);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkDownloadManager.getInstance(VideoDownloadWebViewActivity.this)
                        .handleClick(VideoDownloadWebViewActivity.this, adNewsEntity, downloadButton);
            }
        });
        // addContentView lays the bar over the existing content, pinned to the bottom at full
        // width and its own height.
        addContentView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
