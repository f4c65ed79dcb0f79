package com.android.inputmethod.latin;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the keyboard framework's RichInputMethodManager (not to be had): finds this input
 * method among those the system's InputMethodManager knows. init runs in the Application.
 */
public final class RichInputMethodManager {
    private static final RichInputMethodManager INSTANCE = new RichInputMethodManager();

    private Context mContext;

    public static RichInputMethodManager getInstance() {
        return INSTANCE;
    }

    public static void init(final Context context) {
        INSTANCE.mContext = context.getApplicationContext();
    }

    /**
     * Null when the system does not list an input method of this package.
     */
    public InputMethodInfo getInputMethodInfoOfThisIme() {
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (final InputMethodInfo imi : imm.getInputMethodList()) {
            if (imi.getPackageName().equals(mContext.getPackageName())) {
                return imi;
            }
        }
        return null;
    }
}
