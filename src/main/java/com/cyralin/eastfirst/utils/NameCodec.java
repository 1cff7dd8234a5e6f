/*
 * Strips characters from names. Each code point in the listed symbol, private-use,
 * variation-selector and surrogate ranges, or at or above U+10000, is left out, and the rest are
 * kept in order.
 */
package com.cyralin.eastfirst.utils;

public class NameCodec {

    /**
     * Every code point from 0x10000 up counts as removable, together with the listed BMP ranges,
     * which include the whole surrogate block 0xD800–0xDFFF.
     */
    private static boolean isEmojiCodePoint(int unicode) {
        return (unicode >= 0x2600 && unicode <= 0x27BF)
                || unicode == 0x303D
                || unicode == 0x2049
                || unicode == 0x203C
                || (unicode >= 0x2000 && unicode <= 0x200F)
                || (unicode >= 0x2028 && unicode <= 0x202F)
                || unicode == 0x205F
                || (unicode >= 0x2065 && unicode <= 0x206F)
                || (unicode >= 0x2100 && unicode <= 0x218F)
                || (unicode >= 0x2300 && unicode <= 0x24FF)
                || (unicode >= 0x2B00 && unicode <= 0x2BFF)
                || (unicode >= 0x2900 && unicode <= 0x297F)
                || (unicode >= 0x3200 && unicode <= 0x32FF)
                || (unicode >= 0xD800 && unicode <= 0xDFFF)
                || (unicode >= 0xE000 && unicode <= 0xF8FF)
                || (unicode >= 0xFE00 && unicode <= 0xFE0F)
                || unicode >= 0x10000;
    }


    public static String removeEmoji(String input) {

        StringBuilder sb = new StringBuilder();
        if (input != null) {
            for (int i = 0; i < input.length(); ) {
                int unicode = input.codePointAt(i);
                if (isEmojiCodePoint(unicode)) {
                    // Advances one char only. For a pair such as U+1F600, the low surrogate is
                    // seen next on its own, falls in 0xD800–0xDFFF and is dropped too, so both
                    // halves go.
                    i++;
                } else {
                    sb.append(input.charAt(i++));
                }
            }
        }
        return sb.toString();
    }
}
