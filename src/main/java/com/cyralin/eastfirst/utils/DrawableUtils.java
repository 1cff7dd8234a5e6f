/*
 * Builds GradientDrawable backgrounds and applies drawables to views through
 * setBackgroundDrawable. The backgrounds are rounded rectangles, either filled or outline-only,
 * with an optional stroke or alpha. Every builder that takes a single radius passes it through
 * DimenUtils.dpToPx with the context from AppUtils. Stroke widths and the per-corner radii array
 * go to GradientDrawable as given. createBackground, createRoundedDrawable and createShapeDrawable
 * only forward to the builders above them.
 */
package com.cyralin.eastfirst.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 一些通用的Drawable工具类
 */

public class DrawableUtils {
    /**
     * 创建带有边框的圆角矩形GradientDrawable
     *
     * @param fillColor   填充色
     * @param strokeColor 边框颜色
     * @param radius      圆角半径
     * @param strokeWidth 边框宽度
     */
    public static GradientDrawable createStrokedRoundDrawable(int fillColor, int strokeColor, int radius, int strokeWidth) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // Only the radius goes through DimenUtils.dpToPx; strokeWidth on the next line is used
        // unconverted, so the two arguments are not in the same unit.
        shape.setCornerRadius(DimenUtils.dpToPx(AppUtils.getContext(), radius));
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }



    /**
     * 创建带有边框和透明度的圆角矩形GradientDrawable
     *
     * @param fillColor   填充色
     * @param strokeColor 边框颜色
     * @param radius      圆角半径
     * @param strokeWidth 边框宽度
     * @param alpha       透明度
     */
    public static GradientDrawable createStrokedRoundDrawableWithAlpha(int fillColor, int strokeColor, int radius, int strokeWidth, int alpha) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(DimenUtils.dpToPx(AppUtils.getContext(), radius));
        shape.setStroke(strokeWidth, strokeColor);
        // Drawable alpha runs from 0, invisible, to 255, opaque, and applies to the whole shape,
        // fill and stroke alike.
        shape.setAlpha(alpha);
        return shape;
    }

    /**
     * 创建圆角矩形GradientDrawable
     *
     * @param fillColor 填充色
     * @param radius    圆角半径
     */
    public static GradientDrawable createRoundDrawable(int fillColor, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setCornerRadius(DimenUtils.dpToPx(AppUtils.getContext(), radius));
        return shape;
    }

    /**
     * 创建带有透明度的圆角矩形GradientDrawable
     *
     * @param color  填充色
     * @param radius 圆角半径
     * @param alpha  透明度
     */
    public static GradientDrawable createRoundDrawableWithAlpha(int color, int radius, int alpha) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(DimenUtils.dpToPx(AppUtils.getContext(), radius));
        shape.setAlpha(alpha);
        return shape;
    }

    /**
     * 创建指定四角弧度的圆角矩形GradientDrawable
     *
     * @param color   填充色
     * @param radii   弧度
     * @param opacity 透明度
     */
    public static GradientDrawable createCornerRadiiDrawable(int color, float[] radii, int opacity) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // setCornerRadii takes eight floats, an x and a y radius per corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Unlike the single-radius builders, these
        // values are not passed through DimenUtils.dpToPx.
        shape.setCornerRadii(radii);
        shape.setAlpha(opacity);
        return shape;
    }

    /**
     * 创建仅绘制边框的GradientDrawable
     *
     * @param color       边框颜色
     * @param radius      圆角半径
     * @param strokeWidth 边框宽度
     */
    public static GradientDrawable createStrokeDrawable(int color, int radius, int strokeWidth) {
        // No fill color is set, unlike createStrokedRoundDrawable, so only the corner radius and
        // the stroke are configured.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DimenUtils.dpToPx(AppUtils.getContext(), radius));
        shape.setStroke(strokeWidth, color);
        return shape;
    }

    /**
     * 封装setBackgroundDrawable方法
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(TextView view, Drawable background) {
        // Each typed overload forwards to View.setBackgroundDrawable; a null background clears the
        // view's background.
        view.setBackgroundDrawable(background);
    }

    /**
     * 封装setBackgroundDrawable方法
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(RelativeLayout view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    /**
     * 封装setBackgroundDrawable方法
     */
    @SuppressWarnings("deprecation")
    public static void setViewBackground(LinearLayout view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    /**
     * Forwards unchanged to createRoundDrawableWithAlpha, so radius conversion and alpha behave
     * the same.
     */
    public static GradientDrawable createBackground(int color, int radius, int alpha) {
        return createRoundDrawableWithAlpha(color, radius, alpha);
    }

    /**
     * Same forwarding as createBackground, giving an identical drawable for identical arguments.
     */
    public static GradientDrawable createRoundedDrawable(int color, int radius, int alpha) {
        return createRoundDrawableWithAlpha(color, radius, alpha);
    }

    /**
     * Takes any View, so it also covers the TextView, RelativeLayout and LinearLayout cases of
     * setViewBackground.
     */
    public static void setBackground(View view, Drawable background) {
        view.setBackgroundDrawable(background);
    }

    /** The name InputInviteCodeTipDialog uses for createStrokedRoundDrawable(fill, stroke, radius, strokeWidth). */
    public static GradientDrawable createShapeDrawable(int fillColor, int strokeColor, int radius, int strokeWidth) {
        return createStrokedRoundDrawable(fillColor, strokeColor, radius, strokeWidth);
    }
}
