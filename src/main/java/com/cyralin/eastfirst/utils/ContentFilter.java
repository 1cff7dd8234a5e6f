/*
 * Static lookups used to classify news content. They cover a fixed list of source names, a fixed
 * set of excluded keys, two channel-type maps filled from asset files, and a comma-separated
 * sensitive-word list read from preferences. The static initializer fills the source list and key
 * set once. The type maps start empty and are filled on a pool thread by loadTypeNames and
 * loadTypePositions, so getTypeName and getTypePosition return their fallbacks until those loads
 * finish. All of this state is static and shared by every caller.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.ExecutorHolder;
import com.cyralin.common.storage.NewsPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 文件说明：新闻来源、排除的key、频道类型配置和敏感词的判断
 */
public class ContentFilter {
    /**
     * Matched with exact, case-sensitive equality, so isNewsSource finds only entries whose text
     * equals the lowercased input.
     */
    private static ArrayList<String> sourceNames = new ArrayList<String>();
    /**
     * A HashSet, so a key added twice below still leaves one entry.
     */
    private static HashSet<String> excludedKeys = new HashSet<String>();

    /**
     * Type-to-name entries from the EachType.txt asset; empty until the load started by
     * loadTypeNames has run.
     */
    static HashMap<String, String> typeNames = new HashMap<>();
    /**
     * Type-to-position entries from EachTypePosition.txt, kept as strings and parsed again on
     * every lookup.
     */
    static HashMap<String, String> typePositions = new HashMap<>();

    static {
        // 来源名称列表
        sourceNames.add("今日头条");
        sourceNames.add("网易新闻");
        sourceNames.add("一点资讯");
        sourceNames.add("腾讯新闻");
        sourceNames.add("uc头条");
        sourceNames.add("新浪新闻");
        sourceNames.add("凤凰新闻");
        sourceNames.add("zaker");
        sourceNames.add("搜狐新闻");
        sourceNames.add("天天快报");
        sourceNames.add("百度新闻");
        sourceNames.add("澎湃新闻");
        sourceNames.add("微博头条");
        sourceNames.add("flipboard");
        sourceNames.add("橘子娱乐");
        sourceNames.add("浙江新闻");
        sourceNames.add("知乎日报");
        sourceNames.add("畅读");
        sourceNames.add("侠盗猎车手 罪恶都市");

        // 排除的内容来自key
        excludedKeys.add("biu_coach_station");
        excludedKeys.add("biu_phone360");
        excludedKeys.add("androidbox");
        excludedKeys.add("ymt360");
        excludedKeys.add("mb_airticket");
        excludedKeys.add("train_service");
        excludedKeys.add("coach_fanchaxun");
        excludedKeys.add("unit_cupsize");
        excludedKeys.add("qq_qianming");
        excludedKeys.add("relation_shixinren_exact");
        excludedKeys.add("relation_qqimage");
        excludedKeys.add("relation_qqskin_card");
        excludedKeys.add("echo_mobile_game");
        excludedKeys.add("credit_card");
        excludedKeys.add("biu_androidbox_mobile");
        excludedKeys.add("coach_sch");
        excludedKeys.add("train1");
        excludedKeys.add("echo_lol_hero");
        excludedKeys.add("airticket_rili");
        excludedKeys.add("biu_tejiajipiao");
        excludedKeys.add("biu_taobao");
        excludedKeys.add("game_gonglue");
        excludedKeys.add("biu_coach_station"); // 汽车服务
        excludedKeys.add("biu_phone360"); // 手机数码
        excludedKeys.add("daikuan_new");  //我要贷款
        excludedKeys.add("androidbox");   // 手机应用
        excludedKeys.add("mb_airticket"); // 机票服务
        excludedKeys.add("train_service"); // 火车票服务
        excludedKeys.add("qq_fenzu");  // qq群组
        excludedKeys.add("qq_qianming"); //qq签名
        excludedKeys.add("relation_qqskin_card"); // qqskin_card

    }

