/*
 * Carries the outcome of one dictionary import from DictImportService to its EventBus subscribers.
 */
package com.android.inputmethod.hannom.settings.dictpack;

public class DictImportEvent {
    private final boolean status;

    public DictImportEvent(boolean status) {
        this.status = status;
    }

    public boolean isSuccessful() {
        return status;
    }
}
