package com.android.inputmethod.keyboard.internal;

/**
 * Stand-in for the keyboard framework's KeyVisualAttributes (not to be had): a theme's key text
 * colour.
 */
public final class KeyVisualAttributes {
    public final int mTextColor;

    public KeyVisualAttributes(final int textColor) {
        mTextColor = textColor;
    }
}
