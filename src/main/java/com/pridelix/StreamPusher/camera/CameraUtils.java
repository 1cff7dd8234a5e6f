/*
 * Static camera helpers that choose a preview size, derive an encoded video width and turn a touch
 * point into a focus rectangle. getCorrectWidth uses a fixed width table for each aspect ratio and
 * falls back to the screen's aspect. getFocusArea clamps a square into the -1000..1000 space, and
 * rotateRect turns it to match the display rotation. getSuitableResolution filters the camera's
 * preview sizes, orders them by aspect ratio and picks the one nearest the requested ratio.
 */
package com.pridelix.StreamPusher.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.Sizes.PreviewSize;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 相机工具类
 * 包含计算相机最佳预览size，纠正视频宽度，计算实际点击预览屏幕的区域，使得点击屏幕时有指定区域聚焦效果
 */
public class CameraUtils {
    /**
     * 将value限制在[min, max]之间
     */
    private static int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    /**
     * 根据请求的分辨率和比例计算宽度，并保证宽是8的倍数
     */
    public static int getCorrectWidth(Context context, SPManager.VideoResolution request, SPManager.VideoRatio ratio) {
        if (context == null) {
            return 0;
        }
        int width = 0;
        // Every table width is a multiple of 8; any other resolution falls to -1 and takes the
        // screen-based path.
        if (ratio == SPManager.VideoRatio.RATIO_16_9) {
            switch (request) {
                case VIDEO_RESOLUTION_360P:
                    width = 640;
                    break;
                case VIDEO_RESOLUTION_480P:
                    width = 848;
                    break;
                case VIDEO_RESOLUTION_540P:
                    width = 960;
                    break;
                case VIDEO_RESOLUTION_720P:
                    width = 1280;
                    break;
                default:
                    width = -1;
            }
        } else {
            switch (request) {
                case VIDEO_RESOLUTION_360P:
                    width = 480;
                    break;
                case VIDEO_RESOLUTION_480P:
                    width = 640;
                    break;
                case VIDEO_RESOLUTION_540P:
                    width = 720;
                    break;
                case VIDEO_RESOLUTION_720P:
                    width = 960;
                    break;
                default:
                    width = -1;
            }

        }
        if (width > 0) {
            ALog.i("CameraUtils", "getCerrectWidth retquest is :" + request + " ,return :" + width);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Scales the request's getWidth() value by the long screen side over the short side,
            // then rounds down to a multiple of 8, e.g. 1080 on a 1080x2340 screen gives 2340,
            // then 2336.
            if (dm.heightPixels > dm.widthPixels) {
                width = request.getWidth() * dm.heightPixels / dm.widthPixels;
            } else {
                width = request.getWidth() * dm.widthPixels / dm.heightPixels;
            }

            // 保证宽是8的倍数
            width = (width >> 3) << 3;
            ALog.i("CameraUtils", "getCerrectWidth retquest is :" + request + " ,return :" + width);
        }

        return width;
    }

    /**
     * 根据传来X与Y值计算该区域的局部进行聚焦
     */
    public static Rect getFocusArea(Context context, float x, float y, float focusSize){
        // The square's side is focusSize × 200 units, and x and y in 0..1 map to -1000..1000.
        int cx = Float.valueOf(focusSize * 200).intValue();
        // Convert touch coordinates into camera point of interest
        int rawX =  clamp((int)(x * 2000 - 1000), cx / 2 - 1000, 1000 - cx / 2);
        int rawY = clamp((int)(y * 2000 - 1000), cx / 2 - 1000, 1000 - cx / 2);

        // Generate a focus rectangle from the touch coordinates
        RectF rect = new RectF(rawX - cx / 2,rawY - cx / 2,
                rawX + cx / 2,rawY + cx / 2 );


        return rotateRect(context, rect);
    }

