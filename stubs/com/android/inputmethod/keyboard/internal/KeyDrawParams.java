package com.android.inputmethod.keyboard.internal;

import android.graphics.Color;

/**
 * Stand-in for the keyboard framework's KeyDrawParams (not to be had): the label size follows the key
 * height, the colour the key visual attributes.
 */
public final class KeyDrawParams {
    public int mLabelSize;
    public int mTextColor = Color.WHITE;

    public void updateParams(final int keyHeight, final KeyVisualAttributes attr) {
        mLabelSize = keyHeight * 2 / 5;
        if (attr != null) {
            mTextColor = attr.mTextColor;
        }
    }
}
