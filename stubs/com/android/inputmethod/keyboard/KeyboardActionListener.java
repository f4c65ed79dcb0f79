package com.android.inputmethod.keyboard;

/**
 * Stand-in for the keyboard framework's KeyboardActionListener (not to be had): what keys and
 * panels tell the input method.
 */
public interface KeyboardActionListener {
    void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat);

    void onReleaseKey(int primaryCode, boolean withSliding);

    void onTextInput(String rawText);

    KeyboardActionListener EMPTY_LISTENER = new KeyboardActionListener() {
        @Override
        public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding) {
        }

        @Override
        public void onTextInput(String rawText) {
        }
    };
}
