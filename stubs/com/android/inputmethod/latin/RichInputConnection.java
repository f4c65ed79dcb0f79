package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

/**
 * Stand-in for the keyboard framework's RichInputConnection (not to be had): the called members
 * only, each working on the input method's current InputConnection; with no connection, reads give
 * nothing and writes do nothing.
 */
public final class RichInputConnection {
    private final InputMethodService mParent;

    public RichInputConnection(final InputMethodService parent) {
        mParent = parent;
    }

    public CharSequence getSelectedText(final int flags) {
        final InputConnection ic = mParent.getCurrentInputConnection();
        return ic == null ? null : ic.getSelectedText(flags);
    }

    public void finishComposingText() {
        final InputConnection ic = mParent.getCurrentInputConnection();
        if (ic != null) ic.finishComposingText();
    }

    public void setComposingText(final CharSequence text, final int newCursorPosition) {
        final InputConnection ic = mParent.getCurrentInputConnection();
        if (ic != null) ic.setComposingText(text, newCursorPosition);
    }

    public CharSequence getTextBeforeCursor(final int length, final int flags) {
        final InputConnection ic = mParent.getCurrentInputConnection();
        return ic == null ? null : ic.getTextBeforeCursor(length, flags);
    }

    /**
     * The start of the editor's selection (the cursor), as the editor reports it; 0 when unknown.
     */
    public int getExpectedSelectionStart() {
        // This stub asks the editor on every call. The framework's class returns the selection
        // start it tracks itself.
        final InputConnection ic = mParent.getCurrentInputConnection();
        final ExtractedText text = ic == null ? null : ic.getExtractedText(new ExtractedTextRequest(), 0);
        return text == null ? 0 : text.startOffset + text.selectionStart;
    }

    public void resetComposingRegion(final int start, final int end) {
        final InputConnection ic = mParent.getCurrentInputConnection();
        if (ic != null) ic.setComposingRegion(start, end);
    }
}
