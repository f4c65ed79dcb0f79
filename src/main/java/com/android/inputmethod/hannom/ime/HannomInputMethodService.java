/*
 * Turns taps on the keyboard's key views into edits of the bound text field. Each key view gets a
 * click listener that works out a code and passes it to onCodeInput. Space, delete and the two
 * emoji-panel codes are handled there. Every other code goes either to the Telex handler, together
 * with the shared word composer and rich connection, or straight to the field. Space, delete and
 * text from the emoji panel all end the composing word through finishWord, so Telex state never
 * carries across them. The input view is rebuilt when a show starts if the emoji-picker setting
 * has changed since the view was made.
 */
package com.android.inputmethod.hannom.ime;

import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.hannom.emoji.EmojiWrapper;
import com.android.inputmethod.hannom.settings.eoime.EoImeSettings;
import com.android.inputmethod.hannom.settings.ime.VietImeSettings;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.internal.KeyVisualAttributes;
import com.android.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.android.inputmethod.latin.RichInputConnection;
import com.android.inputmethod.latin.WordComposer;
import com.android.inputmethod.latin.settings.Settings;

import net.pnhdroid.ime.eo.R;

/**
 * The input method: plain letter keys, space, delete and the emoji panel. On the Vietnamese subtype
 * letters go through Telex; on the others they are committed as typed.
 */
public class HannomInputMethodService extends InputMethodService implements KeyboardActionListener {
    /**
     * Telex state for the word being typed; it is told of each input start and cleared by
     * finishWord.
     */
    private final TelexIme mTelexIme = new TelexIme();
    /**
     * Handed to the Telex handler with every letter; the space key reads its typed word, and
     * finishWord empties it.
     */
    private final WordComposer mWordComposer = new WordComposer();
    private final RichInputConnection mConnection = new RichInputConnection(this);
    private View mKeyboardView;
    private EmojiWrapper mEmojiWrapper;
    /**
     * The emoji-picker setting the current input view was built with, compared again on each
     * onStartInputView.
     */
    private boolean mInputViewUsesNewEmojiPicker;

    @Override
    public void onCreate() {
        super.onCreate();
        VietImeSettings.getInstance().onCreate(this);
        EoImeSettings.getInstance().onCreate(this);
    }

