/*
 * Loads optional extra emoji support through EmojiCompat when the "pref_show_additional_emojis"
 * setting in the default preferences is on, and answers whether emoji should be drawn with it.
 * init builds the single instance from the Application and loads right away if the setting is on.
 * load shows a short toast when no font config can be created or loading fails. shouldShowEmojis
 * checks the setting again on each call, so switching it on without a later load still returns
 * false.
 */
package com.android.inputmethod.hannom.settings.ime;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

import net.pnhdroid.ime.eo.R;

public class EmojiManager {
    @SuppressLint("StaticFieldLeak")
    private static EmojiManager INSTANCE;

    private final Context context;

    private final SharedPreferences prefs;

    /**
     * Returns null until init has run.
     */
    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        INSTANCE = new EmojiManager(app);
    }

    public EmojiManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (shouldLoadEmojis()) {
            load();
        }
    }

    private boolean shouldLoadEmojis() {
        return prefs.getBoolean("pref_show_additional_emojis", false);
    }

    public void load() {
        // EmojiCompat needs API 19 (KitKat) or later. On older devices nothing is configured, so
        // shouldShowEmojis stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // create returns null when no suitable downloadable font provider is installed.
        EmojiCompat.Config config = DefaultEmojiCompatConfig.create(context);
        if (config == null) {
            Toast.makeText(context,
                    context.getString(R.string.msg_additional_emojis_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                super.onInitialized();
            }

            @Override
            public void onFailed(@Nullable Throwable throwable) {
                super.onFailed(throwable);
                Toast.makeText(context,
                        context.getString(R.string.msg_additional_emojis_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });

        EmojiCompat.init(config);
    }

    public boolean shouldShowEmojis() {
        if (shouldLoadEmojis()) {
            // Not configured at all when no font provider was found.
            return EmojiCompat.isConfigured()
                    && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED;
        } else {
            return false;
        }
    }
}
