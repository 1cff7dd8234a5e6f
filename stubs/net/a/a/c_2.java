// Stand-in for pinyin4j's net.sourceforge.pinyin4j.PinyinHelper under its obfuscated name; hands on to it.
package net.a.a;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class c_2 {
    private c_2() {
    }

    /** toHanyuPinyinStringArray */
    public static String[] a(char ch, net.a.a.a.b_2 format) throws net.a.a.a.a.a_2 {
        try {
            return PinyinHelper.toHanyuPinyinStringArray(ch, format.format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new net.a.a.a.a.a_2(e);
        }
    }
}
