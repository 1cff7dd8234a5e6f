/*
 * Renders text as a QR code bitmap, can place a logo in its centre, and writes the result as a
 * JPEG file. saveQrCode asks ZXing for a bit matrix of the requested size and paints it into black
 * and white ARGB pixels. It calls overlayLogo when a logo is given, then compresses the final
 * bitmap to the destination path and reports success as a boolean.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {

    /**
     * 将文本转换为二维码图片
     *
     * @param text         要转换成二维码的文本
     * @param width        二维码图片的宽度
     * @param height       二维码图片的高度
     * @param logoBitmap   要在二维码中显示的Logo图片Bitmap
     * @param destFilePath 保存二维码的完整文件路径
     * @param margin       二维码白色边界大小
     * @return 如果生成并保存二维码图片成功，返回true
     */
    public static boolean saveQrCode(String text, int width, int height, Bitmap logoBitmap,
                                     String destFilePath, int margin) {

        boolean saveSucceed = false;
        try {
            // Null or empty text returns false before any encoding.
            if (text == null || "".equals(text)) {
                return false;
            }

            // 配置QrCodeWriter的属性
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's highest error correction, so the code can still be read while
            // part of it is covered, as the centred logo covers it.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置二维码的白色边界大小
            hints.put(EncodeHintType.MARGIN, margin);

            // 使用QrCodeWriter生成二维码的BitMatrix
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing returns the matrix at the requested width and height with modules scaled and
            // the margin added, so each pixel below maps to one matrix cell.
            BitMatrix bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height, hints);

            // Pixels are laid out row by row: pixel (x, y) sits at y * width + x and is opaque
            // black for a set cell, opaque white otherwise. Example: with width 200, pixel (3, 2)
            // is at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 使用传入的高度和宽度来生成二维码图片的Bitmap
            Bitmap qrCodeBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrCodeBmp.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                // 在二维码中加入图片
                qrCodeBmp = overlayLogo(qrCodeBmp, logoBitmap);
            }

            // Saved as JPEG at quality 100; success needs a non-null bitmap and compress returning
            // true. A WriterException or IOException, including a missing destination folder,
            // yields false.
            saveSucceed = qrCodeBmp != null &&
                    qrCodeBmp.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(destFilePath));
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }

        return saveSucceed;
    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param qrCodeBmp 二维码图片
     * @param logoBmp   Logo图片
     * @return 合成后的Bitmap，二维码图片为空或宽高为0时为null
     */
    private static Bitmap overlayLogo(Bitmap qrCodeBmp, Bitmap logoBmp) {
        Bitmap bitmap = null;
        if (qrCodeBmp == null) {
            return null;
        }

        if (logoBmp == null) {
            return qrCodeBmp;
        }

        int qrCodeWidth = qrCodeBmp.getWidth();
        int qrCodeHeight = qrCodeBmp.getHeight();
        int logoBmpWidth = logoBmp.getWidth();
        int logoBmpHeight = logoBmp.getHeight();

        // A zero-sized code gives null and a zero-sized logo leaves the code unchanged; the second
        // check also keeps the logo width below from being zero in a division.
        if (qrCodeWidth == 0 || qrCodeHeight == 0) {
            return null;
        }

        if (logoBmpWidth == 0 || logoBmpHeight == 0) {
            return qrCodeBmp;
        }

        // Scales the logo to one fifth of the code width. Example: a 500-pixel code and a
        // 200-pixel logo give 0.5, so the logo is drawn 100 pixels wide. The height uses the same
        // factor, which keeps the logo's proportions.
        float scaleFactor = qrCodeWidth * 1.0f / 5 / logoBmpWidth;
        bitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrCodeBmp, 0, 0, null);
            // Scaling around the centre and then drawing the logo at the centred offset for its
            // unscaled size keeps the scaled logo centred.
            canvas.scale(scaleFactor, scaleFactor, qrCodeWidth / 2, qrCodeHeight / 2);
            canvas.drawBitmap(logoBmp, (qrCodeWidth - logoBmpWidth) / 2, (qrCodeHeight - logoBmpHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // A drawing failure returns null, which saveQrCode turns into false.
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }
}
