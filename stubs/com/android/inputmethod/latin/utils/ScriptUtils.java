package com.android.inputmethod.latin.utils;

/**
 * Stand-in for the keyboard framework's ScriptUtils (not to be had): tells whether a code point is a
 * letter of a script. Only the Latin script (11), the one the Telex code walks back over, is known.
 */
public final class ScriptUtils {
    public static final int SCRIPT_LATIN = 11;

    public static boolean isLetterPartOfScript(final int codePoint, final int scriptId) {
        if (scriptId != SCRIPT_LATIN) {
            return false;
        }
        // Vietnamese letters (đ, ư, ế...) are in the Latin blocks too.
        return Character.isLetter(codePoint)
                && Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.LATIN;
    }
}
