// Stand-in for pinyin4j's HanyuPinyinToneType under its obfuscated name.
package net.a.a.a;

import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class c_2 {
    /** WITH_TONE_NUMBER */
    public static final c_2 a = new c_2(HanyuPinyinToneType.WITH_TONE_NUMBER);
    /** WITHOUT_TONE */
    public static final c_2 b = new c_2(HanyuPinyinToneType.WITHOUT_TONE);
    /** WITH_TONE_MARK */
    public static final c_2 c = new c_2(HanyuPinyinToneType.WITH_TONE_MARK);

    final HanyuPinyinToneType type;

    private c_2(HanyuPinyinToneType type) {
        this.type = type;
    }
}
