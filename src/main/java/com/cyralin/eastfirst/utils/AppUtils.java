/*
 * Static helpers shared across the app. They read resources and preferences through the global
 * context from AppState, convert between dp, sp and px, and turn timestamps into relative labels
 * taken from string arrays. They also style channel buttons and the status bar, and hold a few
 * pieces of shared static state: the text-size fields, the cached user agent, the last parsed time
 * and VideoPlayManager.lastPlayTime. The helpers at the end only forward to the methods above them
 * under other names. All resource and preference helpers depend on AppState already holding a
 * context.
 */
package com.cyralin.eastfirst.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.toutiao.yangtse.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App部分工具类
 */

public class AppUtils {

    /**
     * 文字大小
     */
    public static int textSizeSmall = 14;
    /**
     * Font sizes in sp; currentTextSize starts at the normal size and is reloaded from the
     * "text_size" preference by updateDisplayDensity.
     */
    public static int textSizeNormal = 16;
    public static int textSizeLarge = 18;
    public static int textSizeXLarge = 20;
    // 当前字体
    public static int currentTextSize = textSizeNormal;

    /**
     * The same sizes as the detail page and search items read them; textSize is the detail
     * page's own copy of the "text_size" setting.
     */
    public static int sizeSmall = textSizeSmall;
    public static int sizeNormal = textSizeNormal;
    public static int sizeLarge = textSizeLarge;
    public static int sizeXLarge = textSizeXLarge;
    public static int textSize = textSizeNormal;
    public static int fontSize = textSizeNormal;
    private static int displayFlag = 1;
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    // 按钮颜色
    private static int[] dayChannelColors = {R.color.tuiguang_day, R.color.re_day,
            R.color.shiping_day, R.color.zhuanti_day, R.color.tu_day, R.color.jian_day,
            R.color.nuan_day, R.color.east_day, R.color.stick_day};
    /**
     * Same slot order as dayChannelColors, so applyChannelButtonStyle can index both arrays with
     * the same position for a given channel type.
     */
    private static int[] nightChannelColors = {R.color.tuiguang_night, R.color.re_night,
            R.color.shiping_night, R.color.zhuanti_night, R.color.tu_night, R.color.jian_night,
            R.color.nuan_night, R.color.east_night, R.color.stick_night};
    /**
     * Filled once by initUserAgent and returned by getUserAgent; stays null until initUserAgent
     * succeeds.
     */
    private static String userAgent;
    /**
     * Last value parsed by formatPublishTimeString; it is overwritten on each successful parse.
     */
    private static long parsedTimeMillis;


    public static Context getContext() {
        return AppState.getContext();
    }

    public static int getMainThreadId() {
        return AppState.getThreadId();
    }

    /**
     * Copies the screen density into AppState.textScale and reloads currentTextSize from the
     * "text_size" preference, falling back to 16 when the preference is unset.
     */
    public static void updateDisplayDensity() {
        AppState.textScale = getContext().getResources().getDisplayMetrics().density;
        currentTextSize = NewsPreferences.getInt(getContext(), "text_size", textSizeNormal);
    }

