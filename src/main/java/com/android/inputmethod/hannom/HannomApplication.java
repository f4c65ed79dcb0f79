/*
 * Sets up the process-wide singletons once, before any service or activity of the app starts: the
 * settings, the input method manager wrapper and the emoji manager, in that order, and then
 * registers the locale manager with this application.
 */
package com.android.inputmethod.hannom;

import android.app.Application;

import com.android.inputmethod.hannom.settings.ime.EmojiManager;
import com.android.inputmethod.hannom.settings.uilocale.LocaleManager;
import com.android.inputmethod.latin.RichInputMethodManager;
import com.android.inputmethod.latin.settings.Settings;

/**
 * Sets up the process-wide parts before any service or activity starts.
 */
public class HannomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Settings.init(this);
        RichInputMethodManager.init(this);
        EmojiManager.init(this);
        LocaleManager.getInstance(this).register(this);
    }
}
