/*
 * Keeps two option flags, standaloneW and newStyleTone, as an immutable Values snapshot in a
 * singleton, filled from the preferences file that PrefConsts.getVietPref returns. onCreate stores
 * that file, registers the singleton as a listener and reads it. onDestroy unregisters, and
 * between the two any change rebuilds the snapshot. Before onCreate, or after onDestroy, getValues
 * returns the defaults or the last values read.
 */
package com.android.inputmethod.hannom.settings.ime;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.inputmethod.hannom.settings.PrefConsts;

public final class VietImeSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final VietImeSettings INSTANCE = new VietImeSettings();
    /**
     * Both defaults are true, the same as the fallbacks in readPreferences.
     */
    private Values values = new Values();
    private SharedPreferences prefs;

    public static final class Values {
        private final boolean standaloneW;
        private final boolean newStyleTone;

        public Values() {
            this.standaloneW = true;
            this.newStyleTone = true;
        }

        public Values(boolean standaloneW, boolean newStyleTone) {
            this.standaloneW = standaloneW;
            this.newStyleTone = newStyleTone;
        }

        public boolean isNewStyleTone() {
            return newStyleTone;
        }

        public boolean isStandaloneW() {
            return standaloneW;
        }
    }

    /**
     * Constructor of this class is private.
     */
    private VietImeSettings() {
    }

    @NonNull
    public static VietImeSettings getInstance() {
        return INSTANCE;
    }

    private void readPreferences(@NonNull SharedPreferences prefs) {
        final boolean standaloneW = prefs.getBoolean("standalone_w", true);
        final boolean newStyleTone = prefs.getBoolean("new_style_tone", true);

        values = new Values(standaloneW, newStyleTone);
    }

    @NonNull
    public Values getValues() {
        return values;
    }

    /**
     * Reads after registering, so a change landing between the two calls is still picked up.
     */
    public void onCreate(@NonNull Context context) {
        prefs = PrefConsts.getVietPref(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
        readPreferences(prefs);
    }

    /**
     * The null check makes repeated calls, or a call before onCreate, do nothing. values keeps its
     * last snapshot.
     */
    public void onDestroy() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            prefs = null;
        }
    }

    /**
     * Rereads both keys whatever key changed.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        readPreferences(sharedPreferences);
    }
}
