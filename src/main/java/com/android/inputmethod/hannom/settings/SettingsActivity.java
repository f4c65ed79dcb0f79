/*
 * Hosts the keyboard's preference screens in one activity. The root screen is placed in the
 * content area only on a fresh start, because after a recreate the fragment manager restores what
 * was shown. An entry naming a fragment opens it in the same area on the back stack, and the up
 * button acts as back. While the root screen is in front, it listens for two keys: turning the
 * local-language switch applies the locale and recreates the activity, and turning additional
 * emojis on starts loading them.
 */
package com.android.inputmethod.hannom.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.android.inputmethod.hannom.settings.ime.EmojiManager;
import com.android.inputmethod.hannom.settings.uilocale.LocaleManager;

import net.pnhdroid.ime.eo.R;

/**
 * The keyboard's settings: the root screen, and the sub-screens that its entries open.
 */
public class SettingsActivity extends Activity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new RootFragment()).commit();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(final PreferenceFragment caller, final Preference pref) {
        // The fragment class and its arguments both come from the preference entry; returning true
        // tells the caller that the screen change was handled.
        final Fragment fragment = Fragment.instantiate(this, pref.getFragment(), pref.getExtras());
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment)
                .addToBackStack(null).commit();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back pops the back stack first, so up from a sub-screen returns to the root, and up
            // from the root leaves the activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class RootFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered in onResume and removed in onPause, so changes are heard only while the
            // root screen is in front.
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {
            if ("use_local_language".equals(key)) {
                final LocaleManager localeManager = LocaleManager.getInstance(getActivity());
                localeManager.setUseLocalLanguage(prefs.getBoolean(key, false));
                // The locale is applied and the activity recreated, so its title and entries are
                // read again in the chosen language.
                localeManager.setLanguage(getActivity(), true);
                getActivity().recreate();
            } else if ("pref_show_additional_emojis".equals(key) && prefs.getBoolean(key, false)) {
                EmojiManager.getInstance().load();
            }
        }
    }
}
