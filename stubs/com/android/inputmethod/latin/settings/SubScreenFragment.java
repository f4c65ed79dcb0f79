package com.android.inputmethod.latin.settings;

import android.preference.PreferenceFragment;

/**
 * Stand-in for the keyboard framework's SubScreenFragment (not to be had): a settings sub-screen is
 * a plain preference fragment.
 */
public abstract class SubScreenFragment extends PreferenceFragment {
}
