package com.android.inputmethod.latin.settings;

import android.content.SharedPreferences;

/**
 * Stand-in for the keyboard framework's SettingsValues (not to be had): a snapshot of the settings
 * that this app reads.
 */
public final class SettingsValues {
    public final boolean mUseNewEmojiPicker;

    public SettingsValues(final SharedPreferences prefs) {
        mUseNewEmojiPicker = prefs.getBoolean(Settings.PREF_USE_NEW_EMOJI_PICKER, true);
    }
}
