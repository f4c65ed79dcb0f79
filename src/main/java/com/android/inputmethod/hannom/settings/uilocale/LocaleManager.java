/*
 * Switches the app's UI language between the system locale list and a single local language named
 * by the local_language string resource, as chosen by the "use_local_language" default preference.
 * A lazily built singleton caches the system locales, the flag and that language. register hooks
 * configuration changes and activity creation, so each new activity and the application context
 * get the chosen locale written into their Resources. setUseLocalLanguage only flips the cached
 * flag, so setLanguage with force true is what applies a change at once, including a switch back
 * to the system list.
 */
package com.android.inputmethod.hannom.settings.uilocale;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.pnhdroid.ime.eo.R;

public class LocaleManager {
    private static LocaleManager INSTANCE;
    private LocaleListCompat systemLocaleList;
    private boolean useLocalLanguage;
    private String localLanguage;

    private LocaleManager(Context context) {
        localLanguage = context.getString(R.string.local_language);
        systemLocaleList = ConfigurationCompat.getLocales(
                context.getApplicationContext().getResources().getConfiguration());
        useLocalLanguage = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("use_local_language", false);
    }

    /**
     * Double-checked creation: only the first caller's context is read, and later contexts are
     * ignored.
     */
    public static LocaleManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LocaleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LocaleManager(context);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * On API 24+ with the local language on, the list becomes that language first, then the old
     * locales minus any with the same language. If localLanguage were "vi" and the old list
     * [en-US, vi-VN], the result is [vi, en-US]. Otherwise the cached system list is restored.
     * Older APIs set a single locale.
     */
    private void updateConfiguration(Context context) {
        Locale locale;
        if (useLocalLanguage) {
            locale = new Locale(localLanguage);
        } else {
            locale = systemLocaleList.get(0);
        }
        Resources res = context.getResources();
        final Configuration config = new Configuration(res.getConfiguration());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales;
            if (useLocalLanguage) {
                LocaleList oldLocales = config.getLocales();
                List<Locale> resultLocaleList = new ArrayList<>(oldLocales.size() + 1);

                resultLocaleList.add(locale);
                for (int i = 0; i < oldLocales.size(); ++i) {
                    Locale oldLocale = oldLocales.get(i);
                    if (!oldLocale.getLanguage().equals(localLanguage)) {
                        resultLocaleList.add(oldLocale);
                    }
                }
                locales = new LocaleList(resultLocaleList.toArray(new Locale[0]));
            } else {
                locales = (LocaleList) systemLocaleList.unwrap();
            }
            config.setLocales(locales);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Checks only the primary locale of the context's current configuration, comparing its
     * language code with localLanguage.
     */
    public boolean isLocalLanguageUsed(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage().equals(localLanguage);
    }

    public void register(Context context) {
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(final Configuration newConfig) {
                // Refreshes the cached system list first, so updateConfiguration, which runs here
                // even with the local language off, rebuilds from the new system locales.
                systemLocaleList = ConfigurationCompat.getLocales(newConfig);
                updateConfiguration(context.getApplicationContext());
            }

            @Override
            public void onLowMemory() {
            }
        });

        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // With force false, activities are touched only while the local language is on.
                setLanguage(activity, false);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setLanguage(Context context, boolean force) {
        if (!useLocalLanguage && !force) {
            return;
        }

        updateConfiguration(context);
        Context appContext = context.getApplicationContext();
        // The application context has its own Resources, so it is updated separately unless the
        // given context is that context.
        if (appContext != context) {
            updateConfiguration(appContext);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // The title was already resolved from the manifest label. Setting it again by
                // resource id reloads it in the new locale. labelRes 0 means there is no label
                // resource, so the title is left as it is.
                int titleRes = activity.getPackageManager().getActivityInfo(
                        activity.getComponentName(),
                        PackageManager.GET_META_DATA).labelRes;
                if (titleRes != 0) {
                    activity.setTitle(titleRes);
                }
            } catch (Exception e) {
                // Nothing to do.
            }
        }
    }

    public void setUseLocalLanguage(boolean useLocalLanguage) {
        this.useLocalLanguage = useLocalLanguage;
    }
}
