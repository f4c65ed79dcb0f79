package com.android.inputmethod.hannom.settings.dictpack;

import android.view.View;

import androidx.core.util.Consumer;

/**
 * One listener class for three actions, chosen by kind; target and argument must have the types
 * that kind expects.
 */
public final class DictPackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DictPackClickListener(final Object o, final int kind, final Object o2) {
        this.kind = kind;
        target = o;
        argument = o2;
    }

    @Override
    public final void onClick(final View view) {
        int kind = this.kind;
        Object o2 = this.argument;
        final Object o = target;
        switch (kind) {
            case 0: {
                DictPackAdapter.ViewHolder.onEditClick((DictPackItemListener) o, (String) o2, view);
                return;
            }
            case 1: {
                DictPackAdapter.ViewHolder.onDeleteClick((DictPackItemListener) o, (String) o2, view);
                return;
            }
            // Any kind other than 0 or 1 is treated as manage, so target must be a Consumer and
            // argument a Data.
            default: {
                DictPackAppAdapter.ViewHolder.onManageClick((Consumer) o, (DictPackManager.Data) o2, view);
            }
        }
    }
}
