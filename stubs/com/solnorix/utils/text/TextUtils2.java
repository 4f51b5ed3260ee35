// Stand-in for the host library's com.solnorix.utils.text.TextUtils2: null-safe text checks.
package com.solnorix.utils.text;

public class TextUtils2 {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        if (cs == null) return true;
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isWhitespace(cs.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /** Non-empty and digits only. */
    public static boolean isNumeric(CharSequence cs) {
        if (isEmpty(cs)) return false;
        for (int i = 0; i < cs.length(); i++) {
            if (!Character.isDigit(cs.charAt(i))) return false;
        }
        return true;
    }
}