    /**
     * 返回主线程的Handler
     */
    public static Handler getMainHandler() {
        return AppState.getHandler();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    /**
     * dp转px
     *
     * @param dp dp value
     * @return px value
     */
    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g.
        // density 2.75 and 10dp give 27.5 + 0.5 = 28.
        return (int) (getContext().getResources().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * sp转px
     *
     * @param sp sp value
     * @return px value
     */
    public static int spToPx(float sp) {
        // Uses scaledDensity, so the user's font-size setting affects the result, unlike dpToPx.
        return (int) (getContext().getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }

    /**
     * 像素转dp
     *
     * @param pxValue 像素
     * @return dp
     */
    public static int pxToDp(int pxValue) {
        // Rounds the same way as dpToPx, e.g. 100px at density 3 gives 33.33 + 0.5, cast to 33.
        return (int) (pxValue / getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    public static boolean isOnMainThread() {
        // Compares the stored main thread id with the kernel thread id of the caller, so it works
        // from any thread without a Looper.
        return getMainThreadId() == android.os.Process.myTid();
    }

    /**
     * On the main thread the runnable runs at once and synchronously; from any other thread it is
     * posted, so the caller returns before it runs.
     */
    public static void runOnUiThread(Runnable run) {
        if (isOnMainThread()) {
            run.run();
        } else {
            getMainHandler().post(run);
        }
    }

    /**
     * 将光标移到最后
     */
    public static void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        // Selection.setSelection needs a Spannable; text of any other type leaves the cursor where
        // it is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    public static ColorStateList getColorStateList(int resId) {
        return getContext().getResources().getColorStateList(resId);
    }

    public static View inflateView(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int getDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    /**
     * Builds a new formatter on each call, so no formatter state is shared between threads; the
     * string is read in the default time zone, and a mismatch throws ParseException to the caller.
     */
    public static long parseTimeMillis(String timeStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.parse(timeStr).getTime();
    }


    /**
     * 解析时间
     *
     * @param time 时间戳
     * @return 解析后的时间
     */
    public static String formatTimestamp(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    /**
     * Returns an empty string when the input is null or empty or cannot be parsed; otherwise it
     * stores the parsed millis in parsedTimeMillis and formats them with formatPublishTime.
     */
    public static String formatPublishTimeString(String timeStr) {
        String formattedTime = "";
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                parsedTimeMillis = parseTimeMillis(timeStr);
                formattedTime = formatPublishTime(parsedTimeMillis);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedTime;
    }

    /**
     * Turns the age of a timestamp into a label from news_list_time_style, so the array needs at
     * least five entries. The age is counted in whole minutes; a future time gives zero or less
     * and takes entry 0. Example: an age of 90 minutes gives 90 / 60 = 1 followed by entry 2; 3000
     * minutes gives 2 followed by entry 3. Exactly 30 days still takes the day branch, so it shows
     * 30 and entry 3.
     */
    public static String formatPublishTime(long time) {
        String[] goodsTime = getStringArray(R.array.news_list_time_style);
        long curtime = System.currentTimeMillis();
        int difvalue = (int) ((curtime - time) / (long) (1000 * 60));
        if (difvalue <= 0) {
            return goodsTime[0];
        } else if (difvalue >= 1 && difvalue < 60) {
            return difvalue + goodsTime[1];
        } else if (difvalue < 24 * 60 && difvalue >= 60) {
            return difvalue / 60 + goodsTime[2];
        } else if (difvalue <= 30 * 24 * 60 && difvalue >= 24 * 60) {
            return difvalue / (24 * 60) + goodsTime[3];
        } else if (difvalue >= 30 * 24 * 60) {
            return difvalue / (30 * 24 * 60) + goodsTime[4];
        } else {
            return goodsTime[0];
        }
    }

    /**
     * Like formatPublishTime, but reads news_list_divider_style and needs only four entries. Entry
     * 0 covers ages of up to 10 minutes and also anything older than 30 days.
     */
    public static String formatDividerTime(long time) {
        String[] goodsTime = getStringArray(R.array.news_list_divider_style);
        long curtime = System.currentTimeMillis();
        int difvalue = (int) ((curtime - time) / (long) (1000 * 60));
        if (difvalue <= 10) {
            return goodsTime[0];
        } else if (difvalue > 10 && difvalue < 60) {
            return difvalue + goodsTime[1];
        } else if (difvalue < 24 * 60 && difvalue >= 60) {
            return difvalue / 60 + goodsTime[2];
        } else if (difvalue <= 30 * 24 * 60 && difvalue >= 24 * 60) {
            return difvalue / (24 * 60) + goodsTime[3];
        } else {
            return goodsTime[0];
        }
    }

    /**
     * Can be called from any thread; the toast itself is always shown on the main thread through
     * runOnUiThread.
     */
    public static void showToast(final String str) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                MToast.showToast(getContext(), str, 1);
            }
        });
    }

    /**
     * A null view is ignored here, whereas setTextColorRes needs a non-null TextView.
     */
    public static void setBackgroundColorRes(View view, int textColorRes) {
        if (view != null) {
            view.setBackgroundColor(getContext().getResources().getColor(textColorRes));
        }
    }

    public static void setTextColorRes(TextView tv, int textColorRes) {
        tv.setTextColor(getContext().getResources().getColor(textColorRes));
    }

    /**
     * 解析时间
     */
    public static String formatTime(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    public static String formatDefaultTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    /**
     * 格式化时间
     */
    public static String reformatDate(String str, String formatstr, String reformatstr) {
        String date = "";
        try {

            SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
            formatter.setLenient(false);
            Date d = formatter.parse(str);
            date = new SimpleDateFormat(reformatstr).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 设置频道按钮
     */
    public static void setChannelButtonStyle(TextView tv, int resId, boolean isNightTheme) {
        applyChannelButtonStyle(tv, resId, isNightTheme);
    }

    /**
     * Maps a channel type from 0 to 7 to a text colour slot and a background drawable, with
     * separate day and night sets. Types 6 and 7 share the remen background but take different
     * colours. Any other value leaves the TextView untouched. Every case clears the button text.
     */
    public static void applyChannelButtonStyle(TextView tv, int resId, boolean isNightTheme) {
        if (isNightTheme) {
            switch (resId) {
                case 0:
                    setButtonStyle(tv, "", nightChannelColors[6], R.drawable.bg_btn_channel_sharp_nuan_night);
                    break;
                case 1:
                    setButtonStyle(tv, "", nightChannelColors[0], R.drawable.bg_btn_channel_sharp_tuiguang_night);
                    break;
                case 2:
                    setButtonStyle(tv, "", nightChannelColors[7], R.drawable.bg_btn_channel_sharp_east_night);
                    break;
                case 3:
                    setButtonStyle(tv, "", nightChannelColors[2], R.drawable.bg_btn_channel_sharp_shiping_night);
                    break;
                case 4:
                    setButtonStyle(tv, "", nightChannelColors[3], R.drawable.bg_btn_channel_sharp_zhuanti_night);
                    break;
                case 5:
                    setButtonStyle(tv, "", nightChannelColors[5], R.drawable.bg_btn_channel_sharp_jian_night);
                    break;
                case 6:
                    setButtonStyle(tv, "", nightChannelColors[1], R.drawable.bg_btn_channel_sharp_remen_night);
                    break;
                case 7:
                    setButtonStyle(tv, "", nightChannelColors[8], R.drawable.bg_btn_channel_sharp_remen_night);
                    break;
            }
        } else {
            switch (resId) {
                case 0:
                    setButtonStyle(tv, "", dayChannelColors[6], R.drawable.bg_btn_channel_sharp_nuan);
                    break;
                case 1:
                    setButtonStyle(tv, "", dayChannelColors[0], R.drawable.bg_btn_channel_sharp_tuiguang);
                    break;
                case 2:
                    setButtonStyle(tv, "", dayChannelColors[7], R.drawable.bg_btn_channel_sharp_east);
                    break;
                case 3:
                    setButtonStyle(tv, "", dayChannelColors[2], R.drawable.bg_btn_channel_sharp_shiping);
                    break;
                case 4:
                    setButtonStyle(tv, "", dayChannelColors[3], R.drawable.bg_btn_channel_sharp_zhuanti);
                    break;
                case 5:
                    setButtonStyle(tv, "", dayChannelColors[5], R.drawable.bg_btn_channel_sharp_jian);
                    break;
                case 6:
                    setButtonStyle(tv, "", dayChannelColors[1], R.drawable.bg_btn_channel_sharp_remen);
                    break;
                case 7:
                    setButtonStyle(tv, "", dayChannelColors[8], R.drawable.bg_btn_channel_sharp_remen);
                    break;
            }
        }
    }

    public static void setButtonStyle(TextView button, String text, int colorRes, int bgRes) {
        button.setText(text);
        // These padding values are raw pixels, not dp, so the visual gap varies with screen
        // density.
        button.setPadding(7, 0, 7, 2);
        // The colour comes from ResourceCache instead of Resources, so repeated channel buttons
        // reuse the cached value.
        button.setTextColor(ResourceCache.getCachedColor(colorRes));
        button.setBackgroundResource(bgRes);
    }

    /**
     * On API 19 and above this makes the status bar translucent, then tints it through a
     * BackgroundHelper: main_red_night in night mode, black otherwise. The helper is returned so
     * callers can change the tint later; setupDarkStatusBar and setupPlainStatusBar do the same
     * setup but return nothing.
     */
    public static BackgroundHelper setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatusBar(activity, true);
        }

        BackgroundHelper bgHelper = new BackgroundHelper(activity);
        bgHelper.setTintEnabled(true);
        if (AppState.nightMode) {
            bgHelper.setColorRes(R.color.main_red_night);
        } else {
            bgHelper.setColorRes(android.R.color.black);
        }

        return bgHelper;
    }

    public static void setupDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatusBar(activity, true);
        }

        BackgroundHelper bgHelper = new BackgroundHelper(activity);
        bgHelper.setTintEnabled(true);
        bgHelper.setColorRes(R.color.black);
    }

    public static void setupPlainStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatusBar(activity, true);
        }

