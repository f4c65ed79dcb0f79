/*
 * Binds one row of the dict_pack_item layout, a LinearLayout with a manage button and labels for
 * the pack name and languages. inflate builds the row unattached and adds it to the parent if
 * asked. bind then looks up dict_manage, dict_pack_languages and dict_pack_name in that order and
 * stops at the first view missing.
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

public final class DictPackItemBinding {
    public final Button dictManage;
    public final TextView dictPackLanguages;
    public final TextView dictPackName;
    private final LinearLayout rootView;

    private DictPackItemBinding(final LinearLayout rootView, final Button dictManage, final TextView dictPackLanguages, final TextView dictPackName) {
        this.rootView = rootView;
        this.dictManage = dictManage;
        this.dictPackLanguages = dictPackLanguages;
        this.dictPackName = dictPackName;
    }

    public static DictPackItemBinding bind(final View view) {
        // id is advanced before each lookup, so it holds the view being sought whenever a null
        // comes back.
        int id = R.id.dict_manage;
        final Button dictManage = ViewBindings.findChildViewById(view, R.id.dict_manage);
        if (dictManage != null) {
            id = R.id.dict_pack_languages;
            final TextView dictPackLanguages = ViewBindings.findChildViewById(view, R.id.dict_pack_languages);
            if (dictPackLanguages != null) {
                id = R.id.dict_pack_name;
                final TextView dictPackName = ViewBindings.findChildViewById(view, R.id.dict_pack_name);
                if (dictPackName != null) {
                    return new DictPackItemBinding((LinearLayout) view, dictManage, dictPackLanguages, dictPackName);
                }
            }
        }
        // For example, with dict_manage and dict_pack_languages present but dict_pack_name absent,
        // the third check fails and the message names dict_pack_name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static DictPackItemBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        final View root = layoutInflater.inflate(R.layout.dict_pack_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
