/*
 * Opens the two private preference files: "dict_file_pref", which maps language codes to imported
 * dictionary paths, and "viet_pref".
 */
package com.android.inputmethod.hannom.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefConsts {
    public static SharedPreferences getDictFilePref(Context context) {
        return context.getSharedPreferences("dict_file_pref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getVietPref(Context context) {
        return context.getSharedPreferences("viet_pref", Context.MODE_PRIVATE);
    }
}
