/*
 * One click-listener type for both adapters: kind picks the handler, and target and argument are
 * cast to match. Kinds 0 and 1 call edit and delete on a DictPackItemListener with a language
 * code. Any other kind calls manage on a Consumer with a DictPackManager.Data. A mismatched
 * pairing throws ClassCastException on click.
 */
package com.android.inputmethod.hannom.settings.dictpack;

import android.view.View;

import androidx.core.util.Consumer;

public final class DictPackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DictPackClickListener(final Object target, final int kind, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        switch (kind) {
            case 0: {
                DictPackAdapter.ViewHolder.onEditClick((DictPackItemListener) target, (String) argument, view);
                return;
            }
            case 1: {
                DictPackAdapter.ViewHolder.onDeleteClick((DictPackItemListener) target, (String) argument, view);
                return;
            }
            // Any kind other than 0 or 1 lands here, so target must be a Consumer and argument a
            // Data.
            default: {
                DictPackAppAdapter.ViewHolder.onManageClick((Consumer) target, (DictPackManager.Data) argument, view);
            }
        }
    }
}
