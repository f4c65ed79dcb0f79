package com.android.inputmethod.keyboard;

/**
 * Stand-in for the keyboard framework's Key (not to be had): a key that types its label.
 */
public class Key {
    private final String mLabel;

    public Key(final String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
