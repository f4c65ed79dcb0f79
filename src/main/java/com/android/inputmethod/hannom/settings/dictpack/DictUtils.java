/*
 * Maps a language code to its dictionary file, e.g. "vi" to "vi.dict" inside the app's private
 * custom_dicts directory, which getDir creates if it is absent.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.content.Context;

import java.io.File;

public abstract class DictUtils {
    private static String DIR_NAME = "custom_dicts";

    public static File getDictFileForLang(Context context, String langCode) {
        File file = context.getDir(DIR_NAME, Context.MODE_PRIVATE);
        return new File(file, langCode + ".dict");
    }
}
