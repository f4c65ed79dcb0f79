/*
 * Turns each typed letter into Telex-composed text in the editor. It takes the run of Latin
 * letters just before the cursor as the current word and loads it into a TelexComposer when it
 * differs from lastWord. It then adds the new letter and writes the composer's output back as
 * composing text over that same range. lastWord holds the composer's last output, so a word typed
 * without interruption is not reloaded. clear() empties both the composer and lastWord.
 * onStartInput pushes the current Vietnamese settings into the composer before typing begins.
 */
package com.android.inputmethod.hannom.ime;

import android.text.TextUtils;

import com.android.inputmethod.hannom.settings.ime.VietImeSettings;
import com.android.inputmethod.latin.RichInputConnection;
import com.android.inputmethod.latin.WordComposer;
import com.android.inputmethod.latin.utils.ScriptUtils;

public class TelexIme {
    /**
     * The current composing word.
     */
    private String lastWord = "";

    /**
     * The composer which handles Telex's logic.
     */
    private final TelexComposer composer = new TelexComposer();

    /**
     * True only when the word is longer than two chars, has the same length as the last composed
     * word, and the composer allows a revert; the word's characters are not compared.
     */
    public boolean canRevert(String word) {
        return lastWord != null && word.length() > 2 && word.length() == lastWord.length() && composer.canRevert();
    }

    public void clear() {
        composer.clear();
        // The cleared composer no longer holds lastWord, so the next letter must re-seed it.
        lastWord = "";
    }

    public String getOriginalWord() {
        return composer.getOriginalWord();
    }

    public void handleLetter(int codePoint, WordComposer wordComposer, RichInputConnection connection) {
        // Character.toChars gives two chars for a code point above the Basic Multilingual Plane,
        // so str may be two chars long.
        String str = new String(Character.toChars(codePoint));
        final String newWord;

        // With a selection, the composer restarts from this letter alone and lastWord is left
        // unchanged, so the next unselected keystroke compares against the older value.
        if (!TextUtils.isEmpty(connection.getSelectedText(0))) {
            // Clear the word buffer if selected text.
            composer.clear();
            composer.input(str);
            newWord = composer.getComposingWord();

            connection.finishComposingText();
            connection.setComposingText(newWord, 1);
        } else {
            // Only the last 50 chars are read, so a longer word is seen only by its tail.
            final CharSequence beforeTextCS = connection.getTextBeforeCursor(50, /* flags */ 0);
            final String oldWord;
            if (!TextUtils.isEmpty(beforeTextCS)) {
                final String beforeText = beforeTextCS.toString();
                int searchIndex = beforeText.length();
                // Walks back over Latin-script letters to find where the current word starts;
                // a cursor after a space or punctuation gives an empty word.
                while (searchIndex >= 1
                        && ScriptUtils.isLetterPartOfScript(beforeText.codePointAt(searchIndex - 1),
                                ScriptUtils.SCRIPT_LATIN)) {
                    searchIndex--;
                }
                oldWord = beforeText.substring(searchIndex);
            } else {
                oldWord = "";
            }

            // The editor's word differs from what was composed when, for example, the cursor has
            // moved, so the composer is reloaded before the letter is added.
            if (!TextUtils.equals(lastWord, oldWord)) {
                composer.setText(oldWord);
            }

            final int cursorPos = connection.getExpectedSelectionStart();
            // Example: cursor at 10 and oldWord "viet" (4 chars) give a composing region of 6..10.
            // max keeps the start from going below 0.
            final int baseOffset = Math.max(0, cursorPos - oldWord.length());
            connection.resetComposingRegion(baseOffset, cursorPos);

            composer.input(str);
            lastWord = composer.getComposingWord();
            connection.setComposingText(lastWord, 1);

            newWord = lastWord;
        }

        // Both paths pass the composed word to wordComposer, so it matches what the editor shows.
        wordComposer.setNonBatchInputWord(newWord);
    }

    public boolean isDeliberate() {
        return composer.isDeliberate();
    }

    public void onStartInput() {
        composer.setSettings(VietImeSettings.getInstance().getValues());
    }
}