    /**
     * 是否是新闻源
     *
     * @param name 来源名称
     * @return 是新闻源为true
     */
    public static boolean isNewsSource(String name) {
        // Non-empty names are lowercased before the lookup; null or empty names are checked as
        // given.
        if (!TextUtils.isEmpty(name)) {
            return sourceNames.contains(name.toLowerCase());
        }

        return sourceNames.contains(name);
    }

    /**
     * 判断一个key是否是被排除的来源
     *
     * @param key key
     * @return 是被排除的来源为true，否则为false
     */
    public static boolean isExcluded(String key) {
        return excludedKeys.contains(key);
    }

    /**
     * 获取一个type的排列顺序，没有配置时为13
     *
     * @param type 频道类型
     * @return 排列顺序
     */
    public static int getTypePosition(String type) {

        String result = typePositions.get(type);

        try {
            // An unknown type gives a null result. Integer.valueOf throws NumberFormatException
            // for null as well as for non-numeric text, so both cases fall through to 13.
            return Integer.valueOf(result);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 13;
    }

    /**
     * 获取一个type对应的中文名称
     *
     * @param type 频道类型
     * @return 中文名称，没有配置时为"其他"
     */
    public static String getTypeName(String type) {
        String result = typeNames.get(type);

        // A missing or empty configured name falls back to a fixed default name.
        if (TextUtils.isEmpty(result)) {
            result = "\u5176\u4ed6";
        }

        return result;
    }

    /**
     * 加载频道名称配置
     *
     * @param context Context
     */
    public static void loadTypeNames(final Context context) {
        // The emptiness check skips reloading once entries exist. Two calls made before the first
        // load finishes each schedule a load, and the second one writes the same keys again.
        if (typeNames.isEmpty()) {

            ExecutorHolder.getPoolManager().execute(new Runnable() {
                @Override
                public void run() {
                    loadMapFromAsset(context, "EachType.txt", typeNames);
                }
            });
        }
    }

    /**
     * 加载频道位置配置
     *
     * @param context Context
     */
    public static void loadTypePositions(final Context context) {
        if (typePositions.isEmpty()) {
            ExecutorHolder.getPoolManager().execute(new Runnable() {
                @Override
                public void run() {
                    loadMapFromAsset(context, "EachTypePosition.txt", typePositions);
                }
            });
        }
    }

    /**
     * 内容是否包含敏感词
     *
     * @param content 要检查的内容
     * @return true 如果有含敏感词否则false
     */
    public static boolean containsSensitiveWord(String content) {
        boolean result = false;
        // The list is read from preferences on every call, so an update takes effect at once. A
        // missing value defaults to empty, which makes the method return false.
        String words = NewsPreferences.getString(
                AppContext.getContext(), "search_sensitive_words", "");

        if (TextUtils.isEmpty(words) || TextUtils.isEmpty(content)) {
            return result;
        }

        // Both the content and the words are lowercased, so matching ignores case, and the first
        // word found as a substring returns true. Example: words "abc,def" and content "xDEFy"
        // match on def.
        content = content.toLowerCase();
        String[] wordsArray = words.toLowerCase().split(",");

        for (String word : wordsArray) {
            if (content.contains(word)) {
                return true;
            }
        }

        return result;
    }

    // 每行格式为 key:value
    private static void loadMapFromAsset(Context context, String path, Map<String, String> map) {
        // Reads the asset as UTF-8, one line at a time. Errors are printed rather than thrown, and
        // entries put before an error stay in the map.
        try {
            InputStream is = context.getAssets().open(path);
            InputStreamReader isr = new InputStreamReader(is,"UTF-8");
            BufferedReader br = new BufferedReader(isr);

            String lineTxt;
            String strsplit[];

            while ((lineTxt = br.readLine()) != null) {
                // The text before the first colon becomes the key and the text between the first
                // and second colon becomes the value. A line with no colon throws on index 1,
                // which ends the read at that line.
                strsplit = lineTxt.split(":");
                map.put(strsplit[0], strsplit[1]);
            }
            isr.close();
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
    }
}
