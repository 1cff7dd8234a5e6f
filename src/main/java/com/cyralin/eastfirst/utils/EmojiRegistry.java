/*
 * Maps bracketed emoji tags such as "[微笑]" to drawable resource IDs and exposes them as EmojiInfo
 * objects. A static block fills an insertion-ordered map once at class load. getEmojiList builds
 * the tag list, the EmojiInfo list and a name index lazily on its first call, then reuses them.
 * getEmojiInfo reads only that index, so it finds nothing until getEmojiList has run at least
 * once.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;

import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class EmojiRegistry {

    /**
     * Tag strings in registration order, copied from the map's keys on the first getEmojiList
     * call.
     */
    private static List<String> emojiNames = new ArrayList<String>();
    /**
     * EmojiInfo objects in the same order as emojiNames; built once and then handed out as the
     * same list instance on every call.
     */
    private static List<EmojiInfo> emojiInfos = new ArrayList<EmojiInfo>();

    /**
     * Name-to-EmojiInfo index filled alongside emojiInfos; it stays empty until getEmojiList has
     * built the list.
     */
    private static HashMap<String, EmojiInfo> emojiByName = new HashMap<String, EmojiInfo>();
    /**
     * The LinkedHashMap makes keySet iterate in put order, so the order of the static block below
     * becomes the order of the emoji list.
     */
    private static HashMap<String, Integer> emojiResIds = new LinkedHashMap<String, Integer >();

    static {
        // Each key is the full bracketed tag, brackets included. Putting an existing key again
        // would replace its resource ID but keep its original position in the iteration order.
        emojiResIds.put("[微笑]", R.drawable.emoji_weixiao);
        emojiResIds.put("[撇嘴]", R.drawable.emoji_piezui);
        emojiResIds.put("[色]", R.drawable.emoji_se);
        emojiResIds.put("[酷]", R.drawable.emoji_cool);
        emojiResIds.put("[哭]", R.drawable.emoji_ku);

        emojiResIds.put("[害羞]", R.drawable.emoji_haixiu);
        emojiResIds.put("[闭嘴]", R.drawable.emoji_bizui);
        emojiResIds.put("[困]", R.drawable.emoji_kun);
        emojiResIds.put("[大哭]", R.drawable.emoji_daku);
        emojiResIds.put("[尴尬]", R.drawable.emoji_ganga);

        emojiResIds.put("[发怒]", R.drawable.emoji_fanu);
        emojiResIds.put("[调皮]", R.drawable.emoji_tiaopi);
        emojiResIds.put("[惊恐]", R.drawable.emoji_jingkong);
        emojiResIds.put("[难过]", R.drawable.emoji_nanguo);
        emojiResIds.put("[流汗]", R.drawable.emoji_liuhan);

        emojiResIds.put("[抓狂]", R.drawable.emoji_zhuakuang);
        emojiResIds.put("[吐]", R.drawable.emoji_tu);
        emojiResIds.put("[偷笑]", R.drawable.emoji_touxiao);
        emojiResIds.put("[可爱]", R.drawable.emoji_keai);
        emojiResIds.put("[白眼]", R.drawable.emoji_baiyan);

        emojiResIds.put("[傲慢]", R.drawable.emoji_aoman);
        emojiResIds.put("[憨笑]", R.drawable.emoji_hanxiao);
        emojiResIds.put("[悠闲]", R.drawable.emoji_youxian);
        emojiResIds.put("[加油]", R.drawable.emoji_jiayou);
        emojiResIds.put("[怒骂]", R.drawable.emoji_numa);

        emojiResIds.put("[疑问]", R.drawable.emoji_yiwen);
        emojiResIds.put("[嘘]", R.drawable.emoji_xu);
        emojiResIds.put("[晕]", R.drawable.emoji_yun);
        emojiResIds.put("[拒绝]", R.drawable.emoji_jujue);
        emojiResIds.put("[敲打]", R.drawable.emoji_qiaoda);

        emojiResIds.put("[再见]", R.drawable.emoji_zaijian);
        emojiResIds.put("[擦汗]", R.drawable.emoji_cahan);
        emojiResIds.put("[抠鼻]", R.drawable.emoji_koubi);
        emojiResIds.put("[鼓掌]", R.drawable.emoji_guzhang);
        emojiResIds.put("[坏笑]", R.drawable.emoji_huaixiao);
        emojiResIds.put("[左哼哼]", R.drawable.emoji_zuohengheng);
        emojiResIds.put("[右哼哼]", R.drawable.emoji_youhengheng);
        emojiResIds.put("[哈欠]", R.drawable.emoji_haqi);
        emojiResIds.put("[鄙视]", R.drawable.emoji_bishi);
        emojiResIds.put("[委屈]", R.drawable.emoji_weiqu);
        emojiResIds.put("[想哭]", R.drawable.emoji_xiangku);
        emojiResIds.put("[阴险]", R.drawable.emoji_yinxian);
        emojiResIds.put("[亲亲]", R.drawable.emoji_qinqin);
        emojiResIds.put("[可怜]", R.drawable.emoji_kelian);
        emojiResIds.put("[斜眼笑]", R.drawable.emoji_xieyanxiao);
        emojiResIds.put("[电影]", R.drawable.emoji_dianying);
        emojiResIds.put("[哦]", R.drawable.emoji_o);
        emojiResIds.put("[囧]", R.drawable.emoji_jiong);
        emojiResIds.put("[想静静]", R.drawable.emoji_xiangjingjing);
        emojiResIds.put("[衰]", R.drawable.emoji_shuai);
        emojiResIds.put("[美]", R.drawable.emoji_mei);
        emojiResIds.put("[抱抱]", R.drawable.emoji_baobao);
        emojiResIds.put("[勾引]", R.drawable.emoji_gouyin);
        emojiResIds.put("[抱拳]", R.drawable.emoji_baoquan);
        emojiResIds.put("[拳头]", R.drawable.emoji_quantou);
        emojiResIds.put("[强]", R.drawable.emoji_qiang);
        emojiResIds.put("[弱]", R.drawable.emoji_ruo);
        emojiResIds.put("[OK]", R.drawable.emoji_ok);
        emojiResIds.put("[握手]", R.drawable.emoji_woshou);
        emojiResIds.put("[胜利]", R.drawable.emoji_shengli);
        emojiResIds.put("[NO]", R.drawable.emoji_no);
        emojiResIds.put("[鞭炮]", R.drawable.emoji_bianpao);
        emojiResIds.put("[灯笼]", R.drawable.emoji_denglong);
        emojiResIds.put("[蜡烛]", R.drawable.emoji_lazhu);
        emojiResIds.put("[红包]", R.drawable.emoji_hongbao);
        emojiResIds.put("[双喜]", R.drawable.emoji_xi);
        emojiResIds.put("[棒棒糖]", R.drawable.emoji_bangbangtang);
        emojiResIds.put("[药]", R.drawable.emoji_yao);
        emojiResIds.put("[喝彩]", R.drawable.emoji_hecai);
        emojiResIds.put("[喝奶]", R.drawable.emoji_naiping);
        emojiResIds.put("[飞行]", R.drawable.emoji_feixing);
        emojiResIds.put("[手枪]", R.drawable.emoji_shouqiang);
        emojiResIds.put("[钞票]", R.drawable.emoji_chaopiao);
        emojiResIds.put("[蛋]", R.drawable.emoji_jidan);
        emojiResIds.put("[爆筋]", R.drawable.emoji_baojin);
        emojiResIds.put("[啤酒]", R.drawable.emoji_pijiu);
        emojiResIds.put("[篮球]", R.drawable.emoji_lanqiu);
        emojiResIds.put("[乒乓球]", R.drawable.emoji_pingpangqiupai);
        emojiResIds.put("[菜刀]", R.drawable.emoji_caidao);
        emojiResIds.put("[西瓜]", R.drawable.emoji_xigua);
        emojiResIds.put("[刀]", R.drawable.emoji_dao);
        emojiResIds.put("[咖啡]", R.drawable.emoji_kafei);
        emojiResIds.put("[猪头]", R.drawable.emoji_zhutou);
        emojiResIds.put("[玫瑰]", R.drawable.emoji_meigui);
        emojiResIds.put("[凋谢]", R.drawable.emoji_kuwei);
        emojiResIds.put("[嘴唇]", R.drawable.emoji_zuichun);
        emojiResIds.put("[蛋糕]", R.drawable.emoji_dangao);
        emojiResIds.put("[闪电]", R.drawable.emoji_shandian);
        emojiResIds.put("[炸弹]", R.drawable.emoji_zhadan);
        emojiResIds.put("[足球]", R.drawable.emoji_zuqiu);
        emojiResIds.put("[饭]", R.drawable.emoji_fan);
        emojiResIds.put("[瓢虫]", R.drawable.emoji_piaochong);
        emojiResIds.put("[粑粑]", R.drawable.emoji_dabian);
        emojiResIds.put("[太阳]", R.drawable.emoji_taiyang);
        emojiResIds.put("[月亮]", R.drawable.emoji_yueliang);
        emojiResIds.put("[礼物]", R.drawable.emoji_liwu);
        emojiResIds.put("[爱心]", R.drawable.emoji_aixin);
        emojiResIds.put("[心碎]", R.drawable.emoji_xinsui);

    }

    /**
     * Appends every map key to emojiNames in insertion order without clearing the list first, so
     * getEmojiList clears it before calling.
     */
    private static void loadEmojiNames(Context context) {
        try {
            for (String name : emojiResIds.keySet())
                emojiNames.add(name);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds in two lazy stages, names first and then EmojiInfo objects. Each stage runs only
     * while its list is empty, so later calls do no work and return the cached list.
     */
    public static List<EmojiInfo> getEmojiList(Context context) {
        if ( emojiNames.size() == 0 ) {
            // Clearing the index together with the names keeps emojiByName from holding entries
            // for tags that are no longer listed.
            emojiNames.clear();
            emojiByName.clear();
            loadEmojiNames(context);
        }
        // On the first call this creates one EmojiInfo per tag, e.g. "[微笑]" with
        // R.drawable.emoji_weixiao. Later calls skip the loop because the list is no longer empty.
        if (emojiInfos.size() == 0 ) {
            for ( int i = 0; i < emojiNames.size(); i++ ) {
                String name = emojiNames.get(i);
                if ( emojiResIds.containsKey(name) ) {
                    // The map value is an Integer and is unboxed to int here for setResID.
                    int resId = emojiResIds.get(name);
                    EmojiInfo info = new EmojiInfo();
                    info.setName(name);
                    info.setResID(resId);
                    emojiInfos.add(info);
                    // Registering each new object here is what lets getEmojiInfo find it by tag
                    // later.
                    emojiByName.put(name, info);
                }
            }
        }
        // Returns the static list itself, not a copy, so any change a caller makes to it shows up
        // in later calls.
        return emojiInfos;
    }


    /**
     * Returns null for a null name, for a tag that is not registered, and for every tag before
     * getEmojiList has filled the index.
     */
    public static EmojiInfo getEmojiInfo(String name) {
        if ( name != null && emojiByName.containsKey(name) )
            return emojiByName.get(name);
        return null;
    }
}
