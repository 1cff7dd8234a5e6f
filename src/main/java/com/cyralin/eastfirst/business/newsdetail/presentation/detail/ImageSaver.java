package com.cyralin.eastfirst.business.newsdetail.presentation.detail;

import android.app.Activity;
import android.text.TextUtils;

import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.common.domain.interactor.helper.ImageDownloader;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片保存器
 * <p>
 * 处理新闻详情页中图片的保存功能，
 * 支持本地文件和远程下载两种方式。
 */
public class ImageSaver {

    private Activity activity;
    /**
     * Created on first use and set to null when dismissed, so the next save builds a fresh dialog.
     */
    private WProgressDialog progressDialog;

    public ImageSaver(Activity activity) {
        this.activity = activity;
    }

    /**
     * 保存图片
     *
     * @param image 图片对象
     */
    public void saveImage(final Image image) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();

        // original_src is preferred, and src is the fallback when original_src is empty.
        String src = TextUtils.isEmpty(image.getOriginal_src())
                ? image.getSrc() : image.getOriginal_src();
        if (src.startsWith("file://")) {
            saveLocalFile(src);
        } else {
            downloadImage(src);
        }
    }

    /**
     * 保存图片（通过源URL）
     *
     * @param src 图片源URL
     */
    public void saveImage(final String src) {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();
        if (src.startsWith("file://")) {
            saveLocalFile(src);
        } else {
            downloadImage(src);
        }
    }

    /**
     * 保存本地文件
     */
    private void saveLocalFile(String src) {
        String oldPath = src.substring(7);
        String[] path = oldPath.split("/");
        String newFileName = path[path.length - 1];
        // Starts at -1 so that a thrown exception counts as failure; only a return value of 0
        // shows the success message.
        int result = -1;
        try {
            result = FileUtils.saveToAlbum(activity, oldPath, newFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissProgress();
        String msg = activity.getResources().getString(result == 0
                ? R.string.image_download_sucess : R.string.image_download_failure);
        MToast.showToast(activity, msg, 0);
    }

    /**
     * 下载远程图片
     */
    private void downloadImage(String src) {
        List<String> urlsList = new ArrayList<>();
        urlsList.add(src);
        ImageDownloader loader = new ImageDownloader();
        // Uses the application context; the outcome arrives later in downloadCallback.
        loader.downloadFiles(activity.getApplicationContext(), urlsList, true,
                downloadCallback);
    }

    /**
     * 下载回调
     */
    private ImageDownloader.DownloadListener2 downloadCallback = new ImageDownloader
            .DownloadListener2() {
        @Override
        public void onSucess() {
            dismissProgress();
            String msg = activity.getResources().getString(R.string.image_download_sucess);
            MToast.showToast(activity, msg, 0);
        }

        @Override
        public void onError() {
            dismissProgress();
            String msg = activity.getResources().getString(R.string.image_download_failure);
            MToast.showToast(activity, msg, 0);
        }
    };

    private void dismissProgress() {
        // If the activity is finishing, the dialog is neither dismissed nor released.
        if (activity != null && !activity.isFinishing()
                && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
