// Stand-in for pinyin4j's HanyuPinyinCaseType under its obfuscated name.
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;

public final class a_2 {
    /** UPPERCASE */
    public static final a_2 a = new a_2(HanyuPinyinCaseType.UPPERCASE);
    /** LOWERCASE */
    public static final a_2 b = new a_2(HanyuPinyinCaseType.LOWERCASE);

    final HanyuPinyinCaseType type;

    private a_2(HanyuPinyinCaseType type) {
        this.type = type;
    }
}
