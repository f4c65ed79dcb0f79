/*
 * Binds one row of the dict_file_item layout, a LinearLayout holding a delete button and a
 * language label. inflate builds the row unattached and adds it to the parent only when asked. It
 * then passes the row to bind, which checks dict_delete first and then dict_language, throwing at
 * the first one missing.
 */
package com.android.inputmethod.latin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import net.pnhdroid.ime.eo.R;

public final class DictFileItemBinding {
    public final Button dictDelete;
    public final TextView dictLanguage;
    private final LinearLayout rootView;

    private DictFileItemBinding(final LinearLayout rootView, final Button dictDelete, final TextView dictLanguage) {
        this.rootView = rootView;
        this.dictDelete = dictDelete;
        this.dictLanguage = dictLanguage;
    }

    public static DictFileItemBinding bind(final View view) {
        int id = R.id.dict_delete;
        final Button dictDelete = ViewBindings.findChildViewById(view, R.id.dict_delete);
        if (dictDelete != null) {
            id = R.id.dict_language;
            final TextView dictLanguage = ViewBindings.findChildViewById(view, R.id.dict_language);
            if (dictLanguage != null) {
                return new DictFileItemBinding((LinearLayout) view, dictDelete, dictLanguage);
            }
        }
        // The message carries the resource name of the id that failed; when dict_delete is absent,
        // dict_language is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DictFileItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        // Here viewGroup only supplies layout params, so it may be null unless attachToParent is
        // true, because addView is then called on it.
        final View root = layoutInflater.inflate(R.layout.dict_file_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
