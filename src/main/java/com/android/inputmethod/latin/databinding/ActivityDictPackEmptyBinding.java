/*
 * Wraps an empty-state LinearLayout that is already inflated and exposes its download and import
 * buttons. There is no inflate method, so instances come only from bind, as in
 * ActivityDictPackBinding.bind.
 */
package com.android.inputmethod.latin.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import net.pnhdroid.ime.eo.R;

public final class ActivityDictPackEmptyBinding {
    public final Button btnDownloadDict;
    public final Button btnImportDict;
    private final LinearLayout rootView;

    private ActivityDictPackEmptyBinding(final LinearLayout rootView, final Button btnDownloadDict, final Button btnImportDict) {
        this.rootView = rootView;
        this.btnDownloadDict = btnDownloadDict;
        this.btnImportDict = btnImportDict;
    }

    public static ActivityDictPackEmptyBinding bind(final View view) {
        int id = R.id.btn_download_dict;
        final Button btnDownloadDict = ViewBindings.findChildViewById(view, R.id.btn_download_dict);
        if (btnDownloadDict != null) {
            id = R.id.btn_import_dict;
            final Button btnImportDict = ViewBindings.findChildViewById(view, R.id.btn_import_dict);
            if (btnImportDict != null) {
                return new ActivityDictPackEmptyBinding((LinearLayout) view, btnDownloadDict, btnImportDict);
            }
        }
        // id names the button being sought when a lookup failed: btn_download_dict if the first is
        // missing, btn_import_dict if only the second is. A root that is not a LinearLayout fails
        // the cast instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
