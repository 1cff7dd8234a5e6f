/*
 * Renders bracketed emoji codes such as "[xx]" as image spans on TextViews, and limits EditText
 * input length without splitting a surrogate pair or a registered code. Each show method runs one
 * bracket regex over the text and looks every match up in EmojiRegistry. Each registered match
 * gets an EmojiSpan whose square drawable is sized by measureTextHeight from the view's text size.
 * Three static LruMap caches are shared process-wide: drawables keyed by resource and size,
 * finished spannables keyed by content, and per-content emoji flags used by showEmojiEllipsized.
 * The navigation-bar helpers at the end do not touch the emoji code.
 */
package com.cyralin.eastfirst.business.commentary.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.cyralin.eastfirst.business.commentary.view.widget.EmojiSpan;
import com.cyralin.eastfirst.business.newsstream.util.LruMap;
import com.cyralin.eastfirst.utils.EmojiRegistry;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiTextHelper {
    /**
     * Drawable per emoji resource and pixel size; one instance is shared by every span that uses
     * it, with bounds fixed when first loaded.
     */
    private static final Map<String, Drawable> drawableCache;
    /**
     * Spannable already built for a content string, stored only when the text held five or more
     * bracket groups; a hit is shown directly, reusing the same object.
     */
    private static final Map<String, CharSequence> textCache;
    /**
     * Whether a content string had any bracket group; read on a textCache hit in
     * showEmojiEllipsized and written on every miss there.
     */
    private static final Map<String, Boolean> emojiFlagCache;

    static {
        drawableCache = new LruMap<>(10, 100);
        textCache = new LruMap<>(10, 50);
        emojiFlagCache = new LruMap<>(10, 50);
    }

    /**
     * setFilters replaces any filters already on the field with this single length filter.
     */
    public static void setLengthFilter(final EditText editText, final int maxLength) {
        if (editText != null) {
            editText.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // keep is the room left once the replaced range dend-dstart is taken out of
                    // dest; e.g. maxLength 10, dest length 8 and 2 chars replaced leave keep 4.
                    int keep = maxLength - (dest.length() - (dend - dstart));
                    if (keep <= 0) {
                        // No room left, so the whole insertion is dropped.
                        return "";
                    } else if (keep >= end - start) {
                        // Returning null tells the framework to accept the source unchanged.
                        return null;
                    } else {
                        // From here keep is an absolute index into source where the cut would
                        // fall.
                        keep += start;

                        // Steps back so a high surrogate is not kept without its low half; if that
                        // leaves nothing to insert, the insertion is dropped.
                        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                            --keep;

                            if (keep == start) {
                                return "";
                            }
                        }

                        // 截断位置落在表情代码中间时，截到该表情之前
                        int temp = keep;
                        // Scans forward from the cut: meeting "[" first means the cut is not
                        // inside a code and stands; meeting "]" first means it may be inside one.
                        while (temp < source.length()) {
                            char cha = source.charAt(temp);
                            if ("[".equals(String.valueOf(cha))) {
                                break;
                            } else if ("]".equals(String.valueOf(cha))) {
                                temp += 1;
                                // e.g. start 0, keep 4, source "ab[cd]": the scan stops at "]",
                                // checked is "ab[cd]", the match is "[cd]", and if that code is
                                // registered the result is "ab" rather than "ab[c".
                                CharSequence ckecked = source.subSequence(start, temp);
                                Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");
                                Matcher m = pattern.matcher(ckecked);
                                if (m.find()) {
                                    EmojiInfo emoji = EmojiRegistry.getEmojiInfo(m.group());
                                    if (emoji != null) {
                                        return source.subSequence(start, ckecked.toString().lastIndexOf("["));
                                    }
                                }
                                // An unregistered bracket group, or no match, falls through to the
                                // plain cut.
                                break;
                            }
                            temp += 1;
                        }

                        // Reached when no "]" follows before the end of source, or after a break.
                        return source.subSequence(start, keep);
                    }
                }
            }});
        }
    }

    /**
     * Returns a drawable with square bounds width by width, loading it through Resources on first
     * use and caching it.
     */
    public static Drawable getEmojiDrawable(Context context, int resID, int width) {
        // The key joins the two numbers' digits, e.g. resID 2131 and width 48 give "213148".
        String key = "" + resID + width;
        Drawable drawable = null;
        if (drawableCache.containsKey(key)) {
            drawable = drawableCache.get(key);
        }

        if (drawable == null) {
            // Runs on a miss or a cached null; the bounds are set on the instance that every later
            // caller with this key shares.
            drawable = context.getResources().getDrawable(resID);
            drawable.setBounds(0, 0, width, width);
            drawableCache.put(key, drawable);
        }

        return drawable;
    }

    /**
     * Adds spans in place on the view's editable buffer instead of setting new text, so content
     * must be the text the view already holds; spans are looked up over 0 to content.length.
     */
    public static void showEmoji(TextView textView, String content, Context context) {
        if (textView == null) return;
        if (context == null) return;
        if (TextUtils.isEmpty(content)) return;
        final List<EmojiInfo> list = EmojiRegistry.getEmojiList(context);
        // With no emoji list the plain content is shown and no spans are added.
        if (list == null || list.size() == 0) {
            textView.setText(content);
            return;
        }

        // The int cast drops any fractional part of the text size before it is measured.
        int size = EmojiTextHelper.measureTextHeight((int) textView.getTextSize());

        Editable editable = textView.getEditableText();
        // Existing ImageSpans are collected once, before this call adds any.
        ImageSpan[] spans = editable.getSpans(0, content.length(), ImageSpan.class);
        Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");
        Matcher m = pattern.matcher(content);
        while (m.find()) {
            String group = m.group();
            // A code already covered by an ImageSpan with exactly these bounds is skipped, so
            // calling again on the same buffer does not stack spans.
            if (isSpanAt(editable, spans, m.start(), m.end())) {
                continue;
            }

            // Groups not found in the registry stay as plain bracket text.
            EmojiInfo emoji = EmojiRegistry.getEmojiInfo(group);
            if (emoji != null) {
                Drawable drawable = getEmojiDrawable(context, emoji.getResID(), size);
                editable.setSpan(new EmojiSpan(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Replaces the view's text: a cached spannable for the same content is shown as is, otherwise
     * one is built here.
     */
    public static void showEmojiCached(TextView textView, String content, Context context) {
        if (textView == null) return;
        if (context == null) return;
        if (TextUtils.isEmpty(content)) return;
        final List<EmojiInfo> list = EmojiRegistry.getEmojiList(context);
        if (list == null || list.size() == 0) {
            textView.setText(content);
            return;
        }

        if (textCache.containsKey(content)) {
            textView.setText(textCache.get(content));
        } else {
            int size = EmojiTextHelper.measureTextHeight((int) textView.getTextSize());

            // cnt counts every bracket group, registered or not; e.g. "[a][b][c][d][e]" gives 5
            // and is cached, while four groups are not.
            int cnt = 0;
            Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");
            Matcher m = pattern.matcher(content);

            CharSequence ss = textView.getText();
            // When the view already shows exactly this content as a Spannable, spans go onto that
            // object so its other spans, such as a clickable name, are kept; otherwise a new
            // SpannableString is built.
            if (ss instanceof Spannable && content.equals(ss.toString())) {
                Spannable editable = (Spannable) ss;

                while (m.find()) {
                    cnt++;
                    EmojiInfo emoji = EmojiRegistry.getEmojiInfo(m.group());
                    if (emoji != null) {
                        Drawable drawable = getEmojiDrawable(context, emoji.getResID(), size);
                        editable.setSpan(new EmojiSpan(drawable), m.start(), m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                textView.setText(editable);
                if (cnt >= 5) {
                    // The cached object is the one just shown, so later hits display the same
                    // instance.
                    textCache.put(content, editable);
                }
            } else {
                Spannable editable = new SpannableString(content);
                while (m.find()) {
                    cnt++;
                    EmojiInfo emoji = EmojiRegistry.getEmojiInfo(m.group());
                    if (emoji != null) {
                        Drawable drawable = getEmojiDrawable(context, emoji.getResID(), size);
                        editable.setSpan(new EmojiSpan(drawable), m.start(), m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                textView.setText(editable);
                if (cnt >= 5) {
                    textCache.put(content, editable);
                }
            }
        }
    }

    /**
     * On API 24 and above this renders like showEmojiCached and also sets ellipsizing: text with
     * at least one bracket group gets no ellipsize, text with none is truncated at the end. Below
     * 24 it only delegates.
     */
    public static void showEmojiEllipsized(TextView textView, String content, Context context) {
        if (textView == null) return;
        if (context == null) return;
        if (TextUtils.isEmpty(content)) return;
        if (Build.VERSION.SDK_INT < 24) {
            showEmojiCached(textView, content, context);
            return;
        }

        final List<EmojiInfo> list = EmojiRegistry.getEmojiList(context);
        if (list == null || list.size() == 0) {
            textView.setText(content);
            // No emoji list means plain text with truncation at the end.
            setEllipsizeEnabled(textView, false);
            return;
        }

        if (textCache.containsKey(content)) {
            textView.setText(textCache.get(content));
            // 文本缓存只保存含表情的内容，标记缺失时按含表情处理
            Boolean hasEmoji = emojiFlagCache.get(content);
            setEllipsizeEnabled(textView, hasEmoji == null || hasEmoji);
        } else {
            int size = EmojiTextHelper.measureTextHeight((int) textView.getTextSize());

            int cnt = 0;
            Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");
            Matcher m = pattern.matcher(content);

            CharSequence ss = textView.getText();
            Spannable editable;
            // Same reuse rule as showEmojiCached, with both cases sharing one loop.
            if (ss instanceof Spannable && content.equals(ss.toString())) {
                editable = (Spannable) ss;
            } else {
                editable = new SpannableString(content);
            }

            while (m.find()) {
                cnt++;
                EmojiInfo emoji = EmojiRegistry.getEmojiInfo(m.group());
                if (emoji != null) {
                    Drawable drawable = getEmojiDrawable(context, emoji.getResID(), size);
                    editable.setSpan(new EmojiSpan(drawable), m.start(), m.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(editable);

            if (cnt >= 5) {
                textCache.put(content, editable);
            }

            // The flag is stored for every content built here, so a later textCache hit can
            // restore the same ellipsize choice.
            emojiFlagCache.put(content, cnt > 0);
            setEllipsizeEnabled(textView, cnt > 0);
        }
    }

    /**
     * true clears ellipsize by passing null; false truncates at the end.
     */
    private static void setEllipsizeEnabled(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setEllipsize(null);
        } else {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Height from the font's top to its descent, floored; top lies above the baseline and is
     * negative, so e.g. top -20.5 and descent 5.3 give 25. The metrics come from a new Paint's
     * default typeface at this size.
     */
    private static int measureTextHeight(float textSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(textSize);
        Paint.FontMetrics mFontMetrics = mPaint.getFontMetrics();
        return (int) Math.floor(mFontMetrics.descent - mFontMetrics.top);
    }

    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        // Stays 0 when there is no bar or the dimension cannot be found.
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            // The framework dimension is resolved by name at runtime; an id of 0 means it was not
            // found.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // A framework bool resource; an id of 0 means this build does not define it.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            String navBarOverride = readSystemProperty();
            // The property overrides the config: "1" gives no bar, "0" gives a bar, and anything
            // else, null included, keeps the config value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = showNavigationBar;
            }
        } else {
            // Without the config, a device with no permanent menu key is taken to have a bar.
            hasNavigationBar = !ViewConfiguration.get(context)
                    .hasPermanentMenuKey();
        }

        return hasNavigationBar;
    }

    /**
     * 通过反射获取系统属性
     */
    private static String readSystemProperty() {
        String navBarOverride = null;
        // Below API 19, and on any failure, null is returned, which makes hasNavigationBar fall
        // back to the config value.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // android.os.SystemProperties is not in the public SDK, so its static get is
                // reached by reflection and invoked with a null receiver.
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return navBarOverride;
    }

    /**
     * True only when a span in the given array covers exactly start to end in this editable; a
     * null array or editable gives false.
     */
    private static boolean isSpanAt(Editable editable, ImageSpan[] spans, int start, int end) {
        boolean result = false;
        if (spans != null && editable != null) {
            for (ImageSpan span : spans) {
                int spanStart = editable.getSpanStart(span);
                int spanEnd = editable.getSpanEnd(span);
                if (spanStart == start && spanEnd == end) {
                    return true;
                }
            }
        }

        return result;
    }
}
