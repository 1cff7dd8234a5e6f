/*
 * Provides helpers for user images: a folder under external storage, a shared temp output file and
 * its Uri, the system crop chooser, PNG saving, and JPEG bytes or Base64 text from a bitmap; the
 * extra static methods are aliases. loadImageAsBitmap fetches a 60x60 bitmap with Glide on the
 * main thread and reports to a callback. The static fields are shared state, so initImagePath must
 * run before imageUri or tempImagePath are read.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyralin.common.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageEncoder {

    /**
     * File Uri of the same outPutImage.png as tempImagePath; it stays null until initImagePath
     * runs.
     */
    public static Uri imageUri;
    /** Where a cropped picture is expected (set by initTempDir; LivePlayCreateRoomActivity reads it). */
    public static String tempImagePath;

    /**
     * True while EmptyActivity has a picker or camera open, so it does not launch a second one.
     * LivePlayCreateRoomActivity clears it before each new pick (it writes it as "cropMode").
     */
    public static boolean pending = false;

    public static void initImagePath(Context context) {
       // Both fields point at temp/outPutImage.png in the app's external data folder, and each
       // call overwrites them.
       File imgPath = getAppDataDir(context,"temp");
       File outPutImage = new File(imgPath,"outPutImage.png");
       tempImagePath = outPutImage.getAbsolutePath();
       imageUri = Uri.fromFile(outPutImage);
    }

    public static void initTempDir(Context context) {
        initImagePath(context);
    }

    /** Callers' names for getAppDataDir (external storage Android/data/<package>/<dirName>). */
    public static File getTempDir(Context context, String dirName) {
        return getAppDataDir(context, dirName);
    }

    public static File getDiskCacheDir(Context context, String dirName) {
        return getAppDataDir(context, dirName);
    }

    public static File getFolder(Context context, String dirName) {
        return getAppDataDir(context, dirName);
    }

    public static void startCrop(Context context, Uri uri) {
        startCropActivity(context, uri);
    }

    public static void saveBitmap(File dirFile, String fileName, Bitmap bmp) {
        saveBitmapAsPng(dirFile, fileName, bmp);
    }

    public static String encode(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    /** JPEG bytes at quality 100 (LivePersonInfoActivity uploads them as ".jpeg"); null for null. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Builds <external storage>/Android/data/<package>/<dirName>, creating missing parents. It
     * returns null only when the folder was missing and mkdirs failed, so callers must check for
     * null.
     */
    public static File getAppDataDir(Context context, String dirName) {
        String path = Environment.getExternalStorageDirectory().toString() + "/"+ "Android" + "/" + "data" + "/" + context.getPackageName() + "/" + dirName;
        File file = new File(path);
        if (!file.exists()) {
            boolean bRet = file.mkdirs();
            if( !bRet ) {
                file = null;
            }
        }
        return file;
    }

    /**
     *  调系统裁剪图片
     */
    public static void startCropActivity(Context context,Uri uri) {
        // Asks for a 1:1 crop scaled to 350x350 with return-data set. The context must be an
        // Activity, and the result arrives in its onActivityResult with request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 350);
        intent.putExtra("outputY", 350);
        intent.putExtra("return-data", true);
        ((Activity)context).startActivityForResult(Intent.createChooser(intent,"caijian"), 3);
    }

    /**
     * Writes fileName under dirFile as a PNG at quality 100, replacing any file already there;
     * failures are only printed.
     */
    public static void saveBitmapAsPng(File dirFile,String fileName, Bitmap bmp) {
        try {
            File myCaptureFile = new File(dirFile,fileName);
            FileOutputStream out = new FileOutputStream(myCaptureFile.getPath());
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        return compressToBase64(bitmap,100);
    }
    /**
     * quality is the JPEG quality from 0 to 100, and a null bitmap gives null. Base64.DEFAULT
     * breaks the output into lines. Closing a ByteArrayOutputStream has no effect, so toByteArray
     * after close still returns the bytes.
     */
    public static String compressToBase64(Bitmap bitmap,int quality){
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                baos.flush();
                baos.close();

                byte[] byteArray = baos.toByteArray();
                result = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Shared by all loads: each load sets it when it starts and clears it with its first result. A
     * callback runs only while the flag is set, so when loads overlap, only the first to finish
     * reaches its callback.
     */
    private static boolean callbackPending = false;

    public static void loadImageAsBitmap(final Context context, final String url, final ImageLoadCallback callback) {

        callbackPending = true;

        final Runnable drawTask = new Runnable() {

            @Override
            public void run() {

                // Glide's into() has to be called on the main thread, hence the post below. The
                // application context ties the request to the app's lifecycle rather than the
                // caller's, and the target asks for a 60x60 bitmap.
                Glide.with(context.getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>(60, 60) {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        if (callback != null && ImageEncoder.callbackPending) {
                            callback.onSuccess(resource);
                        }
                        ImageEncoder.callbackPending = false;
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                        if (callback != null && ImageEncoder.callbackPending) {
                            callback.onFailure();
                        }
                        ImageEncoder.callbackPending = false;
                    }
                });
            }
        };

        ThreadUtils.getMainHandler().post(drawTask);
    }
}
