package com.wellevex.listview;

/**
 * Whether a name's first letter falls under a section of the fast-scroll index: the letter
 * itself, or "#" for anything that is no letter.
 */
public class LetterMatcher {
    public static boolean matches(String first, String section) {
        if ("#".equals(section)) {
            return first.length() > 0 && !Character.isLetter(first.charAt(0));
        }
        return first.equalsIgnoreCase(section);
    }
}
