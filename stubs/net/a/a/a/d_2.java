// Stand-in for pinyin4j's HanyuPinyinVCharType under its obfuscated name.
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class d_2 {
    /** WITH_U_AND_COLON */
    public static final d_2 a = new d_2(HanyuPinyinVCharType.WITH_U_AND_COLON);
    /** WITH_V */
    public static final d_2 b = new d_2(HanyuPinyinVCharType.WITH_V);
    /** WITH_U_UNICODE */
    public static final d_2 c = new d_2(HanyuPinyinVCharType.WITH_U_UNICODE);

    final HanyuPinyinVCharType type;

    private d_2(HanyuPinyinVCharType type) {
        this.type = type;
    }
}
