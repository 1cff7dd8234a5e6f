/*
 * Text helpers that accept null where String methods would throw, mostly returning false or null
 * for it. equals underlies equalsAny and isEqual, contains underlies containsAny, startsWith
 * underlies startsWithAny, and substring(text, start) forwards to the clipped three-argument form.
 * replaceAll and replaceEach differ in whether replaced text can be matched again.
 */
package com.gx.dfttsdk.live.core_framework.utils.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Null-safe text helpers of the SDK: a null text counts as empty and gives null or false back
 * instead of throwing.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    /**
     * Compares by content, so a StringBuilder "ab" equals the String "ab"; two nulls are equal.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equals(b.toString());
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return equals(a, b);
    }

    /**
     * True when text equals any of the candidates.
     */
    public static boolean equalsAny(CharSequence text, CharSequence... candidates) {
        // A null text matches a null candidate, since equals treats two nulls as equal.
        if (candidates != null) {
            for (CharSequence candidate : candidates) {
                if (equals(text, candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when text holds search.
     */
    public static boolean contains(CharSequence text, CharSequence search) {
        if (text == null || search == null) {
            return false;
        }
        // An empty search is always found.
        return text.toString().contains(search);
    }

    /**
     * True when text holds any of the searched parts.
     */
    public static boolean containsAny(CharSequence text, CharSequence... searches) {
        if (searches != null) {
            for (CharSequence search : searches) {
                // Empty searches are skipped, so containsAny("abc", "") is false though
                // contains("abc", "") is true.
                if (!isEmpty(search) && contains(text, search)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean startsWith(CharSequence text, CharSequence prefix) {
        if (text == null || prefix == null) {
            return false;
        }
        return text.toString().startsWith(prefix.toString());
    }

    public static boolean startsWithAny(CharSequence text, CharSequence... prefixes) {
        if (prefixes != null) {
            for (CharSequence prefix : prefixes) {
                if (startsWith(text, prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String trim(String text) {
        return text == null ? null : text.trim();
    }

    public static String trimToNull(String text) {
        String trimmed = trim(text);
        // Blank text such as "   " trims to "" and so becomes null.
        return isEmpty(trimmed) ? null : trimmed;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toLowerCase(String text) {
        // Lowercases by the default locale, so the result can differ between device languages.
        return text == null ? null : text.toLowerCase(Locale.getDefault());
    }

    /**
     * Text with the suffix at its end, added only when it is not there yet.
     */
    public static String addSuffix(String text, String suffix) {
        if (text == null) {
            // A null text gives the suffix itself, which may also be null.
            return suffix;
        }
        if (suffix == null || text.endsWith(suffix)) {
            return text;
        }
        return text + suffix;
    }

    /**
     * The text with a leading prefix replaced; text without that prefix comes back as it is.
     */
    public static String replacePrefix(String text, String prefix, String replacement) {
        if (text == null || prefix == null || !text.startsWith(prefix)) {
            return text;
        }
        // E.g. "tmp_file" with prefix "tmp_" and replacement "new_" gives "new_file"; a null
        // replacement just strips the prefix.
        return (replacement == null ? "" : replacement) + text.substring(prefix.length());
    }

    /**
     * Every occurrence of searches[i] replaced by replacements[i], one pair after the other.
     */
    public static String replaceAll(String text, String[] searches, String[] replacements) {
        if (isEmpty(text) || searches == null || replacements == null) {
            return text;
        }
        // Extra entries in the longer array are ignored.
        int count = Math.min(searches.length, replacements.length);
        for (int i = 0; i < count; i++) {
            if (!isEmpty(searches[i])) {
                // Each pass sees the previous pass's output: searches {"a", "b"} with replacements
                // {"b", "c"} turn "ab" into "bb", then "cc".
                text = text.replace(searches[i], replacements[i] == null ? "" : replacements[i]);
            }
        }
        return text;
    }

    /**
     * Replaces each searched part by its counterpart in one pass, so a replacement is never
     * searched again.
     */
    public static String replaceEach(String text, String[] searches, String[] replacements) {
        if (isEmpty(text) || searches == null || replacements == null) {
            return text;
        }
        int count = Math.min(searches.length, replacements.length);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int found = -1;
            // The first search in array order that starts at i wins, so {"a", "ab"} on "ab"
            // matches "a"; with the arrays of the replaceAll example, "ab" gives "bc".
            for (int k = 0; k < count; k++) {
                if (!isEmpty(searches[k]) && text.startsWith(searches[k], i)) {
                    found = k;
                    break;
                }
            }
            if (found < 0) {
                out.append(text.charAt(i));
                i++;
            } else {
                out.append(replacements[found] == null ? "" : replacements[found]);
                i += searches[found].length();
            }
        }
        return out.toString();
    }

    /**
     * The pieces between separators (each character of the separator string separates), empty
     * pieces left out; null for null text.
     */
    public static String[] split(String text, String separatorChars) {
        if (text == null) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A null separator set never splits; e.g. split("a,,b;c", ",;") gives a, b and c, and
            // an empty text gives an empty array.
            if (separatorChars != null && separatorChars.indexOf(c) >= 0) {
                if (part.length() > 0) {
                    parts.add(part.toString());
                    part.setLength(0);
                }
            } else {
                part.append(c);
            }
        }
        if (part.length() > 0) {
            parts.add(part.toString());
        }
        return parts.toArray(new String[parts.size()]);
    }

    public static String substring(String text, int start) {
        return substring(text, start, length(text));
    }

    /**
     * A substring whose bounds are clipped to the text.
     */
    public static String substring(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        // E.g. on "hello", start -2 and end 10 give "hello", and start 3 with end 1 raises end to
        // 3, giving "".
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        return text.substring(start, end);
    }

    /**
     * A title with its surrounding blanks gone and inner runs of blanks and line breaks made one
     * space.
     */
    public static String normalizeTitle(String title) {
        if (title == null) {
            return "";
        }
        // \s matches spaces, tabs and line breaks, so "  a \n\t b " becomes "a b".
        return title.trim().replaceAll("\\s+", " ");
    }
}