    @Override
    public void onDestroy() {
        VietImeSettings.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Recorded before inflating, so onStartInputView can tell when the setting has changed
        // since this view was made.
        mInputViewUsesNewEmojiPicker = Settings.getInstance().getCurrent().mUseNewEmojiPicker;
        final View inputView = getLayoutInflater().inflate(R.layout.input_view, null);
        mKeyboardView = inputView.findViewById(R.id.keyboard);
        mEmojiWrapper = inputView.findViewById(R.id.emoji_wrapper);
        mEmojiWrapper.setKeyboardActionListener(this);
        mEmojiWrapper.setVisibility(View.GONE);
        // The keyboard view is read as rows of key views, two levels deep, and every key in every
        // row gets the same listener; a row that is not a ViewGroup would fail the cast.
        final ViewGroup rows = (ViewGroup) mKeyboardView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            final ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(this::onKeyClick);
            }
        }
        return inputView;
    }

    /**
     * A key's code is its tag, or else its letter.
     */
    private void onKeyClick(final View key) {
        final Object tag = key.getTag();
        // A tagged key carries its code as a decimal string: for example, the space key's tag "32"
        // gives 32 and delete's "-5" gives -5. An untagged key uses the first code point of its
        // label, so a key labelled a gives 97.
        final int code = tag != null ? Integer.parseInt((String) tag)
                : Character.codePointAt(((TextView) key).getText(), 0);
        // -1, -1 and false stand for no touch position and no key repeat.
        onCodeInput(code, -1, -1, false);
        onReleaseKey(code, false);
    }

    @Override
    public void onStartInput(final EditorInfo attribute, final boolean restarting) {
        super.onStartInput(attribute, restarting);
        mTelexIme.onStartInput();
    }

    @Override
    public void onStartInputView(final EditorInfo info, final boolean restarting) {
        super.onStartInputView(info, restarting);
        // EmojiWrapper picks its panel when it is made: a changed switch needs a new input view.
        if (Settings.getInstance().getCurrent().mUseNewEmojiPicker != mInputViewUsesNewEmojiPicker) {
            // setInputView replaces the shown view. onCreateInputView also rewires the key
            // listeners and records the new setting, so the check does not fire again on the next
            // show.
            setInputView(onCreateInputView());
        }
    }

    private boolean isVietnamese() {
        final InputMethodSubtype subtype = getSystemService(InputMethodManager.class).getCurrentInputMethodSubtype();
        // Only a current subtype whose locale is exactly "vi" counts; no subtype at all, or any
        // other locale, makes letters commit as typed.
        return subtype != null && "vi".equals(subtype.getLocale());
    }

    @Override
    public void onCodeInput(final int primaryCode, final int x, final int y, final boolean isKeyRepeat) {
        final InputConnection ic = getCurrentInputConnection();
        // With no field bound there is nothing to edit, so every code is dropped, the emoji-panel
        // codes included.
        if (ic == null) {
            return;
        }
        switch (primaryCode) {
            // 32 is space. The word goes back only when Telex can revert it and no change in it
            // was marked deliberate: for example, the keys word show ửod, and space sets word back
            // before committing it.
            case 32:
                // A word that Telex changed by mistake goes back to the keys as typed.
                final String word = mWordComposer.getTypedWord();
                if (mTelexIme.canRevert(word) && !mTelexIme.isDeliberate()) {
                    ic.setComposingText(mTelexIme.getOriginalWord(), 1);
                }
                // finishWord runs after the revert so the reverted text is what gets committed,
                // and before the space so the space lands after the word.
                finishWord(ic);
                ic.commitText(" ", 1);
                break;
            // -5 is delete. The composing word is committed first, so the deletion acts on plain
            // text. With nothing selected, one code point before the cursor goes, so a
            // surrogate-pair emoji is removed whole; with a selection, committing an empty string
            // replaces it.
            case -5:
                finishWord(ic);
                if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    ic.deleteSurroundingTextInCodePoints(1, 0);
                } else {
                    ic.commitText("", 1);
                }
                break;
            // -11 opens and -14 closes the emoji panel; neither touches the text.
            case -11:
                showEmojiPanel(true);
                break;
            case -14:
                showEmojiPanel(false);
                break;
            default:
                // The subtype is checked on every key, so switching subtype takes effect from the
                // next letter.
                if (isVietnamese()) {
                    mTelexIme.handleLetter(primaryCode, mWordComposer, mConnection);
                } else {
                    // toChars turns a code point above 0xFFFF into its surrogate pair, so the
                    // whole character is committed.
                    ic.commitText(new String(Character.toChars(primaryCode)), 1);
                }
        }
    }

    private void finishWord(final InputConnection ic) {
        // The field's composing span is fixed as plain text first; then the Telex state and the
        // composer's word are cleared, so the next letter starts a new word.
        ic.finishComposingText();
        mTelexIme.clear();
        mWordComposer.setNonBatchInputWord("");
    }

    private void showEmojiPanel(final boolean show) {
        // The keyboard and the panel are shown one at a time. Opening starts the palettes with the
        // alphabet key's label, the key text colour and a new icon set; closing stops them.
        mKeyboardView.setVisibility(show ? View.GONE : View.VISIBLE);
        mEmojiWrapper.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mEmojiWrapper.startEmojiPalettes(getString(R.string.label_alpha_key),
                    new KeyVisualAttributes(ContextCompat.getColor(this, R.color.key_text)),
                    new KeyboardIconsSet());
        } else {
            mEmojiWrapper.stopEmojiPalettes();
        }
    }

    @Override
    public void onReleaseKey(final int primaryCode, final boolean withSliding) {
    }

    @Override
    public void onTextInput(final String rawText) {
        final InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Text from the emoji panel first ends the current word, so it never joins a Telex
            // word; with no field bound it is dropped.
            finishWord(ic);
            ic.commitText(rawText, 1);
        }
    }
}