    /**
     * 获取预览屏幕winodw旋转方向，将camera的ractF坐标系旋转至和该预览屏幕winodw坐标系的一致
     */
    private static Rect rotateRect(Context context, RectF targetRect) {
        // Rotate the camera touch coordinates to match the preview orientation
        Matrix matrix = new Matrix();
        // Rotation is about the origin: display ROTATION_0 uses 270, and each further quarter turn
        // of the display adds 90, modulo 360.
        int degree = 270;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (windowManager.getDefaultDisplay().getRotation()){
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 90;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        matrix.postRotate(degree);

        // Apply the rotation matrix to the current focus rectangle and return update value
        RectF rectF = new RectF(targetRect);

        // mapRect yields the bounding box of the rotated corners; at 270 a point x,y goes to y,-x,
        // so 400,0,600,200 becomes 0,-600,200,-400.
        matrix.mapRect(rectF);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    //尽可能找到一个不小于request的预览分辨率
    public static PreviewSize getSuitableResolution(Context context, Camera.Parameters parameters, SPManager.VideoResolution request, SPManager.VideoRatio ratio) {
        if (context == null) {
            return null;
        }
        ALog.i("CameraUtils", "getSuitableResolution request ratio is :" + ratio);
        float target = 16f / 9f;
        if (ratio == SPManager.VideoRatio.RATIO_4_3) {
            target = 4f / 3f;
        }
        // 找到大于请求的分辨率并且最接近比例的分辨率
        List<Camera.Size> cameraSizes = parameters.getSupportedPreviewSizes();
        Iterator<Camera.Size> itr = cameraSizes.iterator();
        final HashMap<PreviewSize, Float> ratioMap = new HashMap<>();
        while (itr.hasNext()) {
            Camera.Size next = itr.next();
            // Only sizes whose height is at least the request's getWidth() value are candidates,
            // and each is keyed with its width/height ratio.
            if (next.height < request.getWidth()) {
                continue;
            }

            ratioMap.put(new PreviewSize(next.width, next.height) , ((float) next.width) / ((float) next.height));
        }

        // 最接近宽高比 的分辨率
        TreeMap<PreviewSize, Float> sortedMap = new TreeMap<>(new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareSizes((PreviewSize) o1, (PreviewSize) o2);
            }

            int compareSizes(PreviewSize l, PreviewSize r) {
                int result = ratioMap.get(l).compareTo(ratioMap.get(r));
                if (result == 0) {
                    result = (new Integer(l.width)).compareTo(r.width);
                    if (result == 0) {
                        result = (new Integer(l.height)).compareTo(r.height);
                    }
                }
                return result;
            }

        });
        sortedMap.putAll(ratioMap);

        Map.Entry<PreviewSize, Float> targetEntry = null;

        Iterator<Map.Entry<PreviewSize, Float>> entryIterator = sortedMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<PreviewSize, Float> entry = entryIterator.next();
            // Walking upward in ratio, the target moves to the first size of each new ratio up to
            // the requested one; the first entry above it wins only if it is strictly closer, and
            // then the walk stops.
            if (targetEntry == null) {
                targetEntry = entry;
                continue;
            }
            Float ratio1 = entry.getValue();
            Float ratio2 = targetEntry.getValue();

            // Example with target 16/9 and candidates 1280x960, 1280x720, 1920x1080 and 1440x720:
            // 1280x720 replaces 1280x960, and 1920x1080 shares its ratio and is skipped. 2.0 is
            // then 0.222 away against 0, so 1280x720 is chosen.
            if (ratio1 - target > 0) {
                float f1 = Math.abs(ratio2 - target);
                float f2 = Math.abs(ratio1 - target);
                if (f1 > f2) {
                    targetEntry = entry;
                }

                break;
            } else {
                if (!ratio1.equals(ratio2)) {
                    targetEntry = entry;
                }

            }
        }

        // 没有找到就直接选最大的
        if (targetEntry == null) {
            // With no size passing the height filter, every supported size is added and the
            // comparator's last entry is taken: the widest ratio, then the largest width and
            // height.
            for (Camera.Size size : cameraSizes) {
                ratioMap.put(new PreviewSize(size.width, size.height), ((float) size.width) / ((float) size.height));
            }

            sortedMap.putAll(ratioMap);
            targetEntry = sortedMap.lastEntry();
        }

        // Null only when the camera reports no preview sizes.
        if (targetEntry == null) {
            ALog.e("CameraUtils", " not found Suitable Resolution !");
            return null;
        } else {
            ALog.i("CameraUtils", "Suitable Resolution : " + targetEntry.getKey());
            return targetEntry.getKey();
        }
    }

}
