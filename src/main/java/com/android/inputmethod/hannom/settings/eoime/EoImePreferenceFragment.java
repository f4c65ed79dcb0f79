/*
 * Shows the settings sub-screen inflated from prefs_screen_eo and stores it in the private
 * preferences file named by EoImeSettings.PREF_NAME, the file EoImeSettings reads and listens to.
 */
package com.android.inputmethod.hannom.settings.eoime;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.inputmethod.latin.settings.SubScreenFragment;

import net.pnhdroid.ime.eo.R;

public final class EoImePreferenceFragment extends SubScreenFragment {

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        final PreferenceManager preferenceManager = getPreferenceManager();
        // Name and mode must be set before addPreferencesFromResource, so the inflated preferences
        // read and write this file.
        preferenceManager.setSharedPreferencesName(EoImeSettings.PREF_NAME);
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.prefs_screen_eo);

        // With readAgain false, the XML defaults are written only once and leave stored values
        // alone.
        PreferenceManager.setDefaultValues(getActivity(), EoImeSettings.PREF_NAME,
                Context.MODE_PRIVATE, R.xml.prefs_screen_eo, false);
    }
}
