/*
 * Renders views or bitmaps into PNG files and builds File, path and Uri values for names in the
 * app's external "invite_code" directory. Each capture method wraps its input in a one-item
 * Observable. The drawing step runs on the main thread because of subscribeOn. observeOn then
 * moves compression and the file write to an io thread. Every public save method returns before
 * the file exists. Errors end in an empty onError, and only saveViewImage reports success, through
 * a Handler. The getters rebuild the same directory-plus-name path without checking that the file
 * was written.
 */
package com.cyralin.eastfirst.business.share.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewOne;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewThree;
import com.cyralin.eastfirst.business.share.view.view.ShareCodeViewTwo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareImageSaver {

    /**
     * The three captures run independently, so their files may appear in any order. The names
     * match those that getInviteCodeUris returns, in the same order.
     */
    public static void saveAllInviteCodes(Context context, ShareCodeViewOne one, ShareCodeViewTwo two, ShareCodeViewThree three) {
        captureViewToFile(context, one, "invite_code", "share_invite_one.png");
        captureViewToFile(context, two, "invite_code", "share_invite_two.png");
        captureViewToFile(context, three, "invite_code", "share_invite_three.png");
    }

    /**
     * The file goes to the fixed "invite_code" directory; only the name is chosen by the caller.
     */
    public static void saveScrollViewCode(Context context, ScrollView sv, String fileName) {
        captureScrollViewToFile(context, sv, "invite_code", fileName);
    }

    /**
     * Here dirName is a plain filesystem path, not a name under the external files directory. When
     * the write succeeds, handler gets message 0.
     */
    public static void saveViewImage(Context context, View view, String dirName, String fileName, Handler handler) {
        captureViewAndNotify(context, view, dirName, fileName, handler);
    }

    /**
     * Draws overlay onto idCode in place and then recycles idCode after writing, so the caller
     * must not use that bitmap afterwards. It must also be mutable, since a Canvas cannot wrap an
     * immutable bitmap.
     */
    public static void saveOverlayImage(Context context, Bitmap idCode, ImageView overlay, int left, int top, String fileName) {
        drawOverlayToFile(context, idCode, overlay, left, top, "invite_code", fileName);
    }

    /**
     * Builds file Uris for the three fixed names, in the order one, two, three, whether or not the
     * files exist.
     */
    public static ArrayList<Uri> getInviteCodeUris(Context context) {
        File dir = context.getExternalFilesDir("invite_code");
        File oneImg = new File(dir, "share_invite_one.png");
        File twoImg = new File(dir, "share_invite_two.png");
        File threeImg = new File(dir, "share_invite_three.png");
        Uri oneUri = Uri.fromFile(oneImg);
        Uri twoUri = Uri.fromFile(twoImg);
        Uri threeUri = Uri.fromFile(threeImg);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(oneUri);
        uris.add(twoUri);
        uris.add(threeUri);
        return uris;
    }

    public static Bitmap loadInviteBitmap(Context context, String fileName) {
        File dir = context.getExternalFilesDir("invite_code");
        File image = new File(dir, fileName);
        // decodeFile returns null if the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(image.getAbsolutePath());
    }

    public static String getInviteCodePath(Context context, String fileName) {
        File dir = context.getExternalFilesDir("invite_code");
        File image = new File(dir, fileName);
        return image.getAbsolutePath();
    }

    public static Uri getInviteCodeUri(Context context, String fileName) {
        File dir = context.getExternalFilesDir("invite_code");
        File image = new File(dir, fileName);
        Uri uri = Uri.fromFile(image);
        return uri;
    }

    public static File getInviteCodeFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir("invite_code");
        File image = new File(dir, fileName);
        return image;
    }


    /**
     * Captures the view's current drawing at its laid-out size and writes it under the external
     * files directory via writeBitmapToFile.
     */
    private static void captureViewToFile(final Context context, View view, final String dirName, final String fileName) {
        // A one-element array, so map and onNext each run exactly once.
        Observable.from(new View[]{view})
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toBitmap((View) o);
                    }

                    public Bitmap toBitmap(View view) {
                        // createBitmap throws if the width or height is 0, for example when the
                        // view is not yet laid out; the error reaches the empty onError and no
                        // file is written.
                        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        view.draw(canvas);
                        return bitmap;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        writeBitmap((Bitmap) o);
                    }

                    public void writeBitmap(Bitmap bitmap) {
                        writeBitmapToFile(bitmap, context, dirName, fileName);
                    }
                });
    }

    /**
     * Same capture as captureViewToFile, but it writes to a raw path, asks the media scanner to
     * index the file, and notifies the handler.
     */
    private static void captureViewAndNotify(final Context context, View view, final String dirName, final String fileName, final Handler handler) {
        Observable.from(new View[]{view})
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toBitmap((View) o);
                    }

                    public Bitmap toBitmap(View view) {
                        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        view.draw(canvas);
                        return bitmap;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        writeBitmap((Bitmap) o);
                    }

                    public void writeBitmap(Bitmap bitmap) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect; the whole image
                        // is encoded into memory first.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        // Recycled right after encoding, so the bitmap cannot be used again.
                        bitmap.recycle();
                        // mkdirs creates any missing parent directories of the given path.
                        File dir = new File(dirName);
                        if(!dir.exists()){
                            dir.mkdirs();
                        }
                        File file = new File(dirName, fileName);
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(bos.toByteArray());
                            Uri uri = Uri.fromFile(file);
                            // Tells the media scanner about the new file so gallery-style apps can
                            // list it.
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            // Message 0 is sent only after a successful write. On an exception no
                            // message is sent, so the caller cannot tell a failure from a save
                            // that is still running.
                            if (null != handler)
                                handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Captures the full scrollable content, not just the visible part, and saves it under the
     * external files directory.
     */
    private static void captureScrollViewToFile(final Context context, ScrollView view, final String dirName, final String fileName) {
        Observable.from(new ScrollView[]{view})
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return toBitmap((ScrollView) o);
                    }

                    public Bitmap toBitmap(ScrollView view) {
                        // Sums the children's heights to get the content height. For example, a
                        // ScrollView 800 px tall with one 2400 px child gives a 2400 px tall
                        // bitmap.
                        int h = 0;
                        Bitmap bitmap;
                        for (int i = 0; i < view.getChildCount(); i++) {
                            h += view.getChildAt(i).getHeight();
                        }
                        // RGB_565 uses 2 bytes per pixel instead of 4, so 1080×2400 needs about
                        // 5.2 MB instead of 10.4 MB; there is no alpha, so transparent areas come
                        // out black.
                        bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        view.draw(canvas);
                        return bitmap;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        writeBitmap((Bitmap) o);
                    }

                    public void writeBitmap(Bitmap bitmap) {
                        writeBitmapToFile(bitmap, context, dirName, fileName);
                    }
                });

    }

    /**
     * Draws the overlay view's image onto the given bitmap at (x, y) in that bitmap's pixels, then
     * saves the result.
     */
    private static void drawOverlayToFile(final Context context, Bitmap bitmap, final ImageView overlay, final int x, final int y,
                                          final String dirName, final String fileName) {
        Observable.from(new Bitmap[]{bitmap})
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return drawOverlay((Bitmap) o);
                    }

                    public Bitmap drawOverlay(Bitmap bitmap) {
                        Canvas canvas = new Canvas(bitmap);
                        // The drawing cache gives a bitmap of the overlay's current look;
                        // destroying it afterwards frees that extra bitmap.
                        overlay.setDrawingCacheEnabled(true);
                        overlay.buildDrawingCache();
                        canvas.drawBitmap(overlay.getDrawingCache(), x, y, new Paint());
                        overlay.destroyDrawingCache();

                        // Returns the same instance it was given, now changed, so the caller's
                        // bitmap holds the combined image.
                        return bitmap;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        writeBitmap((Bitmap) o);
                    }

                    public void writeBitmap(Bitmap bitmap) {
                        writeBitmapToFile(bitmap, context, dirName, fileName);
                    }
                });
    }

    /**
     * Shared writer for three of the capture paths. It encodes to memory, recycles the bitmap,
     * then writes the bytes.
     */
    private static void writeBitmapToFile(Bitmap bitmap, Context context, String dirName, String fileName) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bitmap.recycle();
        // dirName is resolved inside the app's external files directory, so it must be a plain
        // directory name, unlike in captureViewAndNotify.
        File dir = context.getExternalFilesDir(dirName);
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so saving again under the same name
            // replaces the old image.
            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
        } catch (Exception e) {
            // Failures are only printed; the caller is not told.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
