/*
 * Pretty-prints a JSON string one character at a time. Each opening bracket or brace starts a
 * deeper indented line, each closing one returns to the outer level on its own line, and each
 * comma breaks the line. Brackets and commas are handled this way whether or not they sit inside a
 * quoted string, and existing whitespace is copied unchanged.
 */
package com.cyralin.common.text;

public class JsonFormatter {
	private static String INDENT = "   ";

	public static String format(String jsonOrigin) {
		int level = 0;
		StringBuffer jsonForMatStr = new StringBuffer();
		int length = jsonOrigin.length();
		for (int index = 0; index < length; index++) {
			char c = jsonOrigin.charAt(index);
			// if the ch is '{' or '['
			if (c == '[' || c == '{') {
				// An opening bracket directly after a colon, at index 2 or later, first moves to
				// its own line at the current level.
				if(index - 1 > 0 && jsonOrigin.charAt(index - 1) == ':'){
					jsonForMatStr.append('\n');
					jsonForMatStr.append(indent(level));
				}
				jsonForMatStr.append(c);
				jsonForMatStr.append('\n');
				level++;
				jsonForMatStr.append(indent(level));
			} else if (c == ']' || c == '}') {
				jsonForMatStr.append('\n');
				level--;
				jsonForMatStr.append(indent(level));
				jsonForMatStr.append(c);
				// A closing bracket followed by anything but a comma ends its line. For example,
				// {"a":1} becomes "{", then three spaces and "a":1, then "}" on three lines.
				if (index + 1 < length && jsonOrigin.charAt(index + 1) != ',') {
					jsonForMatStr.append('\n');
				}
			} else if (c == ',') {
				jsonForMatStr.append(c);
				jsonForMatStr.append('\n');
				jsonForMatStr.append(indent(level));
			} else {
				jsonForMatStr.append(c);
			}
		}
		return jsonForMatStr.toString();
	}

	private static String indent(int count) {
		StringBuffer indent = new StringBuffer();
		for (int i = 0; i < count; i++) {
			indent.append(INDENT);
		}
		return indent.toString();
	}
}
