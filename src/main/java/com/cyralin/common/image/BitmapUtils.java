/*
 * Static helpers that turn Android bitmaps into JPEG or PNG bytes, decode images from uris at
 * reduced size, turn them upright from EXIF data, fetch them over HTTP and rescale them. The
 * decode path runs loadScaledBitmap, then uriToFile, then decodeSampledBitmap (which sizes the
 * decode with calculateInSampleSize), then readExifRotation and rotateBitmap, so a content or file
 * uri ends as a sampled, upright bitmap. compressJpeg (on request) and rotateBitmap (when it makes
 * a copy) recycle the bitmap they are given, so the caller must then use only the returned value.
 * Failures mostly come back as null or as an unrotated image rather than as exceptions.
 */
package com.cyralin.common.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cyralin.common.device.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Bitmap工具类
 */
public class BitmapUtils
{
    private static final String cacheDir = Environment
            .getExternalStorageDirectory() + "/duobao/";

    /**
     * Returns JPEG bytes of the top-left square of bitmap, whose side is the bitmap's shorter
     * edge, or null for a null bitmap. When isRecycle is true the input is recycled, so the caller
     * must not touch it afterwards.
     */
    public static byte[] compressJpeg(Bitmap bitmap, boolean isRecycle)
    {
        if (bitmap == null)
        {
            return null;
        }

        int i;
        int j;
        // The shorter edge becomes the square side: 800×600 gives i = j = 600.
        if (bitmap.getHeight() > bitmap.getWidth())
        {
            i = bitmap.getWidth();                // 取宽度
            j = bitmap.getWidth();                //重新生成一个同样大的图片 以便稍后画自己
        }
        else
        {
            i = bitmap.getHeight();                // 取高度
            j = bitmap.getHeight();                //重新生成一个同样大的图片 以便稍后画自己
        }

        // RGB_565 has no alpha channel, so transparent source pixels do not survive into the JPEG.
        Bitmap squareBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(squareBitmap);
        // Source and destination rects are the same size, so pixels are copied unscaled: for
        // 800×600 only columns 0 to 599 are kept, a crop from the left edge rather than the
        // centre.
        canvas.drawBitmap(bitmap, new Rect(0, 0, i, j), new Rect(0,
                0, i, j), null);
        // Recycling has to come after drawBitmap, because the draw reads the source pixels.
        if (isRecycle)
        {
            bitmap.recycle();
        }

        ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
        // Quality 100 gives the most detail and the largest output; the square is recycled right
        // after because only its bytes are returned.
        squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpegOut);
        squareBitmap.recycle();
        byte[] jpegData = jpegOut.toByteArray();
        try
        {
            jpegOut.close();
            return jpegData;
        }
        catch (Exception e)
        {
            i = bitmap.getHeight();                // 取高度
            j = bitmap.getHeight();
            return jpegData;
        }
    }

    /**
     * 将Bitmap转化成字节数组
     *
     * @param bitmap
     * @return
     */
    public static byte[] toPngBytes(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        else
        {
            ByteArrayOutputStream pngOut =
                    new ByteArrayOutputStream();
            // PNG is lossless and keeps alpha; unlike compressJpeg this neither crops nor recycles
            // the input.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    pngOut);
            return pngOut.toByteArray();
        }
    }

    /**
     * Precondition: imageUri must be a content or file uri that uriToFile can turn into a path,
     * because its File result goes straight into Uri.fromFile. The sampled bitmap is then passed
     * to rotateBitmap, which may recycle it, so only the returned bitmap is valid.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri imageUri, int viewWidth, int viewHeight) throws FileNotFoundException
    {
        File imageFile = uriToFile(context, imageUri);
        Bitmap bitmap = decodeSampledBitmap(context, Uri.fromFile(imageFile), viewWidth, viewHeight);
        if (bitmap == null)
        {
            return null;
        }
        bitmap = rotateBitmap(bitmap, readExifRotation(imageFile.getAbsolutePath()));
        return bitmap;
    }

    /**
     * Two passes: the first reads only the header to fill outWidth and outHeight, the second
     * decodes pixels at the computed sample size. The first opens imageUri through the content
     * resolver, but the second reads imageUri.getPath() as a plain file path, so the uri must be a
     * file uri, as loadScaledBitmap supplies.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri imageUri, int viewWidth, int viewHeight) throws FileNotFoundException
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = context.getContentResolver().openInputStream(imageUri);
        try
        {
            BitmapFactory.decodeStream(boundsStream, null, options);
        }
        finally
        {
            // The stream is closed even if decoding throws; a null stream is skipped and a failed
            // close is ignored, since the bounds are already in options.
            if (boundsStream != null)
            {
                try
                {
                    boundsStream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, viewWidth, viewHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageUri.getPath(), options);
    }

    /**
     * Starts from the ratio of the image's shorter side to the matching requested size, rounded,
     * then raises it until the sampled pixel count is at most twice viewWidth × viewHeight; the
     * factor need not be a power of two. viewWidth and viewHeight must be positive. Example:
     * 4000×3000 into 1000×1000 gives round(3000/1000) = 3, and 12,000,000 / 9 ≈ 1,333,333 is
     * within 2,000,000, so 3 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int viewWidth, int viewHeight)
    {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > viewHeight || width > viewWidth)
        {
            if (width > height)
            {
                // Calculate ratios of height and width to requested height and width
                inSampleSize = Math.round((float) height / (float) viewHeight);
            }
            else
            {
                // Calculate ratios of height and width to requested height and width
                inSampleSize = Math.round((float) width / (float) viewWidth);
            }

            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory of the device.
            // For that reason, we want to error on the side of caution
            // and add this option to force additional downsampling based on
            // pixel count.
            final float totalPixels = width * height;
            final float maxTotalPixels = viewWidth * viewHeight * 2;

            // Panorama trace: 8000×1000 into 500×500 starts at round(1000/500) = 2; 8,000,000 / 4
            // and / 9 exceed 500,000 and / 16 equals it, so the loop stops at 4. If rounding gave
            // 0 (2000×100 into 1000×1000), the float division by zero yields Infinity and the loop
            // lifts the factor to 1.
            while ((totalPixels / (inSampleSize * inSampleSize)) > maxTotalPixels)
            {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * A content uri is resolved through the first row's MediaStore DATA column, a file uri through
     * its path; any other scheme, a null cursor or a null column value gives null.
     */
    public static File uriToFile(Context context, Uri contentUri)
    {
        File result = null;
        if (contentUri.getScheme().toString().compareTo("content") == 0)
        {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null)
            {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String filepath = cursor.getString(column_index);
                cursor.close();
                if (filepath != null)
                {
                    result = new File(filepath);
                }
            }
        }
        else if (contentUri.getScheme().toString().compareTo("file") == 0)
        {
            // Uses the decoded path of the uri, so percent-escapes in the path are decoded.
            result = new File(contentUri.getPath());
        }
        return result;
    }

    //----------图片旋转---------
    public static int readExifRotation(String path)
    {
        // Only the three pure rotation orientations map to degrees; normal, mirrored, transposed
        // or unknown values and unreadable files all leave 0, meaning no turn.
        int degree = 0;
        try
        {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns original rotated by degree, or original itself when the rotated copy cannot be
     * allocated.
     */
    public static Bitmap rotateBitmap(Bitmap original, int degree)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedBitmap = null;
        try
        {
            rotatedBitmap = Bitmap.createBitmap(original, 0, 0,
                    original.getWidth(), original.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError ignored)
        {

        }
        if (rotatedBitmap == null)
        {
            rotatedBitmap = original;
        }
        // Identity check: original is recycled only when a distinct bitmap came back, since
        // recycling the returned object would destroy the result.
        if (original != rotatedBitmap)
        {
            original.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Returns null when NetworkUtils.isConnected reports no connection, on a malformed url, on I/O
     * failure, or when the body does not decode. The download blocks the calling thread, so it
     * must not run on the main thread.
     */
    public static Bitmap downloadBitmap(String uri, final Context mContext)
    {
        Bitmap bitmap = null;
        if (NetworkUtils.isConnected(mContext))
        {
            try
            {
                URL url = new URL(uri);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setDoInput(true);
                conn.connect();

                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 将图片按照给定的宽高进行放缩
     *
     * @param raw        原图bitmap
     * @param new_width  要生成的新图的宽度
     * @param new_height 要生成的新图的高度
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap raw, int new_width, int new_height)
    {
        // Each axis scales by target over source, so aspect ratio is not kept: 200×100 to 100×100
        // gives 0.5 across and 1.0 down. Filtering is off, and raw is not recycled.
        Matrix matrix = new Matrix();
        matrix.setScale(new_width * 1.0f / raw.getWidth(), new_height * 1.0f / raw.getHeight());
        return Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, false);
    }
}
