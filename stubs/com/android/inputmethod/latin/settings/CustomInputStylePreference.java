package com.android.inputmethod.latin.settings;

import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.latin.utils.SubtypeLocaleUtils;

/**
 * Stand-in for the keyboard framework's CustomInputStylePreference (not to be had): only its
 * SubtypeLocaleItem, a subtype's locale shown by its display name and sorted by locale.
 */
public final class CustomInputStylePreference {
    public static final class SubtypeLocaleItem implements Comparable<SubtypeLocaleItem> {
        public final String mLocaleString;
        private final String mDisplayName;

        public SubtypeLocaleItem(final InputMethodSubtype subtype) {
            mLocaleString = subtype.getLocale();
            mDisplayName = SubtypeLocaleUtils.getSubtypeLocaleDisplayName(mLocaleString);
        }

        @Override
        public String toString() {
            return mDisplayName;
        }

        @Override
        public int compareTo(final SubtypeLocaleItem o) {
            return mLocaleString.compareTo(o.mLocaleString);
        }
    }
}
