package com.android.inputmethod.keyboard.internal;

import com.android.inputmethod.latin.R;

/**
 * Stand-in for the keyboard framework's KeyboardIconsSet (not to be had): the icons of the
 * keyboard's functional keys by name.
 */
public final class KeyboardIconsSet {
    /**
     * 0 when there is no icon of that name.
     */
    public int getIconResourceId(final String name) {
        switch (name) {
            case "delete_key":
                return R.drawable.sym_keyboard_delete;
            case "space_key":
                return R.drawable.sym_keyboard_space;
            default:
                return 0;
        }
    }
}
