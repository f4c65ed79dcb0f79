package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.content.res.Resources;

import com.android.inputmethod.latin.R;

/**
 * Stand-in for the keyboard framework's ResourceUtils (not to be had): keyboard sizes from the
 * resources.
 */
public final class ResourceUtils {
    public static int getDefaultKeyboardWidth(final Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getKeyboardHeight(final Resources res, final Context context) {
        return res.getDimensionPixelSize(R.dimen.config_default_keyboard_height);
    }
}
