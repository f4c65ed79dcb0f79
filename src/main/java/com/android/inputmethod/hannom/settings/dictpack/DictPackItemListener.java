/*
 * Callbacks from a dictionary row to re-import or delete that language's dictionary.
 */
package com.android.inputmethod.hannom.settings.dictpack;

interface DictPackItemListener {
    void onDelete(String langCode);

    void onEdit(String langCode);
}
