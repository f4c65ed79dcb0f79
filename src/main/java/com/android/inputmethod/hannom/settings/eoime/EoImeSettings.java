/*
 * Keeps the current input options as an immutable Values snapshot in a process-wide singleton,
 * read from the private "eo" preferences file. onCreate must be called with a Context to load the
 * stored values and register the singleton as a change listener. Until then getValues returns the
 * built-in defaults. Each change to that file rebuilds the whole snapshot, so callers should fetch
 * getValues again rather than keep an old Values.
 */
package com.android.inputmethod.hannom.settings.eoime;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class EoImeSettings implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static String PREF_NAME = "eo";
    /**
     * Eager singleton. Its static reference also keeps the listener reachable, which matters
     * because SharedPreferences holds registered listeners only weakly.
     */
    private static final EoImeSettings INSTANCE = new EoImeSettings();
    /**
     * Used until onCreate reads the stored preferences; matches the defaults in readPreferences.
     */
    private Values values = new Values("x-sistemo", false, true);

    public enum System {
        NONE,
        X,
        H
    }

    public static class Values {
        private final boolean usePrecomposedUnicode;
        private final boolean replaceAu;
        private final System system;

        /**
         * Maps the stored string to a System: "ne" gives NONE and "h-sistemo" gives H. "x-sistemo"
         * or any other string, say an unrecognised "y", gives X, because the default label falls
         * through into that case.
         */
        public Values(@NonNull String system, boolean replaceAu, boolean usePrecomposedUnicode) {
            switch (system) {
                case "ne":
                    this.system = System.NONE;
                    break;
                case "h-sistemo":
                    this.system = System.H;
                    break;
                default:
                case "x-sistemo":
                    this.system = System.X;
                    break;
            }

            this.replaceAu = replaceAu;
            this.usePrecomposedUnicode = usePrecomposedUnicode;
        }

        public System getSystem() {
            return system;
        }

        public boolean isReplaceAu() {
            return replaceAu;
        }

        public boolean isUsePrecomposedUnicode() {
            return usePrecomposedUnicode;
        }
    }

    private EoImeSettings() {
        super();
    }

    @NonNull
    public static EoImeSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces values in one assignment, so a reader holding the old object still sees a
     * consistent set of three settings.
     */
    private void readPreferences(SharedPreferences prefs) {
        final String sistemo = prefs.getString("sistemo", "x-sistemo");
        final boolean replaceAU = prefs.getBoolean("replace_au", false);
        final boolean usePrecomposedUnicode = prefs.getBoolean("precomposed", true);
        values = new Values(sistemo, replaceAU, usePrecomposedUnicode);
    }

    @NonNull
    public Values getValues() {
        return values;
    }

    public void onCreate(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        readPreferences(prefs);
    }

    /**
     * Rereads all three keys whatever key changed, including keys this class does not use.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        readPreferences(sharedPreferences);
    }
}
