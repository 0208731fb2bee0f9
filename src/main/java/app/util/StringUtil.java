/*
 * Null-tolerant string helpers. contentEquals compares any two CharSequences by characters, and
 * containsString uses it to test membership in an array.
 */
package app.util;

public class StringUtil {

    public static boolean isEmpty(CharSequence sequence) {
        return sequence == null || sequence.length() == 0;
    }

    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        // Identity also covers both arguments being null, which counts as equal.
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }

        // Two Strings use String.equals. Mixed types, such as a StringBuilder and a String holding
        // "ab", fall through to the character loop and compare equal.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }

        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    public static boolean containsString(String[] strings, String string) {
        if (strings == null) {
            return false;
        }

        for (String s : strings) {
            // A null entry matches only a null search string.
            if (contentEquals(s, string)) {
                return true;
            }
        }

        return false;
    }

}
