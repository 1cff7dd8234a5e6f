// Stand-in for pinyin4j's HanyuPinyinOutputFormat under its obfuscated name; hands on to it.
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public final class b_2 {
    public final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /** setCaseType */
    public void a(a_2 caseType) {
        format.setCaseType(caseType.type);
    }

    /** setToneType */
    public void a(c_2 toneType) {
        format.setToneType(toneType.type);
    }

    /** setVCharType */
    public void a(d_2 vCharType) {
        format.setVCharType(vCharType.type);
    }
}
