/*
 * Adds a seven-character placeholder after the given text and covers it with a vertically centered
 * image span, so the resource icon is drawn right after the text.
 */
package com.gx.dfttsdk.sdk.live.common.live.help.danmuku;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.gx.dfttsdk.live.core_framework.utils.DisplayUtils;
import com.gx.dfttsdk.sdk.live.global.DFTTSdkLive;

/**
 * @declaration 图片占位帮助类
 */
public class BitmapSpanHelper {

    /**
     * Fifty dp in pixels, computed once when the class loads, so the SDK must already have a
     * context by then.
     */
    private static int defaultSizePx = DisplayUtils.dpToPx(DFTTSdkLive.getInstance().getContext(), 50.0F);

    /**
     * 为SpannableStringBuilder构造占位图片的方法
     *
     * @param context  上下文
     * @param res      图标资源
     * @param content  内容
     * @return 返回构造完成的SpannableStringBuilder
     */
    public static SpannableStringBuilder buildBitmapSpan(Context context, int res, CharSequence content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content + "_bitmap");
        CenteredImageSpan icon = new CenteredImageSpan(context, res);
        int start = content.length();
        // For content "hi", start is 2 and end is 9, so the span covers exactly the placeholder.
        int end = start + "_bitmap".length();
        ssb.setSpan(icon, start, end, 17);//start为插入的文本偏移量，end为图片覆盖文本的结束位置
        return ssb;
    }
}
