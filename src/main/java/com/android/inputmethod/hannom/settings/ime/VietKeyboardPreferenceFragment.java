/*
 * Shows the sub-screen inflated from prefs_screen_viet and stores it in the private preferences
 * file "viet_pref" rather than the default one.
 */
package com.android.inputmethod.hannom.settings.ime;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.inputmethod.latin.settings.SubScreenFragment;

import net.pnhdroid.ime.eo.R;

public final class VietKeyboardPreferenceFragment extends SubScreenFragment {
    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        final PreferenceManager preferenceManager = getPreferenceManager();
        // Name and mode must be set before addPreferencesFromResource so the inflated preferences
        // bind to this file.
        preferenceManager.setSharedPreferencesName("viet_pref");
        preferenceManager.setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.prefs_screen_viet);

        // readAgain false writes the XML defaults only once and never overwrites stored values.
        PreferenceManager.setDefaultValues(getActivity(), "viet_pref",
                Context.MODE_PRIVATE, R.xml.prefs_screen_viet, false);
    }
}
