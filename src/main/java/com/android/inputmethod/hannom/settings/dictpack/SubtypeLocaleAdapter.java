/*
 * Fills a one-line list for the language picker with an item for each input subtype of this IME.
 * The items are sorted and de-duplicated by a TreeSet before being added.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ArrayAdapter;

import com.android.inputmethod.latin.RichInputMethodManager;
import com.android.inputmethod.latin.settings.CustomInputStylePreference;

import java.util.TreeSet;

public final class SubtypeLocaleAdapter extends ArrayAdapter<CustomInputStylePreference.SubtypeLocaleItem> {

    public SubtypeLocaleAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        setDropDownViewResource(android.R.layout.simple_list_item_1);
        // The TreeSet orders items by their natural ordering and keeps only one of any items that
        // compare equal.
        final TreeSet<CustomInputStylePreference.SubtypeLocaleItem> items = new TreeSet<>();
        final InputMethodInfo imi = RichInputMethodManager.getInstance().getInputMethodInfoOfThisIme();
        for (int i = 0; i < imi.getSubtypeCount(); i++) {
            final InputMethodSubtype subtype = imi.getSubtypeAt(i);
            items.add(new CustomInputStylePreference.SubtypeLocaleItem(subtype));
        }
        addAll(items);
    }
}
