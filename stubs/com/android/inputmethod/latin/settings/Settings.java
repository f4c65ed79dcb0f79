package com.android.inputmethod.latin.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the keyboard framework's Settings (not to be had): the current values are read from
 * the default preferences. init runs in the Application.
 */
public final class Settings {
    public static final String PREF_USE_NEW_EMOJI_PICKER = "pref_use_new_emoji_picker";

    private static final Settings INSTANCE = new Settings();

    private SharedPreferences mPrefs;

    public static Settings getInstance() {
        return INSTANCE;
    }

    public static void init(final Context context) {
        INSTANCE.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SettingsValues getCurrent() {
        return new SettingsValues(mPrefs);
    }
}
