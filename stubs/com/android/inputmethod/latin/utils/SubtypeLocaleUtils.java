package com.android.inputmethod.latin.utils;

import java.util.Locale;

/**
 * Stand-in for the keyboard framework's SubtypeLocaleUtils (not to be had): the display name of a
 * subtype locale string such as "vi" or "en_US", in the current UI language.
 */
public final class SubtypeLocaleUtils {
    public static String getSubtypeLocaleDisplayName(final String localeString) {
        final String[] parts = localeString.split("_", 3);
        final Locale locale = parts.length == 1 ? new Locale(parts[0])
                : parts.length == 2 ? new Locale(parts[0], parts[1])
                : new Locale(parts[0], parts[1], parts[2]);
        final String name = locale.getDisplayName();
        return name.isEmpty() ? localeString
                : name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
    }
}
