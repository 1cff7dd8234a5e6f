/*
 * Shows the bound APK's name, icon, size, download count and description, read from manifest
 * meta-data via BindingApkUtils, and downloads and installs it through the shared ApkDownloader.
 * initData must run before initViews, because the views are filled from the strings it loads. It
 * also turns off the show-once flag, so startBindingApkActivity will not open this screen again
 * for the same install channel. One button cycles through start, cancel and install, depending on
 * downloadedFile and downloader.isDownloading. An OK install result for request code 1001 closes
 * the screen.
 */
package com.cyralin.eastfirst.business.bindingapk;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.io.File;

public class BindingApkDownloadActivity extends BaseActivity {


    private String downloadUrl, appDesc, downloadCount, fileSize;
    private String appLabel;
    private Drawable appIcon;
    private int iconResId;

    private ApkDownloader downloader;
    private File downloadedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout picks up the day or
        // night style.
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_binding_apk_download);
        AppUtils.setupStatusBar(this);
        initData();
        initViews();
    }

    private void initData() {
        BindingApkUtils.setNeedShow(activityContext, false);
        downloadUrl = BindingApkUtils.getDownloadUrl(activityContext);
        appDesc = BindingApkUtils.getDownloadAppDesc(activityContext);
        downloadCount = BindingApkUtils.getDownloadCount(activityContext);
        fileSize = BindingApkUtils.getDownloadFileSize(activityContext);

        appLabel = BindingApkUtils.getAppLabel(activityContext);
        appIcon = BindingApkUtils.getAppIcon(activityContext);
        iconResId = BindingApkUtils.getIconResId(activityContext);
        // The downloader is a singleton, so a transfer started on an earlier visit is still
        // reported here once this activity becomes its listener.
        downloader = ApkDownloader.getInstance(activityContext);
        downloader.setListener(downloadListener);
    }

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView nameView;
    private TextView countView;
    private TextView descView;
    private FrameLayout downloadButton;
    private TextView downloadView;
    private Button cancelButton;

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        iconView = (ImageView) findViewById(R.id.iv_activityBindingApkDownload_icon);
        // getIconResId returns 0 when the named drawable is not found; in that case the layout's
        // own icon is left in place.
        if (iconResId != 0) {
            iconView.setBackgroundResource(iconResId);
        }
        nameView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_name);
        nameView.setText(appLabel);
        // The format string receives fileSize first and downloadCount second, both raw meta-data
        // strings.
        String countDes = String.format(getString(R.string.bindingApkDownloadCount_format), fileSize, downloadCount);
        countView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_downloadCount);
        countView.setText(countDes);

        descView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_des);
        descView.setText(appDesc);

        downloadButton = (FrameLayout) findViewById(R.id.fl_activityBindingApkDownload_download);
        downloadButton.setOnClickListener(clickListener);

        cancelButton = (Button) findViewById(R.id.btn_activityBindingApkDownload_cancel);
        cancelButton.setOnClickListener(clickListener);

        downloadView = (TextView) findViewById(R.id.tv_activityBindingApkDownload_download);
        downloadView.setText(getString(R.string.download));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_activityBindingApkDownload_cancel:
                    // Cancel resets progress, stops the transfer and leaves; it never installs.
                    progressBar.setProgress(0);
                    cancelDownload();
                    finish();
                    break;
                case R.id.fl_activityBindingApkDownload_download:
                    // A finished file is installed again instead of fetched again. Otherwise the
                    // same tap toggles between cancelling a running transfer and starting a new
                    // one.
                    if (downloadedFile != null) {
                        SystemUtils.installApkForResult(BindingApkDownloadActivity.this, downloadedFile.getAbsolutePath(), 1001);
                    } else {
                        if (downloader.isDownloading()) {
                            cancelDownload();
                        } else {
                            startDownload();
                        }
                    }
                    break;
            }
        }
    };

    private void startDownload() {
        // The label shows 0% at once, before the first progress callback arrives.
        downloadView.setText("0%");
        downloader.download(downloadUrl);
    }

    private void cancelDownload() {
        downloadView.setText(getString(R.string.download));
        downloader.cancel();
    }


    private ApkDownloader.DownloadListener downloadListener = new ApkDownloader.DownloadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Multiplied in long arithmetic before the int cast. For example, current 512000 of
            // total 2048000 gives 51200000 / 2048000 = 25.
            int percent = (int) (current * 100 / total);
            progressBar.setProgress(percent);
            downloadView.setText(percent + "%");
        }

        @Override
        public void onSuccess(File file) {
            // Remembering the file lets a later tap on the download button reinstall without
            // another download.
            downloadedFile = file;
            downloadView.setText(getString(R.string.install));
            progressBar.setProgress(100);
            if (file != null) {
                // Request code 1001 is the one onActivityResult checks to close the screen.
                SystemUtils.installApkForResult(BindingApkDownloadActivity.this, file.getAbsolutePath(), 1001);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            downloadView.setText(getString(R.string.download));
            MToast.showToast(activityContext, activityContext.getString(R.string.downloadFail), 1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the singleton from calling into a destroyed activity. The
        // transfer itself is not cancelled, and an already complete file then installs directly
        // from ApkDownloader.
        downloader.setListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the install request closes the screen; a cancelled install keeps
        // it open so the button can retry.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            finish();
        }
    }
}
