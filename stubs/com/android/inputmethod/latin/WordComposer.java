package com.android.inputmethod.latin;

/**
 * Stand-in for the keyboard framework's WordComposer (not to be had): it only holds the word being
 * typed.
 */
public final class WordComposer {
    private String mTypedWord = "";

    public void setNonBatchInputWord(final String word) {
        mTypedWord = word;
    }

    public String getTypedWord() {
        return mTypedWord;
    }
}
