/*
 * Finds which of a fixed set of package names are installed dictionary packs. For each name it
 * gets the app's info and resources from PackageManager. A package counts only when it has a
 * string resource named "languages", and it then yields a Data with the app label, the package
 * name and that string. Packages that are not installed are skipped. The result follows the order
 * of PLUGIN_PACKAGE_NAMES.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class DictPackManager {
    /**
     * Only these ten names are ever checked; a pack under any other name is not listed.
     */
    public static final String[] PLUGIN_PACKAGE_NAMES = {
            "net.pnhdroid.keyboard.dictionaries.pack01",
            "net.pnhdroid.keyboard.dictionaries.pack02",
            "net.pnhdroid.keyboard.dictionaries.pack03",
            "net.pnhdroid.keyboard.dictionaries.pack04",
            "net.pnhdroid.keyboard.dictionaries.pack05",
            "net.pnhdroid.keyboard.dictionaries.pack06",
            "net.pnhdroid.keyboard.dictionaries.pack07",
            "net.pnhdroid.keyboard.dictionaries.pack08",
            "net.pnhdroid.keyboard.dictionaries.pack09",
            "net.pnhdroid.keyboard.dictionaries.pack10"
    };

    private final Context context;

    public DictPackManager(Context context) {
        this.context = context;
    }

    static public class Data {
        public final String appName;
        public final String packageName;
        public final String languages;

        public Data(String appName, String packageName, String languages) {
            this.appName = appName;
            this.packageName = packageName;
            this.languages = languages;
        }
    }

    public List<Data> getDictPackList() {
        final ArrayList<Data> data = new ArrayList<>();

        for (final String pkg : PLUGIN_PACKAGE_NAMES) {
            try {
                // Throws NameNotFoundException when the package is not installed; the catch below
                // skips that name.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
                Resources appResources = context.getPackageManager().getResourcesForApplication(appInfo);

                // getIdentifier returns 0 when no such resource exists.
                int langId = appResources.getIdentifier("languages", "string", pkg);
                if (langId != 0) {
                    // Package is a dictionary pack.
                    String displayName = appInfo.loadLabel(context.getPackageManager()).toString();
                    String languages = appResources.getString(langId);
                    Data dictPackData = new Data(displayName, pkg, languages);
                    data.add(dictPackData);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        return data;
    }
}