        BackgroundHelper bgHelper = new BackgroundHelper(activity);
        // Tinting is turned off, so only the translucent flag affects the status bar here.
        bgHelper.setTintEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatusBar(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The flag change on the copied params takes effect only once the params are written back
        // with setAttributes.
        win.setAttributes(winParams);
    }

    /**
     * 判断频道
     */
    public static int indexOfChannel(List<TitleInfo> list, String str) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("channelmana", str + "----" + list.get(i).getName());
            if (str.equals(list.get(i).getName())) {
                Log.e("channelmana", "" + i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取字体缩放比例
     */
    public static float getFontScale() {
        Configuration cfg = new Configuration();
        try {
            Class<?> manager = Class.forName("android.app.ActivityManagerNative");
            Method method = manager.getMethod("getDefault");
            Object getDefault = method.invoke(manager);
            Method methodfont = getDefault.getClass().getMethod("getConfiguration");
            Object currentconfig = methodfont.invoke(getDefault);
            cfg.updateFrom((Configuration) currentconfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cfg.fontScale;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the system resources, so the metrics still describe the
        // screen, but they do not reflect any app-level overrides.
        Resources resources = (null == context) ? Resources.getSystem() : context.getResources();

        return resources.getDisplayMetrics();
    }

    /**
     * 网络类型为2且距上次记录时间超过40分钟时返回true
     */
    public static boolean shouldShowUpdateTip(Context context) {
        boolean isWifiActive = NetworkUtils.getNetworkType(context) == 2;
        boolean timeWithin = (System.currentTimeMillis() - VideoPlayManager.lastPlayTime > 2400000L);//40分钟之外
        return isWifiActive && timeWithin;
    }

    /**
     * 网络类型为2且距上次记录时间不到40分钟时返回true
     */
    public static boolean isWithinPromptWindow(Context context) {
        boolean isWifiActive = NetworkUtils.getNetworkType(context) == 2;
        // The strict opposite time test of shouldShowUpdateTip, against the same lastPlayTime
        // field that recordPromptTime sets.
        boolean timeWithin = (System.currentTimeMillis() - VideoPlayManager.lastPlayTime < 2400000L);//40分钟之内
        return isWifiActive && timeWithin;
    }

    /**
     * 记录最近一次提示时间
     */
    public static void recordPromptTime() {
        // Writes the shared timestamp that both 40-minute checks above read.
        VideoPlayManager.lastPlayTime = System.currentTimeMillis();
    }

    /**
     * 将字节数格式化为MB显示，为0时返回空串
     *
     * @param flowPrice 字节数
     */
    public static String formatMegabytes(int flowPrice) {

        if (flowPrice == 0) {
            return "";
        }

        // Divides by 1024 * 1024, so 1,048,576 bytes give "1.00" and 1,572,864 give "1.50"; the
        // rounding is done by the shared "0.00" DecimalFormat.
        float price = flowPrice / (1024f * 1024f);

        return decimalFormat.format(price) + "";

    }

    /**
     * 集合中移除空元素
     */
    public static <T> void removeNullElements(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // Walks from the end, so removing an element only shifts indexes that have already been
        // visited; remove(int) deletes by position, not by value.
        for (int i = list.size() - 1; i >= 0; --i) {
            final T element = list.get(i);
            if (element == null) {
                list.remove(i);
            }
        }
    }

    /**
     * 在view外部抬起手指时隐藏view
     */
    public static void hideViewOnTouchOutside(MotionEvent event, View view) {
        if (view == null) {
            return;
        }
        // 手指抬起时
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 触摸点为当前位置
            int action_x = (int) event.getRawX();
            int action_y = (int) event.getRawY();

            // 获取view在屏幕上的位置
            int x = 0, y = 0;

            int[] location = new int[2];
            view.getLocationOnScreen(location);
            x = location[0];
            y = location[1];

            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();

            // view所占的矩形区域
            final Rect rect = new Rect(x, y, x + width, y + height);
            if (!rect.contains(action_x, action_y)) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 记录应用打开次数
     */
    public static void recordAppOpenCount() {
        // Every call first bumps the stored open count, even when the guide logic below returns
        // early.
        int local_count = NewsPreferences.getInt(AppUtils.getContext(), "local_open_app_number", 0);
        NewsPreferences.putInt(AppUtils.getContext(), "local_open_app_number", ++local_count);

        int xxlTopValue = 0;
        try {
            String xxl_top = NewsPreferences.getString(AppUtils.getContext(), "login_guide_xxl_top", "0");
            // A non-numeric threshold keeps xxlTopValue at 0, which the next check treats as "no
            // guide".
            xxlTopValue = Integer.parseInt(xxl_top);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (xxlTopValue == 0) {
            return;
        }

        // 判断是否需要显示引导
        if (NewsPreferences.getBoolean(AppUtils.getContext(), "need_show_xxl_login_guide_view", false)) {
            // With a threshold of 3, opens 1 to 3 leave the guide flag on; on the 4th open the
            // count is 4 > 3, so the flag is switched off and the stored count is set back to 3.
            if (local_count > xxlTopValue) {

                // 本地关闭显示开关
                NewsPreferences.putBoolean(AppUtils.getContext(), "need_show_xxl_login_guide_view", false);
                NewsPreferences.putInt(AppUtils.getContext(), "local_open_app_number", xxlTopValue);
            }
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * webview初始化userAgent
     */
    public static void initUserAgent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (userAgent == null || userAgent.equals("")) {
            try {
                if (Build.VERSION.SDK_INT >= 17) {
                    userAgent = WebSettings.getDefaultUserAgent(AppUtils.getContext());
                } else {
                    try {
                        Class webSettingsClassicClass = Class.forName("android.webkit.WebSettingsClassic"); // 辅助类
                        Class webViewClassicClass = Class.forName("android.webkit.WebViewClassic"); // 辅助类
                        Constructor constructor = webSettingsClassicClass.getDeclaredConstructor(Context.class, webViewClassicClass); // 获得私有构造方法
                        constructor.setAccessible(true);
                        Method getUASMethod = webSettingsClassicClass.getMethod("getUserAgentString"); // 获得 UA 方法
                        Object webSettingsClassic = constructor.newInstance(AppUtils.getContext(), null); // 构建对象
                        userAgent = (String) getUASMethod.invoke(webSettingsClassic);
                    } catch (Exception e) {
                        e.printStackTrace();
                        WebView webview = new WebView(activity);
                        WebSettings settings = webview.getSettings();
                        if (settings != null) {
                            userAgent = settings.getUserAgentString();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自适应文本大小,文字宽度超过可用宽度时逐步缩小字号
     *
     * @param textView       目标TextView
     * @param textViewsWidth 当前textView的宽度
     * @param content        显示的文字
     */
    public static void autoSizeText(TextView textView, int textViewsWidth, String content) {
        // The usable width is the view width minus its horizontal padding, minus a further 10px
        // margin; a result of zero or less leaves the text size unchanged.
        int width = textViewsWidth - textView.getPaddingLeft() - textView.getPaddingRight() - 10;
        if (width > 0) {
            // Measuring with a copy of the paint keeps the view's own paint unchanged until the
            // final size is chosen.
            TextPaint textPaintClone = new TextPaint(textView.getPaint());
            float size = textPaintClone.getTextSize();
            // Shrinks the size one pixel at a time and stops at the first size whose measured
            // width fits, which is then applied in px units.
            while (textPaintClone.measureText(content) > width) {
                size--;
                textPaintClone.setTextSize(size);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * 设置高亮文字
     */
    public static SpannableStringBuilder highlightText(String string, int textColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        Pattern pattern = Pattern.compile("<%%" + "" + "%%>");
        Matcher matcher = pattern.matcher(string);
        while (matcher.find()) {
            String oldStr = matcher.group();
            String newStr = oldStr.replace("<%%", "").replace("%%>", "");//去掉标记
            if (!newStr.equals("")) {
                int strLength = newStr.length();
                // The span starts just after the opening marker, so it covers only the text
                // between the markers while they are still in the builder.
                int start = matcher.start() + "<%%".length();
                spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), start, start + strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ForegroundColorSpan[] spans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), ForegroundColorSpan.class);
        if (spans != null && spans.length > 0) {
            // Removes the markers around each coloured span, working through the spans from the
            // last to the first. For each span the closing marker is cut before the opening one:
            // the first cut lies after start, so start is still valid for the second cut.
            for (int i = spans.length - 1; i >= 0; i--) {
                ForegroundColorSpan span = spans[i];
                if (span == null) {
                    continue;
                }
                int start = spannableStringBuilder.getSpanStart(span);
                int end = spannableStringBuilder.getSpanEnd(span);
                spannableStringBuilder.replace(end, end + "%%>".length(), "");
                spannableStringBuilder.replace(start - "<%%".length(), start, "");
            }
        }
        return spannableStringBuilder;
    }

    // ---- the same helpers under the names their callers use

    public static View inflate(int layoutId) {
        return inflateView(layoutId);
    }

    public static int getColor2(int colorId) {
        return getColor(colorId);
    }

    public static int getResColor(int colorId) {
        return getColor(colorId);
    }

    public static String getString4(int resId) {
        return getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static Drawable getDrawable2(int resId) {
        return getDrawable(resId);
    }

    public static ColorStateList getColorStateList2(int resId) {
        return getColorStateList(resId);
    }

    public static int getDimensionPixelSize2(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimenPixels(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        return getDisplayMetrics(context);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static float getTextScale() {
        return getFontScale();
    }

    public static String getTimeText(long time) {
        return formatPublishTime(time);
    }

    public static String formatFileSize(int size) {
        return formatMegabytes(size);
    }

    public static void hideOnOutsideTouch(MotionEvent event, View view) {
        hideViewOnTouchOutside(event, view);
    }

    /**
     * Passes on the BackgroundHelper from setupStatusBar, so callers can retint the status bar
     * later.
     */
    public static BackgroundHelper initStatusBar(Activity activity) {
        return setupStatusBar(activity);
    }
}
